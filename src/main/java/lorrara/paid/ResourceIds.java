/*
 * Maps the names the paid module's code uses to fields of R in this same package, sorted by
 * resource kind: view ids, layouts, colours, drawables, strings, styles, menus and one integer.
 * Every field is a static final int read straight from R, so it equals the R field it names.
 * Views, layouts, colours and drawables are each split over two or three classes with different
 * naming styles. Several names share one target, so one resource can be reached under more than
 * one class and field.
 */
package lorrara.paid;

/**
 * The paid module's resources by the names its code uses: each name is the R field of its resource;
 * names that stand for one resource map to the same field.
 */
public class ResourceIds {

    /**
     * View ids.
     */
    public static class ViewIds {
        /**
         * Every entry resolves by a plain R.id lookup, so each id named here, this all-capitals
         * one included, must be declared in some resource of the module or the class does not
         * compile. Renaming a resource means changing the right-hand side; the left-hand name can
         * stay as it is.
         */
        public static final int TV_MESSAGE = R.id.TV_MESSAGE;
        public static final int actionLanguage = R.id.actionLanguage;
        public static final int action_download = R.id.action_download;
        public static final int action_share = R.id.action_share;
        /**
         * adContainer, ad_container and ads_container are three separate ids, not spellings of
         * one. In a layout that declares only one of them, findViewById returns null for the other
         * two.
         */
        public static final int adContainer = R.id.adContainer;
        public static final int ad_container = R.id.ad_container;
        public static final int ads_container = R.id.ads_container;
        public static final int avgValue = R.id.avgValue;
        public static final int btnCloseDialog = R.id.btnCloseDialog;
        public static final int btnReAttempt = R.id.btnReAttempt;
        public static final int btnSectionResult = R.id.btnSectionResult;
        public static final int btn_back = R.id.btn_back;
        public static final int btn_dialog_close = R.id.btn_dialog_close;
        public static final int btn_login = R.id.btn_login;
        public static final int btn_next = R.id.btn_next;
        public static final int btn_policy = R.id.btn_policy;
        public static final int btn_previous = R.id.btn_previous;
        public static final int btn_save = R.id.btn_save;
        public static final int btn_start = R.id.btn_start;
        public static final int btn_submit = R.id.btn_submit;
        /**
         * chart, pieChart and pie_chart are three distinct ids, so the id a layout carries decides
         * which of these names finds its view.
         */
        public static final int chart = R.id.chart;
        public static final int collapsing_toolbar = R.id.collapsing_toolbar;
        public static final int container = R.id.container;
        public static final int content_view = R.id.content_view;
        public static final int correctAnsTime = R.id.correctAnsTime;
        public static final int delete = R.id.delete;
        public static final int dialogLayout = R.id.dialogLayout;
        public static final int divider = R.id.divider;
        public static final int editProfile = R.id.editProfile;
        public static final int et_bug_report = R.id.et_bug_report;
        public static final int et_email = R.id.et_email;
        public static final int exam = R.id.exam;
        public static final int globalResult = R.id.globalResult;
        public static final int headerResultContainer = R.id.headerResultContainer;
        public static final int helpSupport = R.id.helpSupport;
        public static final int helpSupportLink = R.id.helpSupportLink;
        public static final int itemTime = R.id.itemTime;
        public static final int itemTitle = R.id.itemTitle;
        /**
         * itemsList has no id of its own. It is one of four names for R.id.recycler_view, along
         * with recycler_view, rvMockList and rv_list further down. All four hold the same int, so
         * a layout needs only the recycler_view id to serve code that uses any of them.
         */
        public static final int itemsList = R.id.recycler_view;
        public static final int ivExpand = R.id.ivExpand;
        public static final int ivMainImage = R.id.ivMainImage;
        public static final int ivProfilePic = R.id.ivProfilePic;
        public static final int ivTitle = R.id.ivTitle;
        public static final int ivUser = R.id.ivUser;
        public static final int iv_close = R.id.iv_close;
        public static final int iv_main = R.id.iv_main;
        /**
         * iv_profile, iv_profile_pic, ivProfilePic and ivUser are four separate ids. None of them
         * aliases another.
         */
        public static final int iv_profile = R.id.iv_profile;
        public static final int iv_profile_pic = R.id.iv_profile_pic;
        public static final int iv_rank_topper = R.id.iv_rank_topper;
        public static final int iv_rank_user = R.id.iv_rank_user;
        /**
         * iv_tick_1 to iv_tick_5 are five separate ids, and iv_user_1 to iv_user_3 after them are
         * three more. Code that builds an index into such a run must stay inside it, since there
         * is no sixth tick or fourth user entry.
         */
        public static final int iv_tick_1 = R.id.iv_tick_1;
        public static final int iv_tick_2 = R.id.iv_tick_2;
        public static final int iv_tick_3 = R.id.iv_tick_3;
        public static final int iv_tick_4 = R.id.iv_tick_4;
        public static final int iv_tick_5 = R.id.iv_tick_5;
        public static final int iv_user_1 = R.id.iv_user_1;
        public static final int iv_user_2 = R.id.iv_user_2;
        public static final int iv_user_3 = R.id.iv_user_3;
        public static final int language_toggle = R.id.language_toggle;
        /**
         * layout_no_data, ll_no_data, rl_no_data and v_no_data are four different ids. Only
         * v_no_data has extra names here, noData and vNoData. tv_no_data is a fifth id, with
         * tvNoData as its second name.
         */
        public static final int layout_no_data = R.id.layout_no_data;
        public static final int llRefresh = R.id.llRefresh;
        public static final int llResult = R.id.llResult;
        public static final int llResume = R.id.llResume;
        public static final int ll_body = R.id.ll_body;
        public static final int ll_bookmark = R.id.ll_bookmark;
        public static final int ll_bottom = R.id.ll_bottom;
        public static final int ll_correct_ans = R.id.ll_correct_ans;
        public static final int ll_direction = R.id.ll_direction;
        public static final int ll_exam = R.id.ll_exam;
        public static final int ll_facebook = R.id.ll_facebook;
        public static final int ll_language = R.id.ll_language;
        public static final int ll_language_english = R.id.ll_language_english;
        public static final int ll_language_hindi = R.id.ll_language_hindi;
        public static final int ll_leader_board = R.id.ll_leader_board;
        public static final int ll_login = R.id.ll_login;
        public static final int ll_more_apps = R.id.ll_more_apps;
        public static final int ll_no_data = R.id.ll_no_data;
        /**
         * The option runs have different lengths. ll_option_1 to ll_option_5, wv_option_1 to
         * wv_option_5 and wv_option_one to wv_option_five have five each, while tv_option_1 to
         * tv_option_6 has six. The word-named and number-named wv_option fields are ten separate
         * ids, not aliases.
         */
        public static final int ll_option_1 = R.id.ll_option_1;
        public static final int ll_option_2 = R.id.ll_option_2;
        public static final int ll_option_3 = R.id.ll_option_3;
        public static final int ll_option_4 = R.id.ll_option_4;
        public static final int ll_option_5 = R.id.ll_option_5;
        public static final int ll_profile = R.id.ll_profile;
        public static final int ll_profile_setting = R.id.ll_profile_setting;
        public static final int ll_rate_us = R.id.ll_rate_us;
        public static final int ll_review = R.id.ll_review;
        public static final int ll_share = R.id.ll_share;
        public static final int ll_subjective_ans = R.id.ll_subjective_ans;
        public static final int ll_time_distribution = R.id.ll_time_distribution;
        public static final int loadMore = R.id.loadMore;
        /**
         * markValue1 to markValue6 are six separate ids, one more than the iv_tick and ll_option
         * runs.
         */
        public static final int markValue1 = R.id.markValue1;
        public static final int markValue2 = R.id.markValue2;
        public static final int markValue3 = R.id.markValue3;
        public static final int markValue4 = R.id.markValue4;
        public static final int markValue5 = R.id.markValue5;
        public static final int markValue6 = R.id.markValue6;
        public static final int maxValue = R.id.maxValue;
        public static final int nationalRank = R.id.nationalRank;
        public static final int nativeAdContainer = R.id.nativeAdContainer;
        /**
         * noData resolves to R.id.v_no_data, the same int as vNoData and v_no_data below, so
         * comparing any two of these always finds them equal.
         */
        public static final int noData = R.id.v_no_data;
        public static final int notifications = R.id.notifications;
        /**
         * pbLoading and pb_loading are two names for R.id.pb_loading. progressBar, progress_bar
         * and progress_view further down are three other ids.
         */
        public static final int pbLoading = R.id.pb_loading;
        public static final int pb_loading = R.id.pb_loading;
        public static final int percentView = R.id.percentView;
        public static final int percentile = R.id.percentile;
        public static final int pieChart = R.id.pieChart;
        public static final int pie_chart = R.id.pie_chart;
        public static final int progressBar = R.id.progressBar;
        public static final int progress_bar = R.id.progress_bar;
        public static final int progress_view = R.id.progress_view;
        /**
         * recycler_view is the one of the four list names that matches its resource. itemsList,
         * rvMockList and rv_list all copy the same R.id.recycler_view.
         */
        public static final int recycler_view = R.id.recycler_view;
        public static final int resultContainer = R.id.resultContainer;
        /**
         * rl_ad_container, rl_ads, rl_banner_ad, rl_native_ad and nativeAdContainer are five more
         * separate ids. None of them aliases adContainer, ad_container or ads_container.
         */
        public static final int rl_ad_container = R.id.rl_ad_container;
        public static final int rl_ads = R.id.rl_ads;
        public static final int rl_banner_ad = R.id.rl_banner_ad;
        public static final int rl_native_ad = R.id.rl_native_ad;
        public static final int rl_no_data = R.id.rl_no_data;
        /**
         * rvMockList is the third name for R.id.recycler_view and has no id of its own.
         */
        public static final int rvMockList = R.id.recycler_view;
        public static final int rvSectionTitles = R.id.rvSectionTitles;
        /**
         * rv_list is the fourth name for R.id.recycler_view, but rv_section and rv_section_result
         * below are ids of their own, not further aliases.
         */
        public static final int rv_list = R.id.recycler_view;
        public static final int rv_section = R.id.rv_section;
        public static final int rv_section_result = R.id.rv_section_result;
        public static final int scroll_view = R.id.scroll_view;
        public static final int sectionCorrect = R.id.sectionCorrect;
        public static final int sectionPercentile = R.id.sectionPercentile;
        public static final int sectionRank = R.id.sectionRank;
        public static final int sectionScore = R.id.sectionScore;
        public static final int sectionStateRank = R.id.sectionStateRank;
        public static final int sectionTitle = R.id.sectionTitle;
        public static final int sectionUnattended = R.id.sectionUnattended;
        public static final int sectionWrong = R.id.sectionWrong;
        public static final int share = R.id.share;
        public static final int spinnerSection = R.id.spinnerSection;
        /**
         * stateRank, tv_state_rank and sectionStateRank are three separate ids, and
         * stateRankLayout and view_state_rank are two more.
         */
        public static final int stateRank = R.id.stateRank;
        public static final int stateRankLayout = R.id.stateRankLayout;
        public static final int subjectAnalysisContainer = R.id.subjectAnalysisContainer;
        public static final int swipeRefreshLayout = R.id.swipeRefreshLayout;
        public static final int switchSubscribe = R.id.switchSubscribe;
        /**
         * tabLayout and tab_layout are two separate ids, as are viewPager and view_pager further
         * down. Here the camel-case and underscore forms do not alias each other the way pbLoading
         * and pb_loading do.
         */
        public static final int tabLayout = R.id.tabLayout;
        public static final int tab_layout = R.id.tab_layout;
        public static final int timeCorrect = R.id.timeCorrect;
        public static final int timeSectionContainer = R.id.timeSectionContainer;
        public static final int timeSkipped = R.id.timeSkipped;
        public static final int timeTotal = R.id.timeTotal;
        public static final int timeWrong = R.id.timeWrong;
        public static final int titleMaxValue = R.id.titleMaxValue;
        public static final int titleNationalRank = R.id.titleNationalRank;
        public static final int titlePercentile = R.id.titlePercentile;
        public static final int titleStateRank = R.id.titleStateRank;
        public static final int titleTotalMarks = R.id.titleTotalMarks;
        public static final int toolbar = R.id.toolbar;
        public static final int totalMarks = R.id.totalMarks;
        public static final int transactionHistory = R.id.transactionHistory;
        public static final int tvBack = R.id.tvBack;
        public static final int tvCatName = R.id.tvCatName;
        public static final int tvCategory = R.id.tvCategory;
        /**
         * tvDate and tv_date are separate ids, as are tvTitle and tv_title, and tvRank and
         * tv_rank. Of the camel-case tv names, only tvNoData shares its target with an underscore
         * name.
         */
        public static final int tvDate = R.id.tvDate;
        public static final int tvDesc = R.id.tvDesc;
        public static final int tvHeadTitle = R.id.tvHeadTitle;
        public static final int tvLock = R.id.tvLock;
        /**
         * tvNoData copies R.id.tv_no_data, the same int as tv_no_data below. It is not the
         * v_no_data id that noData and vNoData use.
         */
        public static final int tvNoData = R.id.tv_no_data;
        public static final int tvPackage = R.id.tvPackage;
        /**
         * tvPoints, tv_point and tv_points are three separate ids, so a layout has to declare the
         * exact one the calling code uses.
         */
        public static final int tvPoints = R.id.tvPoints;
        public static final int tvRank = R.id.tvRank;
        public static final int tvTitle = R.id.tvTitle;
        public static final int tvUserName = R.id.tvUserName;
        public static final int tv_average = R.id.tv_average;
        public static final int tv_bug_title = R.id.tv_bug_title;
        public static final int tv_buy_now = R.id.tv_buy_now;
        public static final int tv_correct = R.id.tv_correct;
        public static final int tv_correct_ans = R.id.tv_correct_ans;
        public static final int tv_correct_ans_time = R.id.tv_correct_ans_time;
        public static final int tv_count = R.id.tv_count;
        public static final int tv_date = R.id.tv_date;
        public static final int tv_dialog_title = R.id.tv_dialog_title;
        public static final int tv_direction = R.id.tv_direction;
        public static final int tv_direction_switch = R.id.tv_direction_switch;
        public static final int tv_entered_ans = R.id.tv_entered_ans;
        public static final int tv_entered_ans_tag = R.id.tv_entered_ans_tag;
        public static final int tv_get_free_mock = R.id.tv_get_free_mock;
        /**
         * tv_head_title and tvHeadTitle are separate ids, as are tv_user_name and tvUserName.
         */
        public static final int tv_head_title = R.id.tv_head_title;
        public static final int tv_language_english = R.id.tv_language_english;
        public static final int tv_language_english_tag = R.id.tv_language_english_tag;
        public static final int tv_language_hindi = R.id.tv_language_hindi;
        public static final int tv_language_hindi_tag = R.id.tv_language_hindi_tag;
        public static final int tv_last_month = R.id.tv_last_month;
        public static final int tv_me = R.id.tv_me;
        public static final int tv_multi_option_answers = R.id.tv_multi_option_answers;
        public static final int tv_negative_marks = R.id.tv_negative_marks;
        public static final int tv_no_data = R.id.tv_no_data;
        public static final int tv_option_1 = R.id.tv_option_1;
        public static final int tv_option_2 = R.id.tv_option_2;
        public static final int tv_option_3 = R.id.tv_option_3;
        public static final int tv_option_4 = R.id.tv_option_4;
        public static final int tv_option_5 = R.id.tv_option_5;
        /**
         * tv_option_6 is the only sixth option id in the file; the ll_option and both wv_option
         * runs stop at five.
         */
        public static final int tv_option_6 = R.id.tv_option_6;
        public static final int tv_package_title = R.id.tv_package_title;
        public static final int tv_percentile = R.id.tv_percentile;
        public static final int tv_point = R.id.tv_point;
        public static final int tv_points = R.id.tv_points;
        public static final int tv_primary_action = R.id.tv_primary_action;
        public static final int tv_question_marks = R.id.tv_question_marks;
        public static final int tv_question_status = R.id.tv_question_status;
        public static final int tv_question_title = R.id.tv_question_title;
        public static final int tv_rank = R.id.tv_rank;
        public static final int tv_ranking_count = R.id.tv_ranking_count;
        public static final int tv_score = R.id.tv_score;
        public static final int tv_secondary_action = R.id.tv_secondary_action;
        public static final int tv_section_name = R.id.tv_section_name;
        public static final int tv_state_rank = R.id.tv_state_rank;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_this_month = R.id.tv_this_month;
        public static final int tv_time = R.id.tv_time;
        public static final int tv_time_left = R.id.tv_time_left;
        public static final int tv_time_taken = R.id.tv_time_taken;
        public static final int tv_title = R.id.tv_title;
        /**
         * tv_title_1 to tv_title_5 are five separate ids, distinct from both tv_title and tvTitle.
         */
        public static final int tv_title_1 = R.id.tv_title_1;
        public static final int tv_title_2 = R.id.tv_title_2;
        public static final int tv_title_3 = R.id.tv_title_3;
        public static final int tv_title_4 = R.id.tv_title_4;
        public static final int tv_title_5 = R.id.tv_title_5;
        public static final int tv_topper = R.id.tv_topper;
        public static final int tv_total_que = R.id.tv_total_que;
        /**
         * tv_un_attended, tv_unattended and sectionUnattended are three separate ids. None of them
         * aliases another.
         */
        public static final int tv_un_attended = R.id.tv_un_attended;
        public static final int tv_unattended = R.id.tv_unattended;
        /**
         * tv_user_1 to tv_user_3, tv_user_rank_1 to tv_user_rank_3 and v_top_1 to v_top_3 are runs
         * of three, matching iv_user_1 to iv_user_3 above.
         */
        public static final int tv_user_1 = R.id.tv_user_1;
        public static final int tv_user_2 = R.id.tv_user_2;
        public static final int tv_user_3 = R.id.tv_user_3;
        public static final int tv_user_name = R.id.tv_user_name;
        public static final int tv_user_rank_1 = R.id.tv_user_rank_1;
        public static final int tv_user_rank_2 = R.id.tv_user_rank_2;
        public static final int tv_user_rank_3 = R.id.tv_user_rank_3;
        public static final int tv_view_all = R.id.tv_view_all;
        public static final int tv_wrong = R.id.tv_wrong;
        public static final int tv_wrong_ans_time = R.id.tv_wrong_ans_time;
        public static final int vBottom = R.id.vBottom;
        /**
         * vNoData is the third name for R.id.v_no_data, after noData; v_no_data is the name that
         * matches the resource.
         */
        public static final int vNoData = R.id.v_no_data;
        public static final int v_divider = R.id.v_divider;
        public static final int v_item = R.id.v_item;
        public static final int v_no_data = R.id.v_no_data;
        public static final int v_percent = R.id.v_percent;
        public static final int v_top_1 = R.id.v_top_1;
        public static final int v_top_2 = R.id.v_top_2;
        public static final int v_top_3 = R.id.v_top_3;
        public static final int viewPager = R.id.viewPager;
        public static final int view_header = R.id.view_header;
        public static final int view_pager = R.id.view_pager;
        public static final int view_state_rank = R.id.view_state_rank;
        /**
         * webView, web_view, webViewAnswer and wvDetail are four separate ids. The id class
         * repeats web_view with the same int.
         */
        public static final int webView = R.id.webView;
        public static final int webViewAnswer = R.id.webViewAnswer;
        public static final int web_view = R.id.web_view;
        public static final int wrongAnsTime = R.id.wrongAnsTime;
        public static final int wvDetail = R.id.wvDetail;
        public static final int wv_dialog_content = R.id.wv_dialog_content;
        public static final int wv_direction = R.id.wv_direction;
        public static final int wv_option_1 = R.id.wv_option_1;
        public static final int wv_option_2 = R.id.wv_option_2;
        public static final int wv_option_3 = R.id.wv_option_3;
        public static final int wv_option_4 = R.id.wv_option_4;
        public static final int wv_option_5 = R.id.wv_option_5;
        /**
         * The word-named wv_option fields are five ids separate from wv_option_1 to wv_option_5.
         */
        public static final int wv_option_five = R.id.wv_option_five;
        public static final int wv_option_four = R.id.wv_option_four;
        public static final int wv_option_one = R.id.wv_option_one;
        public static final int wv_option_three = R.id.wv_option_three;
        public static final int wv_option_two = R.id.wv_option_two;
        public static final int wv_question = R.id.wv_question;
        public static final int wv_solution = R.id.wv_solution;
    }

    /**
     * View ids (the same as ViewIds).
     */
    public static class id {
        /**
         * Of the eighteen entries in this class, four (tv_date, tv_status, v_divider and web_view)
         * repeat ViewIds entries with the same R.id targets, so both classes give equal ints for
         * them. The other fourteen, the offer, order, transaction, feedback and tv_que ids, appear
         * only here.
         */
        public static final int btn_offer_buy = R.id.btn_offer_buy;
        public static final int ll_feedback = R.id.ll_feedback;
        /**
         * Equal to ViewIds.tv_date, since both copy R.id.tv_date.
         */
        public static final int tv_date = R.id.tv_date;
        public static final int tv_offer_day = R.id.tv_offer_day;
        public static final int tv_offer_desc = R.id.tv_offer_desc;
        public static final int tv_offer_details = R.id.tv_offer_details;
        public static final int tv_offer_discount = R.id.tv_offer_discount;
        public static final int tv_offer_discount_desc = R.id.tv_offer_discount_desc;
        public static final int tv_offer_regular_price = R.id.tv_offer_regular_price;
        public static final int tv_offer_title = R.id.tv_offer_title;
        public static final int tv_order_id = R.id.tv_order_id;
        public static final int tv_que = R.id.tv_que;
        public static final int tv_status = R.id.tv_status;
        public static final int tv_transaction_date = R.id.tv_transaction_date;
        public static final int tv_transaction_status = R.id.tv_transaction_status;
        public static final int tv_transaction_title = R.id.tv_transaction_title;
        public static final int v_divider = R.id.v_divider;
        public static final int web_view = R.id.web_view;
    }

    /**
     * Layouts.
     */
    public static class LayoutIds {
        /**
         * Most LayoutIds entries point at a layout named with the paid_ prefix plus an underscore
         * form of the field name, such as activitySectionResult to paid_activity_section_result.
         * The exceptions are itemCategoryTitle, item_leader_board, spinnerItem and the native ad
         * names.
         */
        public static final int PROGRESS_DIALOG = R.layout.paid_progress_dialog;
        public static final int activitySectionResult = R.layout.paid_activity_section_result;
        public static final int activityTransactionHistory = R.layout.paid_activity_transaction_history;
        public static final int activity_bookmark_list = R.layout.paid_activity_bookmark_list;
        public static final int activity_bookmark_view = R.layout.paid_activity_bookmark_view;
        public static final int activity_browser = R.layout.paid_activity_browser;
        public static final int activity_bug_report = R.layout.paid_activity_bug_report;
        public static final int activity_exam_detail = R.layout.paid_activity_exam_detail;
        public static final int activity_language_setting = R.layout.paid_activity_language_setting;
        public static final int activity_mock_leader_board = R.layout.paid_activity_mock_leader_board;
        public static final int activity_mock_test_instruction = R.layout.paid_activity_mock_test_instruction;
        public static final int activity_package = R.layout.paid_activity_package;
        public static final int activity_question_solution = R.layout.paid_activity_question_solution;
        public static final int dialog_direction = R.layout.paid_dialog_direction;
        public static final int dialog_section = R.layout.paid_dialog_section;
        public static final int fragmentGlobalResult = R.layout.paid_fragment_global_result;
        public static final int fragmentSolutionList = R.layout.paid_fragment_solution_list;
        public static final int fragmentUserProfile = R.layout.paid_fragment_user_profile;
        public static final int fragment_list = R.layout.paid_fragment_list;
        public static final int fragment_package_detail = R.layout.paid_fragment_package_detail;
        public static final int fragment_package_mock = R.layout.paid_fragment_package_mock;
        public static final int fragment_paid_result_compare = R.layout.paid_fragment_paid_result_compare;
        public static final int fragment_paid_result_compare_sub = R.layout.paid_fragment_paid_result_compare_sub;
        public static final int fragment_paid_result_list = R.layout.paid_fragment_paid_result_list;
        public static final int fragment_paid_result_section = R.layout.paid_fragment_paid_result_section;
        public static final int fragment_paid_user_profile = R.layout.paid_fragment_paid_user_profile;
        public static final int fragment_question_solution = R.layout.paid_fragment_question_solution;
        public static final int fragment_section_result = R.layout.paid_fragment_section_result;
        public static final int fragment_view_pager = R.layout.paid_fragment_view_pager;
        /**
         * header_marks, header_result and header_time are three separate layouts.
         */
        public static final int header_marks = R.layout.paid_header_marks;
        public static final int header_result = R.layout.paid_header_result;
        public static final int header_time = R.layout.paid_header_time;
        public static final int itemBookmarkList = R.layout.paid_item_bookmark_list;
        /**
         * itemCategoryTitle maps to view_category_list, which has no paid_ prefix and does not
         * follow the field's name.
         */
        public static final int itemCategoryTitle = R.layout.view_category_list;
        public static final int itemExamSelection = R.layout.paid_item_exam_selection;
        public static final int itemHelpQuestion = R.layout.paid_item_help_question;
        public static final int itemHelpSupport = R.layout.paid_item_help_support;
        /**
         * itemLeaderBoard and item_leader_board are different layouts: the first is
         * paid_item_leader_board, the second paid_item_mock_leader_board.
         */
        public static final int itemLeaderBoard = R.layout.paid_item_leader_board;
        public static final int itemMyMockTest = R.layout.paid_item_my_mock_test;
        public static final int itemPackageGrid = R.layout.paid_item_package_grid;
        public static final int itemPackageList = R.layout.paid_item_package_list;
        public static final int itemPaidMock = R.layout.paid_item_paid_mock;
        public static final int itemPaidQuestion = R.layout.paid_item_paid_question;
        public static final int item_leader_board = R.layout.paid_item_mock_leader_board;
        /**
         * ads_native_unified_card has eight names in this file. Six are here (item_native_ad,
         * nativeAdItem, nativeAdListItem, native_ad, native_ad_container and native_ad_layout),
         * plus Layouts.nativeAdView and layout.native_ad_layout. All hold one int, and retargeting
         * any one line moves only that name off the shared layout.
         */
        public static final int item_native_ad = R.layout.ads_native_unified_card;
        public static final int item_paid_slider = R.layout.paid_item_paid_slider;
        /**
         * item_section (paid_item_section) and Layouts.sectionItem (paid_section_item) are two
         * different layouts despite the near names.
         */
        public static final int item_section = R.layout.paid_item_section;
        public static final int nativeAdItem = R.layout.ads_native_unified_card;
        public static final int nativeAdListItem = R.layout.ads_native_unified_card;
        public static final int native_ad = R.layout.ads_native_unified_card;
        public static final int native_ad_container = R.layout.ads_native_unified_card;
        public static final int native_ad_layout = R.layout.ads_native_unified_card;
        public static final int question_solution_page = R.layout.paid_question_solution_page;
        public static final int result_list_item = R.layout.paid_result_list_item;
        public static final int section_result_item = R.layout.paid_section_result_item;
        /**
         * section_time_item is paid_section_time_item, while Layouts.sectionTimeItem is
         * paid_item_section_time, a different layout. The same split holds for section_result_item
         * here and layout.item_section_result.
         */
        public static final int section_time_item = R.layout.paid_section_time_item;
        /**
         * spinnerItem maps to spinner_item, one of the layouts here without the paid_ prefix.
         */
        public static final int spinnerItem = R.layout.spinner_item;
        /**
         * tabCorrect, tabIncorrect and tabUnattempted are three separate layouts.
         */
        public static final int tabCorrect = R.layout.paid_tab_correct;
        public static final int tabIncorrect = R.layout.paid_tab_incorrect;
        public static final int tabUnattempted = R.layout.paid_tab_unattempted;
    }

    /**
     * Layouts (the same as LayoutIds).
     */
    public static class Layouts {
        /**
         * The same int as the six native ad names in LayoutIds.
         */
        public static final int nativeAdView = R.layout.ads_native_unified_card;
        public static final int sectionItem = R.layout.paid_section_item;
        public static final int sectionTimeItem = R.layout.paid_item_section_time;
    }

    /**
     * Layouts (the same as LayoutIds).
     */
    public static class layout {
        /**
         * item_section_result is paid_item_section_result, not the paid_section_result_item of
         * LayoutIds.section_result_item. item_transaction_history and item_view_offer have no
         * other entry in the file.
         */
        public static final int item_section_result = R.layout.paid_item_section_result;
        public static final int item_transaction_history = R.layout.paid_item_transaction_history;
        public static final int item_view_offer = R.layout.paid_item_view_offer;
        /**
         * The second field in this file named native_ad_layout; it holds the same int as
         * LayoutIds.native_ad_layout.
         */
        public static final int native_ad_layout = R.layout.ads_native_unified_card;
    }

    /**
     * Colours.
     */
    public static class ColorIds {
        /**
         * ColorIds entries point at paid_-prefixed colours, except green, red and yellow, which
         * copy R.color.green, R.color.red and R.color.yellow as named.
         */
        public static final int background_color = R.color.paid_background_color;
        public static final int bar_average = R.color.paid_bar_average;
        public static final int bar_me = R.color.paid_bar_me;
        public static final int bar_topper = R.color.paid_bar_topper;
        public static final int blue = R.color.paid_blue;
        public static final int chart_text = R.color.paid_chart_text;
        public static final int direction_background = R.color.paid_direction_background;
        public static final int green = R.color.green;
        public static final int notVisitedText = R.color.paid_not_visited_text;
        public static final int option_text_color = R.color.paid_option_text_color;
        public static final int primary_text = R.color.paid_primary_text;
        public static final int red = R.color.red;
        public static final int reviewAnsweredText = R.color.paid_review_answered_text;
        public static final int separator = R.color.paid_separator;
        public static final int status_completed = R.color.paid_status_completed;
        public static final int status_global = R.color.paid_status_global;
        public static final int status_practice = R.color.paid_status_practice;
        public static final int text_color = R.color.paid_text_color;
        public static final int webViewBackground = R.color.paid_web_view_background;
        /**
         * The four webView colours are four separate resources, one per field.
         */
        public static final int webViewColorPrimary = R.color.paid_web_view_color_primary;
        public static final int webViewColorSecondary = R.color.paid_web_view_color_secondary;
        public static final int webViewText = R.color.paid_web_view_text;
        public static final int yellow = R.color.yellow;
    }

    /**
     * Colours (the same as ColorIds).
     */
    public static class Colors {
        /**
         * Both entries here, paid_section_selected_text and paid_section_text, are named by no
         * other class in this file.
         */
        public static final int sectionSelectedText = R.color.paid_section_selected_text;
        public static final int sectionText = R.color.paid_section_text;
    }

    /**
     * Colours (the same as ColorIds).
     */
    public static class color {
        /**
         * bg_color copies R.color.paid_background_color, the same int as
         * ColorIds.background_color, and text_color below equals ColorIds.text_color.
         * failure_color and success_color appear only in this class.
         */
        public static final int bg_color = R.color.paid_background_color;
        public static final int failure_color = R.color.paid_failure_color;
        public static final int success_color = R.color.paid_success_color;
        public static final int text_color = R.color.paid_text_color;
    }

    /**
     * Drawables.
     */
    public static class DrawableIds {
        /**
         * The four language drawables form two pairs, bg_language and bg_language_tag, each in a
         * selected and an unselected form.
         */
        public static final int bg_language_selected = R.drawable.paid_bg_language_selected;
        public static final int bg_language_tag_selected = R.drawable.paid_bg_language_tag_selected;
        public static final int bg_language_tag_unselected = R.drawable.paid_bg_language_tag_unselected;
        public static final int bg_language_unselected = R.drawable.paid_bg_language_unselected;
        /**
         * bg_option and bg_option_label each come in correct, default, incorrect and visited
         * forms, eight separate drawables in all.
         */
        public static final int bg_option_correct = R.drawable.paid_bg_option_correct;
        public static final int bg_option_default = R.drawable.paid_bg_option_default;
        public static final int bg_option_incorrect = R.drawable.paid_bg_option_incorrect;
        public static final int bg_option_label_correct = R.drawable.paid_bg_option_label_correct;
        public static final int bg_option_label_default = R.drawable.paid_bg_option_label_default;
        public static final int bg_option_label_incorrect = R.drawable.paid_bg_option_label_incorrect;
        public static final int bg_option_label_visited = R.drawable.paid_bg_option_label_visited;
        public static final int bg_option_visited = R.drawable.paid_bg_option_visited;
        public static final int bg_tab_selected = R.drawable.paid_bg_tab_selected;
        public static final int bg_tab_unselected = R.drawable.paid_bg_tab_unselected;
        /**
         * Seven separate circle drawables: answered, default, not answered, not visited, resume,
         * review and review answered.
         */
        public static final int circleAnswered = R.drawable.paid_circle_answered;
        public static final int circleDefault = R.drawable.paid_circle_default;
        public static final int circleNotAnswered = R.drawable.paid_circle_not_answered;
        public static final int circleNotVisited = R.drawable.paid_circle_not_visited;
        public static final int circleResume = R.drawable.paid_circle_resume;
        public static final int circleReview = R.drawable.paid_circle_review;
        public static final int circleReviewAnswered = R.drawable.paid_circle_review_answered;
        public static final int icCollapse = R.drawable.paid_ic_collapse;
        public static final int icExpand = R.drawable.paid_ic_expand;
        public static final int ic_rank = R.drawable.paid_ic_rank;
        /**
         * ic_user_default and userPlaceholder are separate drawables, as are placeholder and
         * userPlaceholder.
         */
        public static final int ic_user_default = R.drawable.paid_ic_user_default;
        public static final int placeholder = R.drawable.paid_placeholder;
        public static final int userPlaceholder = R.drawable.paid_user_placeholder;
    }

    /**
     * Drawables (the same as DrawableIds).
     */
    public static class Drawables {
        /**
         * Both section backgrounds are named only here, not in DrawableIds.
         */
        public static final int sectionBackground = R.drawable.paid_section_background;
        public static final int sectionSelectedBackground = R.drawable.paid_section_selected_background;
    }

    /**
     * Strings.
     */
    public static class StringIds {
        /**
         * DOMAIN_URL and LOADING are string resource ids, not the strings themselves. A caller
         * still has to resolve them through a Context or Resources to get the text.
         */
        public static final int DOMAIN_URL = R.string.paid_domain_url;
        public static final int LOADING = R.string.paid_loading;
        /**
         * app_name is the only StringIds entry without the paid_ prefix.
         */
        public static final int app_name = R.string.app_name;
        public static final int download_dialog_message = R.string.paid_download_dialog_message;
        public static final int languageSettingKey = R.string.paid_language_setting_key;
        public static final int marks = R.string.paid_marks;
        public static final int negative_marks = R.string.paid_negative_marks;
        /**
         * transitionName and transition_name are one string, paid_transition_name, under two
         * names.
         */
        public static final int transitionName = R.string.paid_transition_name;
        public static final int transition_name = R.string.paid_transition_name;
        public static final int your_answers = R.string.paid_your_answers;
    }

    /**
     * Styles.
     */
    public static class StyleIds {
        /**
         * PROGRESS_THEME, collapsed_title and expanded_title point at Paid-prefixed styles.
         * dialog_theme points at DialogTheme, the one style here without that prefix.
         */
        public static final int PROGRESS_THEME = R.style.PaidProgressTheme;
        public static final int collapsed_title = R.style.PaidCollapsedTitle;
        public static final int dialog_theme = R.style.DialogTheme;
        public static final int expanded_title = R.style.PaidExpandedTitle;
    }

    /**
     * Menus.
     */
    public static class MenuIds {
        /**
         * All four menus are paid_-prefixed menu resources, each under one name only.
         */
        public static final int languageMenu = R.menu.paid_language_menu;
        public static final int menu_browser = R.menu.paid_menu_browser;
        public static final int menu_package = R.menu.paid_menu_package;
        public static final int menu_pdf = R.menu.paid_menu_pdf;
    }

    /**
     * Integers.
     */
    public static class IntegerIds {
        /**
         * The only integer resource here. Like the other entries it is an id, so its value has to
         * be read through Resources.getInteger.
         */
        public static final int dynamic_url_config = R.integer.paid_dynamic_url_config;
    }
}
