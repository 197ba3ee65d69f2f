package com.alrelor.util;

/**
 * What a row of the video lists stands for: a playlist or one video.
 */
public enum YTType {
    /**
     * YTVideoModel parcels the ordinal, so the order of the constants matters.
     */
    PLAYLIST,
    VIDEO
}
