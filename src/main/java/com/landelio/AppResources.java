/*
 * Gives the library's code a fixed set of int resource handles, grouped by kind into seven nested
 * classes: view ids, layouts, colours, drawables, strings, styles and a menu. Each field copies
 * one generated R value and there is no logic or state beyond these constants. Callers use the
 * left-hand names while the right-hand side picks the actual resource, which lets one resource
 * back several names and lets resource names carry an mcq_ prefix that the field names leave out.
 * Renaming a resource therefore means editing only its right-hand side here, as long as the field
 * names callers use stay the same.
 */
package com.landelio;

/**
 * The resources of the MCQ library under the names its code uses, each the R field of that resource.
 */
public class AppResources {

    /**
     * View ids. Most fields have exactly the name of their id, so tv_no_data holds
     * R.id.tv_no_data, and a view found with a field must be declared in its layout under that id.
     * Fields that differ only in spelling, such as tab_layout and tabLayout, view_pager and
     * viewPager, or btn_solution and btSolution, hold different ids and are not interchangeable.
     */
    public static class IdRes {
        public static final int adsContainer = R.id.adsContainer;
        public static final int attempt = R.id.attempt;
        public static final int bookmarkWebView = R.id.bookmarkWebView;
        public static final int btn_close = R.id.btn_close;
        public static final int btn_retake = R.id.btn_retake;
        public static final int btn_solution = R.id.btn_solution;
        public static final int btn_start_mcq = R.id.btn_start_mcq;
        public static final int btn_submit = R.id.btn_submit;
        public static final int btnDlgClose = R.id.btnDlgClose;
        public static final int btnNext = R.id.btnNext;
        public static final int btnPrevious = R.id.btnPrevious;
        public static final int btnRoughWork = R.id.btnRoughWork;
        public static final int btnShowQuestions = R.id.btnShowQuestions;
        public static final int btSolution = R.id.btSolution;
        public static final int btTest = R.id.btTest;
        public static final int category = R.id.category;
        public static final int categoryContainer = R.id.categoryContainer;
        public static final int cbCatSelect = R.id.cbCatSelect;
        /**
         * One of four id fields whose name drops the mcq_ prefix of its resource; the layout must
         * declare mcq_content_list, not content_list, or a lookup with this field finds nothing.
         */
        public static final int content_list = R.id.mcq_content_list;
        public static final int deleteButton = R.id.deleteButton;
        public static final int download = R.id.download;
        public static final int et_bug_report = R.id.et_bug_report;
        public static final int et_email = R.id.et_email;
        public static final int historyDelete = R.id.historyDelete;
        public static final int ibClear = R.id.ibClear;
        public static final int ibSubmit = R.id.ibSubmit;
        /**
         * As with content_list, the id declared in the layout is mcq_instruction.
         */
        public static final int instruction = R.id.mcq_instruction;
        public static final int iv_back = R.id.iv_back;
        public static final int iv_policy = R.id.iv_policy;
        /**
         * Each numbered set of fields, such as these three, tv_user_1 to 3, tv_user_rank_1 to 3
         * and v_top_1 to 3, holds separate ids; generated R values are not guaranteed to be
         * consecutive, so the second or third id cannot be computed by adding to the first.
         */
        public static final int iv_user_1 = R.id.iv_user_1;
        public static final int iv_user_2 = R.id.iv_user_2;
        public static final int iv_user_3 = R.id.iv_user_3;
        public static final int ivBookmark = R.id.ivBookmark;
        public static final int ivCatImage = R.id.ivCatImage;
        public static final int ivGridView = R.id.ivGridView;
        public static final int ivLeaderImage = R.id.ivLeaderImage;
        public static final int ivListView = R.id.ivListView;
        public static final int ivMainImage = R.id.ivMainImage;
        public static final int ivPause = R.id.ivPause;
        public static final int ivTabIcon = R.id.ivTabIcon;
        public static final int leaderRow = R.id.leaderRow;
        public static final int lineChart = R.id.lineChart;
        public static final int ll_content = R.id.ll_content;
        public static final int ll_loading = R.id.ll_loading;
        public static final int ll_no_data = R.id.ll_no_data;
        public static final int llBug = R.id.llBug;
        public static final int mainImage = R.id.mainImage;
        public static final int markerValue = R.id.markerValue;
        public static final int menuClear = R.id.menuClear;
        public static final int menuShare = R.id.menuShare;
        public static final int messageText = R.id.messageText;
        public static final int notCompleted = R.id.notCompleted;
        public static final int pb_loader = R.id.pb_loader;
        public static final int pb_rank = R.id.pb_rank;
        public static final int progress_bar = R.id.progress_bar;
        /**
         * The layout id is mcq_rank; tv_rank, tvLeaderRank and tv_user_rank_1 are other views.
         */
        public static final int rank = R.id.mcq_rank;
        /**
         * Two separate ids, like the other numbered sets; one can't be derived from the other.
         */
        public static final int rb_rating_1 = R.id.rb_rating_1;
        public static final int rb_rating_2 = R.id.rb_rating_2;
        public static final int recycler_view = R.id.recycler_view;
        public static final int resultData = R.id.resultData;
        public static final int rl_ads = R.id.rl_ads;
        public static final int rl_banner_ads = R.id.rl_banner_ads;
        public static final int roughWorkContainer = R.id.roughWorkContainer;
        public static final int rv_leader_board = R.id.rv_leader_board;
        public static final int shimmer_view_container = R.id.shimmer_view_container;
        public static final int sidebarRecyclerView = R.id.sidebarRecyclerView;
        /**
         * Also prefixed in the layout: mcq_solution, a different view from the two solution button
         * ids.
         */
        public static final int solution = R.id.mcq_solution;
        public static final int swipe_refresh_layout = R.id.swipe_refresh_layout;
        public static final int tab_layout = R.id.tab_layout;
        /**
         * A different id from tab_layout above; a view declared with one is never found with the
         * other.
         */
        public static final int tabLayout = R.id.tabLayout;
        public static final int testRootView = R.id.testRootView;
        public static final int title = R.id.title;
        public static final int toolbar = R.id.toolbar;
        public static final int tv_average = R.id.tv_average;
        public static final int tv_bug_title = R.id.tv_bug_title;
        public static final int tv_category = R.id.tv_category;
        public static final int tv_crossed = R.id.tv_crossed;
        public static final int tv_header = R.id.tv_header;
        public static final int tv_highest = R.id.tv_highest;
        public static final int tv_last_month = R.id.tv_last_month;
        public static final int tv_lowest = R.id.tv_lowest;
        public static final int tv_name = R.id.tv_name;
        public static final int tv_no_data = R.id.tv_no_data;
        public static final int tv_rank = R.id.tv_rank;
        public static final int tv_rank_title = R.id.tv_rank_title;
        public static final int tv_ranking_count = R.id.tv_ranking_count;
        public static final int tv_score = R.id.tv_score;
        public static final int tv_this_month = R.id.tv_this_month;
        public static final int tv_time_left = R.id.tv_time_left;
        public static final int tv_time_taken = R.id.tv_time_taken;
        public static final int tv_user_1 = R.id.tv_user_1;
        public static final int tv_user_2 = R.id.tv_user_2;
        public static final int tv_user_3 = R.id.tv_user_3;
        public static final int tv_user_rank_1 = R.id.tv_user_rank_1;
        public static final int tv_user_rank_2 = R.id.tv_user_rank_2;
        public static final int tv_user_rank_3 = R.id.tv_user_rank_3;
        public static final int tvBack = R.id.tvBack;
        public static final int tvCategory = R.id.tvCategory;
        public static final int tvCatName = R.id.tvCatName;
        public static final int tvCount = R.id.tvCount;
        public static final int tvDate = R.id.tvDate;
        public static final int tvDlgCorrect = R.id.tvDlgCorrect;
        public static final int tvDlgSkipped = R.id.tvDlgSkipped;
        public static final int tvDlgWrong = R.id.tvDlgWrong;
        public static final int tvHistoryDate = R.id.tvHistoryDate;
        public static final int tvHistoryState = R.id.tvHistoryState;
        public static final int tvHistorySubTitle = R.id.tvHistorySubTitle;
        public static final int tvHistoryTitle = R.id.tvHistoryTitle;
        public static final int tvHistoryType = R.id.tvHistoryType;
        public static final int tvHistoryViewCount = R.id.tvHistoryViewCount;
        public static final int tvLabel = R.id.tvLabel;
        public static final int tvLeaderPoint = R.id.tvLeaderPoint;
        public static final int tvLeaderRank = R.id.tvLeaderRank;
        public static final int tvLeaderTitle = R.id.tvLeaderTitle;
        public static final int tvNegativeMarks = R.id.tvNegativeMarks;
        public static final int tvPlayLevel = R.id.tvPlayLevel;
        public static final int tvQuestionMarks = R.id.tvQuestionMarks;
        public static final int tvQuestionNumber = R.id.tvQuestionNumber;
        public static final int tvScore = R.id.tvScore;
        public static final int tvTabTitle = R.id.tvTabTitle;
        public static final int tvTime = R.id.tvTime;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tvViewCount = R.id.tvViewCount;
        public static final int v_top_1 = R.id.v_top_1;
        public static final int v_top_2 = R.id.v_top_2;
        public static final int v_top_3 = R.id.v_top_3;
        public static final int vDlg = R.id.vDlg;
        public static final int vDlgAnswer = R.id.vDlgAnswer;
        public static final int vDlgUnAnswer = R.id.vDlgUnAnswer;
        public static final int view_load_more = R.id.view_load_more;
        public static final int view_pager = R.id.view_pager;
        public static final int viewCount = R.id.viewCount;
        /**
         * Likewise separate from view_pager above.
         */
        public static final int viewPager = R.id.viewPager;
        public static final int vPosition = R.id.vPosition;
        public static final int web_view = R.id.web_view;
        /**
         * wvDetail, web_view and bookmarkWebView are three distinct ids.
         */
        public static final int wvDetail = R.id.wvDetail;
    }

    /**
     * Layouts. Several names share one file, so editing such a file changes every screen or row
     * inflated through any of its names; to give one name its own layout, point only that field at
     * a new resource.
     */
    public static class LayoutRes {
        /**
         * The activity_mcq_ fields map to files named mcq_activity_, with the words in the other
         * order, so a search by field name won't find the file.
         */
        public static final int activity_mcq_bug_report = R.layout.mcq_activity_bug_report;
        public static final int activity_mcq_instruction = R.layout.mcq_activity_instruction;
        public static final int activity_mcq_leader_board = R.layout.mcq_activity_leader_board;
        public static final int activity_mcq_mock_category = R.layout.mcq_activity_mock_category;
        public static final int activityRoughEditor = R.layout.mcq_activity_rough_editor;
        public static final int activitySubCategory = R.layout.mcq_activity_sub_category;
        public static final int activityTest = R.layout.mcq_activity_test;
        /**
         * adListItem and nativeAdLayout below both inflate ads_native_unified_card, the only
         * layout here without the mcq_ prefix.
         */
        public static final int adListItem = R.layout.ads_native_unified_card;
        public static final int bookmarkListItem = R.layout.mcq_bookmark_list_item;
        public static final int chartMarker = R.layout.mcq_chart_marker;
        public static final int countListItem = R.layout.mcq_count_list_item;
        public static final int dialog_test_rank = R.layout.mcq_dialog_test_rank;
        /**
         * The grid and list variants of the category fragment use one file, and item_category_grid
         * and item_category_list below also share one; grid and list differ only in what the
         * calling code does with the inflated view.
         */
        public static final int fragment_category_grid = R.layout.mcq_fragment_category_list;
        public static final int fragment_category_list = R.layout.mcq_fragment_category_list;
        /**
         * fragment_mock_header_category below shares this file.
         */
        public static final int fragment_mcq_mock_category = R.layout.mcq_fragment_mock_category;
        public static final int fragment_mock_header_category = R.layout.mcq_fragment_mock_category;
        public static final int item_category_grid = R.layout.mcq_item_category;
        public static final int item_category_list = R.layout.mcq_item_category;
        /**
         * item_performance_test_chart further down reuses this chart file too.
         */
        public static final int item_performance_chart = R.layout.mcq_item_performance_chart;
        public static final int item_performance_header = R.layout.mcq_item_performance_header;
        public static final int item_performance_summary = R.layout.mcq_item_performance_summary;
        public static final int item_performance_test = R.layout.mcq_item_performance_test;
        public static final int item_performance_test_chart = R.layout.mcq_item_performance_chart;
        /**
         * itemMcqResult and itemMcqSelectCategory are distinct files.
         */
        public static final int itemMcqResult = R.layout.mcq_item_result;
        public static final int itemMcqSelectCategory = R.layout.mcq_item_select_category;
        public static final int leaderBoardItem = R.layout.mcq_leader_board_item;
        public static final int messageDialog = R.layout.mcq_message_dialog;
        /**
         * These three names, for the vocabulary, header and plain home rows, all inflate
         * mcq_mock_home_item.
         */
        public static final int mockEnglishVocabItem = R.layout.mcq_mock_home_item;
        public static final int mockHeaderHomeItem = R.layout.mcq_mock_home_item;
        public static final int mockHomeItem = R.layout.mcq_mock_home_item;
        public static final int nativeAdLayout = R.layout.ads_native_unified_card;
        public static final int tabHeaderItem = R.layout.mcq_tab_header_item;
    }

    /**
     * Colours. All use mcq_ prefixed resources except colorPrimary.
     */
    public static class ColorRes {
        /**
         * attempted and attemptedDefault are two separate colour resources.
         */
        public static final int attempted = R.color.mcq_attempted;
        public static final int attemptedDefault = R.color.mcq_attemptedDefault;
        public static final int blue = R.color.mcq_blue;
        /**
         * The unprefixed name means a colorPrimary defined by the including app takes the place of
         * a library's value of that name during resource merging.
         */
        public static final int colorPrimary = R.color.colorPrimary;
        public static final int green = R.color.mcq_green;
        public static final int listBackground = R.color.mcq_listBackground;
        public static final int notAttempted = R.color.mcq_notAttempted;
        public static final int red = R.color.mcq_red;
        public static final int result = R.color.mcq_result;
        /**
         * ColorRes.resume and DrawableRes.resume have the same field name but are different
         * resources; the enclosing class decides which is meant.
         */
        public static final int resume = R.color.mcq_resume;
        public static final int status_bar_color = R.color.mcq_status_bar_color;
        public static final int textColor = R.color.mcq_textColor;
        public static final int web_text = R.color.mcq_web_text;
        public static final int webViewBackground = R.color.mcq_webViewBackground;
        public static final int yellow = R.color.mcq_yellow;
    }

    /**
     * Drawables. Some fields share a file: downloaded and downloadedHome, notDownloaded and
     * notDownloadedHome, ic_user_placeholder and userPlaceholder, and the three image placeholder
     * names.
     */
    public static class DrawableRes {
        public static final int bg_month_selected = R.drawable.mcq_bg_month_selected;
        public static final int bg_month_unselected = R.drawable.mcq_bg_month_unselected;
        /**
         * bgAnswered and bgCorrect are separate files, as are the four count backgrounds below.
         */
        public static final int bgAnswered = R.drawable.mcq_bg_answered;
        public static final int bgCorrect = R.drawable.mcq_bg_correct;
        public static final int chartFill = R.drawable.mcq_chart_fill;
        public static final int countAttemptedBackground = R.drawable.mcq_count_attempted_background;
        public static final int countCorrectBackground = R.drawable.mcq_count_correct_background;
        public static final int countDefaultBackground = R.drawable.mcq_count_default_background;
        public static final int countWrongBackground = R.drawable.mcq_count_wrong_background;
        public static final int downloaded = R.drawable.mcq_downloaded;
        /**
         * Same file as downloaded; changing it changes both.
         */
        public static final int downloadedHome = R.drawable.mcq_downloaded;
        public static final int ic_user_placeholder = R.drawable.mcq_ic_user_placeholder;
        public static final int icBookmark = R.drawable.mcq_ic_bookmark;
        public static final int icBookmarked = R.drawable.mcq_ic_bookmarked;
        public static final int imagePlaceholder = R.drawable.mcq_image_placeholder;
        public static final int notDownloaded = R.drawable.mcq_not_downloaded;
        /**
         * Same file as notDownloaded.
         */
        public static final int notDownloadedHome = R.drawable.mcq_not_downloaded;
        /**
         * placeholder and placeholderImage both resolve to mcq_image_placeholder, like
         * imagePlaceholder above.
         */
        public static final int placeholder = R.drawable.mcq_image_placeholder;
        public static final int placeholderImage = R.drawable.mcq_image_placeholder;
        public static final int resume = R.drawable.mcq_resume;
        /**
         * Same file as ic_user_placeholder above.
         */
        public static final int userPlaceholder = R.drawable.mcq_ic_user_placeholder;
    }

    /**
     * Strings. All use mcq_ prefixed resources except app_name, which names the unprefixed
     * app_name string, so the including app's own app_name takes its place during resource
     * merging.
     */
    public static class StringRes {
        public static final int answered = R.string.mcq_answered;
        public static final int app_name = R.string.app_name;
        public static final int correct = R.string.mcq_correct;
        public static final int defaultMessage = R.string.mcq_defaultMessage;
        public static final int dialog_message = R.string.mcq_dialog_message;
        /**
         * historyViewCountFormat and viewCountFormat below are two separate strings; a change to
         * one doesn't reach the other.
         */
        public static final int historyViewCountFormat = R.string.mcq_historyViewCountFormat;
        public static final int loading_message = R.string.mcq_loading_message;
        public static final int msgCloseTest = R.string.mcq_msgCloseTest;
        public static final int msgPauseTest = R.string.mcq_msgPauseTest;
        public static final int msgSubmitTest = R.string.mcq_msgSubmitTest;
        public static final int performance_average = R.string.mcq_performance_average;
        public static final int performance_chart_description = R.string.mcq_performance_chart_description;
        public static final int performance_chart_title = R.string.mcq_performance_chart_title;
        public static final int performance_crossed = R.string.mcq_performance_crossed;
        public static final int performance_highest = R.string.mcq_performance_highest;
        public static final int performance_lowest = R.string.mcq_performance_lowest;
        public static final int solutionButtonText = R.string.mcq_solutionButtonText;
        public static final int summary_title = R.string.mcq_summary_title;
        public static final int viewCountFormat = R.string.mcq_viewCountFormat;
    }

    /**
     * Two distinct style resources, both mcq_ prefixed.
     */
    public static class StyleIds {
        public static final int dialogTheme = R.style.mcq_dialogTheme;
        public static final int rank_dialog_theme = R.style.mcq_rank_dialog_theme;
    }

    public static class MenuRes {
        /**
         * The only menu resource in the table.
         */
        public static final int roughEditor = R.menu.mcq_rough_editor;
    }
}
