/*
 * Shows the outcome of a finished multiple-choice test on an activity that implements
 * MCQResult.View. initializeUI, an override of the base presenter hook, picks one of two paths. A
 * global, maintained result with a positive test id is fetched from the network together with its
 * rank. Any other result takes its counts straight from the test property, may update the stored
 * row, and may apply play-mode level rules. Both paths derive remaining answers, marks and score,
 * then push text and three pie charts to the view. User actions later reopen the test or its
 * solutions, and onResume checks resume status and reform data.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.GsonBuilder;
import com.helper.util.BaseUtil;
import com.landelio.AppResources;
import com.landelio.McqContentLoader;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestEntity;
import com.landelio.bean.MCQTestProperty;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQResult;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.stats.MCQStatsCreator;
import com.landelio.util.APIStatus;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQPreferences;
import com.landelio.util.MCQUtil;
import com.landelio.util.piechart.ChartSlice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class MCQResultPresenter extends MCQBasePresenter implements MCQResult.Presenter {

    private MCQResult.View view;
    private MCQMockHomeBean mockHomeBean;
    private MCQTestRankBean testRankBean;
    private MCQTestProperty resultProperty;
    private String result;
    private int catId;
    private int subCatId;
    private String title;
    private String timeTaken;
    private int remainingAns;
    private int correctAns;
    private int wrongAns;
    private int numberQue;
    private int colorGreen;
    private int colorRed;
    private int colorYellow;
    private boolean isPlay = false;
    private boolean isResultMaintain = true;
    /**
     * Five per correct answer; it is compared against a pass mark only in play mode.
     */
    private double marks = 0;
    /**
     * Set by onUpdateResult and sent to the server by syncResult.
     */
    public long totalTimeLong = 0;

    /**
     * Read once when the presenter is constructed; it decides whether onResume loads reform-effect
     * data.
     */
    private boolean isEnableTestReformEffect = McqSdkManager.getInstance().isResumeEnabled();
    private int mockTestId;
    private double score;
    private MCQResultDataBean resultDataBean;
    private boolean isTestResumed;
    /**
     * Guards syncResult so only one request runs at a time, and returns to NOT_STARTED on error so
     * a later call can retry.
     */
    private APIStatus apiStatus = APIStatus.NOT_STARTED;
    private McqContentLoader mcqTestHandler;

    @Override
    public void init(Activity activity, Intent data, String query) {
        view = (MCQResult.View) activity;
        colorGreen = MCQUtil.getColor(AppResources.ColorRes.green, activity);
        colorRed = MCQUtil.getColor(AppResources.ColorRes.red, activity);
        colorYellow = MCQUtil.getColor(AppResources.ColorRes.yellow, activity);
        mcqTestHandler = new McqContentLoader(activity);
        super.init(activity, data, query);
    }

    @Override
    protected void initializeUI() {
        // A missing property, or a global result whose test id is 0, shows an error toast and
        // finishes the activity.
        resultProperty = getResultProperty();
        if (resultProperty != null) {
            resultDataBean = resultProperty.getResultDataBean();
            // Only results that are both global and maintained go to the server; a global result
            // that is not maintained still uses the local counts.
            if (resultProperty.isGlobalResult() && resultProperty.isResultMaintain()) {
                if (resultProperty.getTestId() > 0) {
                    fetchSyncResultData();
                } else {
                    MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "initializeUI"), "resultProperty.getTestId() == 0");
                }
            } else {
                handleNonGlobal();
            }
        } else {
            MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "initializeUI"), Logger.leak("resultProperty"));
        }
    }

    /**
     * If the login details are invalid, only the bottom buttons may be hidden: no shimmer starts
     * and nothing is fetched. The result and the rank arrive in separate callbacks, and each one
     * stops the shimmer.
     */
    private void fetchSyncResultData() {
        if (resultProperty != null) {
            mockTestId = resultProperty.getTestId();
            if (resultProperty.getCategoryProperty() != null) {
                catId = resultProperty.getCategoryProperty().getCatId();
                subCatId = resultProperty.getCategoryProperty().getSubCatId();
            }

            if (resultProperty.isHideBottomButtons()) {
                view.onHideBottomButtons();
            }
        }

        if (MCQNetworkApi.isValidLoginDetails()) {
            view.onStartShimmerAnimation();
            getNetworkUtil().fetchSyncResultData(activity, mockTestId + "", getTestParentIdForServer(), new MCQNetworkUtil.ResultCallback() {
                @Override
                public void onResultLoaded(MCQResultDataBean mcqTestResultBean) {
                    view.onStopShimmerAnimation();
                    resultDataBean = mcqTestResultBean;
                    handleGlobalData();
                }

                @Override
                public void onRankLoaded(MCQTestRankBean mcqTestRankBean) {
                    view.onStopShimmerAnimation();
                    testRankBean = mcqTestRankBean;
                    // For example, rank 12 of 340 shows "12" and "Out of 340".
                    view.onHandleRanking(testRankBean.getUserTestRank() + "", "Out of " + testRankBean.getTotalCount());
                }

                @Override
                public void onResultLoadingError(Exception e) {
                    view.onStopShimmerAnimation();
                    // Any loading error closes the screen after a toast.
                    MCQUtil.showErrorToastAndFinish(activity, Logger.getClassPath(getClass(), "fetchSyncResultData->onResultLoadingError"), e.getMessage());
                }
            });
        }

    }

    /**
     * Overwrites the counts with the server's values. Category ids from the test property take
     * precedence over those carried in the bean.
     */
    private void handleGlobalData() {

        if (resultDataBean != null) {

            if (resultDataBean.getDataAns() != null && resultDataBean.getDataAns().size() > 0) {
                view.handleQueData(resultDataBean.getDataAns());
            }

            // A mock bean that is already set is kept.
            if (mockHomeBean == null && resultDataBean.getMockHomeBean() != null) {
                mockHomeBean = resultDataBean.getMockHomeBean();
            }

            correctAns = resultDataBean.getCorrectAns();
            wrongAns = resultDataBean.getWrongAns();
            numberQue = resultDataBean.getNumberOfQue();
            if (resultProperty != null && resultProperty.getCategoryProperty() != null) {
                catId = resultProperty.getCategoryProperty().getCatId();
                subCatId = resultProperty.getCategoryProperty().getSubCatId();
            } else {
                catId = resultDataBean.getCatId();
                if (resultDataBean.getMockHomeBean() != null)
                    subCatId = resultDataBean.getMockHomeBean().getSubCatId();
            }

            if (resultDataBean.getMockTestId() > 0)
                mockTestId = resultDataBean.getMockTestId();

            if (resultDataBean.getMockTestId() > 0)
                mockTestId = resultDataBean.getMockTestId();


            if (resultDataBean.getSecCount() > 0) {
                // The seconds are converted to milliseconds for BaseUtil.timeTaken; 90 seconds
                // becomes 90000.
                timeTaken = BaseUtil.timeTaken(resultDataBean.getSecCount() * 1000L);
            }

            // A non-empty query without mock_test_id is rebuilt from category and test, so catId 4
            // and mockTestId 27 give "cat_id=4 AND mock_test_id=27". An empty query is left as it
            // is, and openSolution then shows the error toast.
            if (!TextUtils.isEmpty(resultDataBean.getQuery()) && !resultDataBean.getQuery().contains("mock_test_id")) {
                resultDataBean.setQuery(getQueryForMockTest(catId, mockTestId));
            }

            title = resultDataBean.getTestTitle();
            // With 20 questions, 12 correct and 5 wrong, remainingAns is 3 and marks is 60.
            remainingAns = numberQue - correctAns - wrongAns;
            marks = correctAns * 5f;

            // setScore must run before setDataInViews, because the score text and the score chart
            // read the score field.
            setTime();
            setScore();
            setDataInViews();
        }
    }

    private String getQueryForMockTest(int catId, int mockTestId) {
        return "cat_id=" + catId + " AND mock_test_id=" + mockTestId;
    }

    /**
     * Reads the counts from the test property. The category ids come from the base presenter's
     * category property.
     */
    private void handleNonGlobal() {

        correctAns = resultProperty.getCorrectAns();
        wrongAns = resultProperty.getWrongAns();
        numberQue = resultProperty.getNumberOfQue();
        long item_id = resultProperty.getResultId();
        boolean isUpdate = resultProperty.isUpdate();
        catId = getCategoryProperty().getCatId();
        subCatId = getCategoryProperty().getSubCatId();


        title = resultProperty.getTestTitle();
        if (MCQUtil.isEmptyOrNull(title)) title = "";
        timeTaken = resultProperty.getTimeTaken();
        setTime();
        isPlay = resultProperty.isPlay();
        isResultMaintain = resultProperty.isResultMaintain();
        resultDataBean = resultProperty.getResultDataBean();

        if (mockHomeBean == null && resultDataBean != null && resultDataBean.getMockHomeBean() != null) {
            mockHomeBean = resultDataBean.getMockHomeBean();
        }

        if (resultDataBean != null) {
            mockTestId = resultDataBean.getMockTestId();
            if (resultDataBean.getDataAns() != null && resultDataBean.getDataAns().size() > 0) {
                view.handleQueData(resultDataBean.getDataAns());
            }

        }

        remainingAns = numberQue - correctAns - wrongAns;
        // The stored result is rewritten only when it has a row id and the property asks for an
        // update. This presenter is passed as the listener.
        if (item_id != 0 && isUpdate) {
            getDbUtil().updateTestResult(item_id, numberQue, remainingAns, correctAns, wrongAns, System.currentTimeMillis(), getQueData(), this);
        }

        marks = correctAns * 5f;

        if (isPlay) {
            view.onPlayingMode();
            // Pass mark grows by 3 for every level already unlocked
            int min = MCQConstant.MCQ_PLAY_MIN_MARKS;
            int minLevel = MCQPreferences.getPlayLevel(activity, catId);
            boolean isPass;
            // The threshold rises by 3 per unlocked level. At level 2 with 10 correct answers,
            // marks is 50, and the test passes when 50 >= MCQ_PLAY_MIN_MARKS + 6.
            isPass = (marks >= (min + (3 * minLevel)));
            result = (isPass) ? " - Pass. Unlocked new Level" : " - Fail. You need minimum " + (min + (3 * minLevel)) + "% to unlock new level.";
            if (isPass) {
                handlePlay();
            } else {
                Toast.makeText(activity, "Sorry , Try Again", Toast.LENGTH_LONG).show();
            }
        }

        setScore();
        setDataInViews();

    }

    private void setDataInViews() {
        // In play mode the pass or fail text is appended; result is only set on that path.
        title = (isPlay) ? title + result : title;
        // With a mock bean the text gives total possible marks, so 20 questions at 2 marks shows
        // "Out of 40.0". Without one it shows "Out of 20".
        String score = mockHomeBean != null ? "Out of " + ((double) numberQue) * ((double) mockHomeBean.getQuestMarks()) : "Out of " + numberQue;
        // The English locale keeps a dot as the decimal separator, so 21.5 shows "21.50".
        view.setDataInViews(title, correctAns + "", wrongAns + "", remainingAns + "", score, String.format(Locale.ENGLISH, "%.2f", this.score));
        setChartBrief();
        setChartAccuracy();
        setChartScore();
    }

    /**
     * Each slice is rounded separately as a share of numberQue, so the slices can miss 100. One
     * correct, one wrong and one unanswered out of 3 gives 33 each, which totals 99.
     */
    private void setChartBrief() {
        ArrayList<ChartSlice> chartSlines = new ArrayList<>();
        chartSlines.add(new ChartSlice(getPercentage(correctAns), colorGreen));
        chartSlines.add(new ChartSlice(getPercentage(wrongAns), colorRed));
        chartSlines.add(new ChartSlice(getPercentage(remainingAns), colorYellow));
        view.setChartBrief(chartSlines);
    }

    private void setChartAccuracy() {
        ArrayList<ChartSlice> chartSlines = new ArrayList<>();
        // Accuracy is measured against attempted questions only: 12 correct and 4 wrong gives 75,
        // and the red slice is 25.
        int accuracy = accuracyPercentage();
        chartSlines.add(new ChartSlice(accuracy, colorGreen));
        chartSlines.add(new ChartSlice(100 - accuracy, colorRed));
        String text = "Accuracy : " + accuracy + " %";
        view.setChartAccuracy(chartSlines, text);
    }

    private void setChartScore() {
        // The score chart appears only for a positive score. Its slices use correct answers over
        // all questions, so 12 of 20 gives 60 green and 40 red.
        if (score > 0) {
            ArrayList<ChartSlice> chartSlines = new ArrayList<>();
            int accuracy = getPercentage(correctAns);
            chartSlines.add(new ChartSlice(accuracy, colorGreen));
            chartSlines.add(new ChartSlice(100 - getPercentage(correctAns), colorRed));
            String text = "Score : " + accuracy + " %";
            view.setChartScore(true, chartSlines, text);
        } else {
            view.setChartScore(false, null, null);
        }
    }

    private int accuracyPercentage() {
        // With no attempted questions this is 0/0, which gives NaN, and Math.round(NaN) returns 0.
        float per = ((float) correctAns / (float) (correctAns + wrongAns)) * 100f;

        try {
            return Math.round(per);
        } catch (Exception e) {
            e.printStackTrace();
            return (int) per;
        }

    }

    private int getPercentage(float value) {
        // The divisor is numberQue, so the shares are of all questions, attempted or not.
        float per = (value / numberQue) * 100f;
        try {
            return Math.round(per);
        } catch (Exception e) {
            e.printStackTrace();
            return (int) per;
        }
    }

    /**
     * The level is stored per category and never rises past 16.
     */
    private void handlePlay() {
        Toast.makeText(activity, "Congrats , You have unlocked the new level", Toast.LENGTH_LONG).show();
        int maxLevel = 16;
        int minLevel = MCQPreferences.getPlayLevel(activity, catId);
        if (minLevel < maxLevel) {
            MCQPreferences.setPlayLevel(activity, ++minLevel, catId);
        }
    }

    /**
     * With a mock bean, 12 correct at 2 marks minus 5 wrong at 0.5 negative marking gives 21.5.
     * Without a bean the score equals the correct count.
     */
    private void setScore() {

        if (mockHomeBean != null) {
            score = ((double) correctAns * (double) mockHomeBean.getQuestMarks()) - ((double) wrongAns * (double) mockHomeBean.getNegativeMarking());
        } else {
            score = correctAns;
        }
    }

    public void openSolution() {
        openSolution(0);
    }

    /**
     * A query already keyed on mock_test_id opens directly. Otherwise the query is first rebuilt
     * from the answered question ids. With neither, a toast is shown.
     */
    public void openSolution(int quePos) {
        if (resultDataBean != null && !TextUtils.isEmpty(resultDataBean.getQuery())) {
            if (resultDataBean.getQuery().contains("mock_test_id")) {
                openMCQ(true, quePos, false);
            } else if (resultDataBean.getHashMapQuestionAnswer() != null && resultDataBean.getHashMapQuestionAnswer().size() > 0) {
                updateQuery(resultDataBean.getHashMapQuestionAnswer());
                openMCQ(true, quePos, false);
            } else {
                showErrorMessage();
            }
        } else {
            showErrorMessage();
        }

    }

    /**
     * Keys {3, 7, 9} become "[3, 7, 9]" from Arrays.toString, and then "id IN (3, 7, 9)". HashMap
     * key order is not sorted, which does not matter inside IN.
     */
    private void updateQuery(HashMap<Integer, String> hash) {
        if (hash != null && hash.size() > 0) {
            List<Integer> keyList = new ArrayList<>(hash.keySet());
            String ids = Arrays.toString(keyList.toArray());
            ids = ids.replace("[", "(");
            ids = ids.replace("]", ")");
            ids = "id IN " + ids;
            resultDataBean.setQuery(ids);
        }
    }

    private void showErrorMessage() {
        MCQUtil.showToastCentre(getActivity(), "Sorry, This feature is not available on this.");
    }

    public void openMCQ(boolean isSolution, boolean isPlay) {
        openMCQ(isSolution, 0, isPlay);
    }

    /**
     * mockHomeBean is only ever taken from resultDataBean, so when it is set, resultDataBean is
     * set too.
     */
    public void openMCQ(boolean isSolution, int quePos, boolean isPlay) {
        if (mockHomeBean != null) {
            MCQCategoryProperty mcqCatePro = MCQUtil.getCatProperty(getCategoryProperty(), catId, resultDataBean.getQuery());
            mcqCatePro.setSubCatId(mockHomeBean.getSubCatId());
            MCQTestProperty testProperty = new MCQTestProperty()
                    .setMockBean(mockHomeBean)
                    .setResultMaintain(isResultMaintain)
                    .setSolution(isSolution)
                    .setInitialPosition(quePos)
                    .setTestId(resultDataBean.getMockTestId())
                    .setTime(resultDataBean.getTime())
                    .setTestTitle(resultDataBean.getTestTitle())
                    .setCategoryProperty(mcqCatePro);
            // A fresh attempt marks the mock as attempted and closes this screen. Solution mode
            // passes the result bean along and keeps this screen so the user can return to it.
            if (!isSolution)
                getDbUtil().updateSingleMockDatabase("is_attempted", resultDataBean.getMockTestId(), catId);
            else testProperty.setResultDataBean(resultDataBean);

            // Stats are saved only when a play attempt starts that is not resuming an earlier one.
            if (!isTestResumed && isPlay) {
                MCQStatsCreator.saveStatsData(activity, resultDataBean.getMockTestId(), catId, mockHomeBean.getSubCatId());
            }

            McqSdkManager.getInstance().startTest(getActivity(), testProperty);

            if (!isSolution) getActivity().finish();
        } else showErrorMessage();
    }

    @Override
    public void onUpdateResult(long t, String data) {
        // The time is stored before syncResult because the request sends it.
        totalTimeLong = t;
        syncResult();
    }

    private void setTime() {
        if (!MCQUtil.isEmptyOrNull(timeTaken)) {
            view.setTime(timeTaken);
        }
    }

    @Override
    public void isResumeAvailable(boolean isResumeAvailable) {
        this.isTestResumed = isResumeAvailable;
        view.isResumeAvailable(isResumeAvailable);
    }

    /**
     * Resume status is queried again every time the screen returns, with this presenter as the
     * listener. isResumeAvailable stores the flag that openMCQ checks.
     */
    public void onResume() {
        if (isResultMaintain) {
            getDbUtil().fetchTestResumeStatus(mockTestId, this);
        }

        if (isEnableTestReformEffect) {
            loadTestReformEffectData();
        }
    }

    public void syncResult() {
        if (apiStatus == APIStatus.NOT_STARTED) {
            apiStatus = APIStatus.RUNNING;
            // Prefers the bean's mock test id and falls back to the field when there is no bean.
            getNetworkUtil().syncResult(getTestParentIdForServer(), numberQue, correctAns, wrongAns, totalTimeLong, resultDataBean != null ? resultDataBean.getMockTestId() : mockTestId, title, activity.getPackageName(), getQueData(), new MCQNetworkUtil.ResultSyncCallback() {
                @Override
                public void onResultSynced(MCQTestRankBean mcqTestRankBean) {
                    apiStatus = APIStatus.COMPLETED;
                    testRankBean = mcqTestRankBean;
                    view.onStopShimmerAnimation();
                    // Shows the same rank text as the fetch path.
                    view.onHandleRanking(testRankBean.getUserTestRank() + "", "Out of " + testRankBean.getTotalCount());
                }

                @Override
                public void onResultSyncedError(Exception e) {
                    // The shimmer stops, but no ranking is shown.
                    apiStatus = APIStatus.NOT_STARTED;
                    view.onStopShimmerAnimation();
                }
            });
        }

    }

    private int getTestParentIdForServer() {
        // A category id of 0 falls back to the subcategory, so catId 0 with subCatId 15 sends 15.
        return (catId == 0) ? subCatId : catId;
    }

    private String getQueData() {
        // Only fields marked with Gson's @Expose are written; a null bean serialises as "null".
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(resultDataBean);
    }

    private void loadTestReformEffectData() {
        // Exceptions from the storage call are caught and printed, so onResume still completes.
        try {
            mcqTestHandler.getStorage().fetchTestEntities(mockTestId, new MCQCallback<List<MCQTestEntity>>() {
                @Override
                public void onCallback(List<MCQTestEntity> data) {
                    view.setReformEffect(data);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
