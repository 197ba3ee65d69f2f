/*
 * Shared constants for the MCQ SDK: user-facing messages, Intent extra keys, request paths,
 * default test settings and question state codes. Nested groups hold preference keys, home list
 * labels and category design types. Implementing classes and direct references both read them as
 * compile-time constants.
 */
package com.landelio.util;

public interface MCQConstant {

    int ADS_BANNER = 0;

    /**
     * These messages are shown to users as written; NO_INTERNET_CONNECTION ends with a space, so
     * any text appended to it stays separated.
     */
    String NO_INTERNET_CONNECTION = "No internet connection. ";
    String ERROR_DOWNLOADING = "Error in downloading";
    String BUG_REPORT_MESSAGE = "Please enter the error details.";
    String BUG_REPORT_EMAIL_MESSAGE = "Please enter the email id.";
    String BUG_REPORT_SUBMIT_MESSAGE = "Your Report is submitted successfully";
    String ERROR_IN_FETCHING_DATA = "Error in fetching data. Please try after sometime.";
    String LEADER_BOARD_RANK_HEADER = "RANKING - Total User : ";
    String LEADER_BOARD_NO_RANKING_MESSAGE = "No Ranking this month yet.";
    String ERROR_LOADING_TEST_MESSAGE = "Error in Mock Test. please open the other Test.";
    String LEADER_BOARD_PRIVACY_POLICY = "Leader Board Privacy Policy";
    String LEADER_BOARD_USER_NAME = "User";
    String INVALID_INPUT_PARAMS = "Error: MCQ-001 Invalid Input Params";
    String INVALID_HOST = "Error: MCQ-002 Invalid Host";
    String INVALID_CAT_PROPERTY = "Invalid category property";
    String ERROR_PLEASE_TRY_LATER = "Error, please try later.";
    String INVALID_RESPONSE = "invalid response";
    /**
     * Keys for Intent extras; the sender and the receiver must use the same constant for a value
     * to be found.
     */
    String TEST_PROPERTY = "test_property";
    String CAT_PROPERTY = "cat_property";
    String CAT_ID = "cat_id";
    String IS_PLAY = "is_play";
    String TITLE = "Title";
    String IS_PICKER = "is_picker";
    String QUESTION_ID = "question_id";
    String NO_DATA = "No Data";
    String SUCCESS = "Success";
    String TEST_SOLUTION = "Solution";
    String TEST_NO_EXPLANATION = "No Explanation";
    String TEST_NO_PREVIOUS_QUESTION = "There is no previous Questions.";
    String VISITED = "Visited";
    String TEST_ATTEMPTED = "Attempted";
    String TEST_RESUMED = "Resumed";
    String TEST_CAN_NOT_CHANGE_ANSWER = "You cannot change your answer.";
    String QUESTION = "question";
    String TAG_RESULT_GAME_SUCCESS_MESSAGE = "Congrats , You have unlocked the new level";
    String TAG_RESULT_GAME_ERROR_MESSAGE = "Sorry, This feature is not available on this.";
    String TAG_CATEGORY_RESULT = "Result";
    String TAG_CATEGORY_LATEST = "Latest";
    String TAG_CATEGORY_LIST = "Category";
    String USER_ID = "user_id";
    String CATEGORY_OFFLINE = "Category Offine";
    String CORRECT = "Correct";
    String INCORRECT = "Incorrect";
    String HOST = "host";
    String RESULT_PROPERTY = "result_property";
    String LEADER_BOARD_POLICY = "https://mcq-portal.example/lederboard-privacy-policy";
    String POSITION = "position";
    String DATA = "data";
    String LOGIN_OPEN_FIRST = "login_open_first";
    /**
     * Answer state codes for a question: 0 is not attempted, 1 is answered correctly, 2 is
     * answered wrongly.
     */
    int QUE_NOT_ATTEMPTED = 0;
    int QUE_ATTEMPTED_CORRECT = 1;
    int QUE_ATTEMPTED_WRONG = 2;
    int MOCK_CONTENT_ID_BELOW_DIRECTION = 143317;
    String IS_MULTIPLE = "is_multiple";
    String PERFORMANCE = "Performance";
    int PLAY_MENU_DETAIL = 6;
    int POSITION_MARGIN_MIDDLE = 6;
    String PLAY_STORE_URL = "http://play.google.com/store/apps/details?id=";
    String HOST_DOMAIN = "https://mcq-portal.example/";

    int MCQ_PLAY_MIN_MARKS = 37;
    /**
     * These defaults are held as strings rather than numbers, so any numeric use needs parsing
     * first.
     */
    String DEFAULT_TEST_TIME = "0";
    String DEFAULT_NEGATIVE_MARKS = "0";
    String DEFAULT_QUEST_MARKS = "1";
    String DEFAULT_TEST_MARKS = "0";
    /**
     * Uses <br> tags for line breaks, so it must be rendered as HTML to show as separate points.
     */
    String DEFAULT_INSTRUCTION = "1. Unlimited Test Time. Test Timer starts from 0<br><br>2. Each question is of 1 marks.<br><br>3. No Negative Marking<br><br>4. You can view your Score & Rank after submitting the test.<br><br>5. Rank is calculated on the basis of Marks Scored & Time";
    /**
     * These request paths are kept here rather than in MCQApiEndPoint.
     */
    String GET_SUB_CAT_INFO_BY_CAT_ID = "get-sub-cat-info-by-cat-id";
    long MAX_VALUE = 999999999L;

    String DOWNLOAD_LATEST_TEST_BY_GRAND_CAT_ID = "download-latest-test-by-grand-cat-id";
    int MCQ_TIme = 19;
    int DATABASE_VERSION = 31;
    boolean IS_ADS_ENABLED = true;

    interface SharedPref {
        /**
         * The prefix is added to the user keys only, so IS_LOGIN_COMPLETE is stored as
         * "mcq_sdk_IsLoginComplete"; PRIVACY_POLICY, DB_VERSION and DB_NAME carry no prefix.
         */
        String PREFIX = "mcq_sdk_";
        String IS_LOGIN_COMPLETE = PREFIX + "IsLoginComplete";
        String USER_ID = PREFIX + "UserId";
        String USER_NAME = PREFIX + "UserName";
        String USER_EMAIL = PREFIX + "EmailId";
        String USER_PHOTO_URL = PREFIX + "PhotoUrl";
        String PRIVACY_POLICY = "privacy_policy";
        String DB_VERSION = "DB_VERSION";
        String DB_NAME = "DB_NAME";
    }

    interface HomeAdapter {
        /**
         * Display labels grouped under the home adapter name.
         */
        String GET_QUIZ = "Get Quiz";
        String ATTEMPT = "Attempt";
        String NOT_ATTEMPTED = "Not Attempted";
        String RESUME = "Resume";
        String RESULT = "Result";
    }

    interface Category {
         /**
          * MCQClassUtil opens the header category screen only for 1009; any other value, including
          * the default 7, gives the plain category screen.
          */
         int CATEGORY_TYPE_MOCK_WITH_HEADER = 1009;
        int CATEGORY_TYPE_MOCK = 7;
    }
}
