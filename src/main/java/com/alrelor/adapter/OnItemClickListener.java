package com.alrelor.adapter;

import com.alrelor.util.YTType;

/**
 * Only taps on rows still inside the list reach this; footer rows never do.
 */
public interface OnItemClickListener {
    /**
     * @param item the row's YTVideoModel
     * @param type the list's type
     */
    void onItemClick(Object item, YTType type);
}
