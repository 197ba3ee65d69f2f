package com.pelvivik.util;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ArraysUtil {

    /**
     * @param commaSeparated e.g. "10,2,,3"
     * @return the non-empty items in number order, e.g. [2, 3, 10]; empty for null
     */
    public static ArrayList<String> shortStringArrayList(String commaSeparated) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(commaSeparated)) {
            // split drops trailing empty items, and the trim check skips blank ones. The items are
            // kept trimmed.
            for (String item : commaSeparated.split(",")) {
                if (!TextUtils.isEmpty(item.trim())) {
                    list.add(item.trim());
                }
            }
        }
        // shorter first, so "10" follows "9" as numbers do
        Collections.sort(list, Comparator.comparingInt(String::length).thenComparing(Comparator.naturalOrder()));
        return list;
    }
}
