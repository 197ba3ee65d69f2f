/*
 * Collects the resource ids that the PDF screens use into three nested holders, so those screens
 * refer to AppResources rather than to the app's R class. Each constant copies the R field of the
 * same name. Layouts, view ids and strings are kept in separate groups.
 */
package com.pelvivik;

import cbse.mcq.test.R;

/**
 * The resource ids the PDF library reads, each mapped to the app's R field of the same name.
 */
public class AppResources {

    /**
     * Layouts used as content views by the download, viewer and bookmark screens, plus
     * pdf_item_history, which the bookmark screen inflates for each row of its downloaded list.
     */
    public static class LayoutRes {
        public static final int pdf_activity_download = R.layout.pdf_activity_download;
        public static final int pdf_activity_viewer = R.layout.pdf_activity_viewer;
        public static final int pdf_activity_bookmark = R.layout.pdf_activity_bookmark;
        public static final int pdf_item_history = R.layout.pdf_item_history;
    }

    /**
     * Ids looked up with findViewById. The title, subtitle, progress, percentage and
     * download-button ids belong to the download screen. iv_page, tv_page_number and the three
     * buttons belong to the viewer, and rv_list belongs to the list screen.
     */
    public static class IdRes {
        public static final int tv_title = R.id.tv_title;
        public static final int tv_subtitle = R.id.tv_subtitle;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_pages = R.id.tv_pages;
        public static final int tv_type = R.id.tv_type;
        public static final int tv_view_count = R.id.tv_view_count;
        public static final int iv_delete = R.id.iv_delete;
        public static final int pb_download = R.id.pb_download;
        public static final int tv_download_percentage = R.id.tv_download_percentage;
        public static final int btn_download = R.id.btn_download;
        public static final int iv_page = R.id.iv_page;
        public static final int tv_page_number = R.id.tv_page_number;
        public static final int btn_previous = R.id.btn_previous;
        public static final int btn_bookmark = R.id.btn_bookmark;
        public static final int btn_next = R.id.btn_next;
        public static final int rv_list = R.id.rv_list;
    }

    /**
     * Several of these are format strings filled by getString. pdf_download_percentage takes one
     * number, pdf_page_number takes the 1-based page and the total, pdf_page takes one page
     * number, and pdf_bookmark_pages takes the page list.
     */
    public static class StringRes {
        public static final int view_count_format = R.string.view_count_format;
        public static final int pdf_download_failed = R.string.pdf_download_failed;
        public static final int pdf_download_percentage = R.string.pdf_download_percentage;
        public static final int pdf_open_failed = R.string.pdf_open_failed;
        public static final int pdf_page_number = R.string.pdf_page_number;
        public static final int pdf_bookmark = R.string.pdf_bookmark;
        public static final int pdf_remove_bookmark = R.string.pdf_remove_bookmark;
        public static final int pdf_bookmarks = R.string.pdf_bookmarks;
        public static final int pdf_downloads = R.string.pdf_downloads;
        public static final int pdf_no_bookmarks = R.string.pdf_no_bookmarks;
        public static final int pdf_page = R.string.pdf_page;
        public static final int pdf_bookmark_pages = R.string.pdf_bookmark_pages;
    }
}
