/*
 * Serializable holder for a home-page type, an exam-disable flag and a comma-separated string of
 * exam ids, with a class-name key for passing it between components.
 */
package gk.lorrara.paid.bean;

import gk.lorrara.paid.util.AdMCQHomePageType;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class AdvanceMCQProperty implements Serializable {
    private AdMCQHomePageType adMCQHomePageType;
    private boolean isExamDisable;
    private String examIds;


    /**
     * Returns the fully qualified class name, so every caller uses the same key.
     */
    public static String getStringKey(){
        return AdvanceMCQProperty.class.getName();
    }

    public AdMCQHomePageType getAdMCQHomePageType() {
        return adMCQHomePageType;
    }

    public void setAdMCQHomePageType(AdMCQHomePageType adMCQHomePageType) {
        this.adMCQHomePageType = adMCQHomePageType;
    }

    public boolean isExamDisable() {
        return isExamDisable;
    }

    public void setExamDisable(boolean examDisable) {
        isExamDisable = examDisable;
    }

    public String getExamIds() {
        return examIds;
    }

    /**
     * Joins the ids by stripping the brackets from Arrays.toString, so [3, 7] becomes "3, 7". A
     * null or empty list stores null rather than an empty string.
     */
    public void setExamIds(List<Integer> mIds) {
        if (mIds != null&& mIds.size() > 0)
            examIds=Arrays.toString(mIds.toArray()).replace("[", "").replace("]","");
        else
            examIds=null;
    }
}
