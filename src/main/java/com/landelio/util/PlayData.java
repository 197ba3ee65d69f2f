/*
 * Holds the current mock-test question list and its result data in a single enum instance, so
 * screens can hand them to each other through static getters and setters. The setters store the
 * reference given, and a value stays until it is replaced.
 */
package com.landelio.util;

import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultDataBean;

import java.util.List;

public enum PlayData {

    instance;

    private List<MCQBaseMockTestBean> list;
    private MCQResultDataBean mcqResultDataBean;

    public static List<MCQBaseMockTestBean> getList() {
        return instance.list;
    }

    public static void setList(List<MCQBaseMockTestBean> list) {
        instance.list = list;
    }

    public static MCQResultDataBean getMcqResultDataBean() {
        return instance.mcqResultDataBean;
    }

    public static void setMcqResultDataBean(MCQResultDataBean resultDataBean) {
        instance.mcqResultDataBean = resultDataBean;
    }

}
