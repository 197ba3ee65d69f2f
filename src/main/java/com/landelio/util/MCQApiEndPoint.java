/*
 * Collects the path names of the remote MCQ service calls as string constants, so request code can
 * refer to them by name.
 */
package com.landelio.util;

/**
 * Interface fields are implicitly public, static and final, so these act as shared constants.
 */
public interface MCQApiEndPoint {
    String GET_UNIQUE_TITLE_BY_CAT_ID_V2 = "get-unique-title-by-cat-id-v2";
    String GET_RANDOM_CONTENTS_FROM_CAT_IDS = "get-random-contents-from-cat-ids";
    String SAVE_GAME_RESULT = "save-game-result";
    String GET_USER_LEADER_BOARD_RANKING = "get-user-leaderboard-rankingrank";
    String GET_USER_LATEST_NORMAL_TEST_DATA = "get-user-latest-normal-test-data";
    String GET_USER_RANK = "get-user-rank";
    String GET_GAME_RESULT_RAW_DATA = "get-game-result-raw-data";
    String GET_LATEST_MOCK_TEST_V_2 = "get-latest-mock-test-v2";
    String GET_MOCK_TEST_BY_MIN_ID = "get-mock-test-by-min-id";
    String GET_CONTENT_FOR_DATE_BY_SUB_CAT_ID= "get-content-for-date-by-sub-cat-id";
}
