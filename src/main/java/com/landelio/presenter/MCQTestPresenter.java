/*
 * Runs a multiple-choice test screen: it reads test and category settings, loads questions either
 * from an in-memory list or through the database helper, builds the question adapter and sidebar,
 * and moves a shared position counter as the user steps through questions. Per-question answer
 * states live in dataAns, which the adapter can replace through onCustomOnTouch, and are tallied
 * into a result bean on submit or pause. A CountDownTimer shows elapsed time when the test has no
 * time limit and remaining time otherwise; it starts only once questions are loaded, and its ticks
 * stop once onStop clears the static active flag. Database callbacks return the inserted result
 * id, the loaded questions and the end of a paused save.
 */
package com.landelio.presenter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Toast;

import com.helper.util.BaseUtil;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.activity.MCQTestActivity;
import com.landelio.adapter.MCQQueAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.listeners.MCQTest;
import com.landelio.tasks.TaskBookmarkCheck;
import com.landelio.tasks.TaskBookmarkUpdate;
import com.landelio.tasks.TaskMaintainTestHistory;
import com.landelio.util.Logger;
import com.landelio.util.MCQConstant;
import com.landelio.util.MCQUtil;
import com.landelio.util.PlayData;
import com.landelio.util.database.MockTestDatabase;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;

public class MCQTestPresenter extends MCQBasePresenter implements MCQQueAdapter.OnCustomOnTouch,
        MCQTest.Presenter {
    /**
     * Selected option text per question, one entry per question, where an empty string means
     * nothing chosen; replaced by the saved list when a test resumes.
     */
    ArrayList<String> dataSelect;
    public ArrayList<MCQBaseMockTestBean> data;
    /**
     * Answer state code per question, built in setDataView; the adapter may hand back a new list
     * through onCustomOnTouch.
     */
    private ArrayList<Integer> dataAns;
    private LinkedHashMap<Integer, String> hashMapQuestionAnswer;
    /**
     * Zero-based index of the current question, pushed to the adapter with setPosition and shown
     * one-based in the sidebar.
     */
    public int count = 0;
    /**
     * The default of 20 only feeds the LIMIT text built in initData; setDataView overwrites
     * numberOfQue with the size of the loaded list.
     */
    private int correctAns = 0, wrongAns = 0, numberOfQue = 20;
    /**
     * Row id delivered by onInsertResult, used when saving a paused test and passed into the
     * result property.
     */
    private long resultId = 0;
    public boolean isPlay;
    public boolean isResultMaintain;
    private boolean isTestResumed;
    public int catId, subCatId, mockTestId;
    public String query;
    /**
     * Ordering text handed to the question fetch: "id ASC" keeps stored order, "RANDOM()"
     * shuffles, and a LIMIT suffix caps the count.
     */
    private String random = "id ASC";
    public boolean isSolution = false;
    private MCQResultDataBean preResultDataBean = null;
    private MCQTest.View v;
    private MCQResultDataBean resultDataBean;
    private String title;
    private MCQQueAdapter mcqQueAdapter;
    private View questionView;
    /**
     * mTimerMills holds the milliseconds the running timer has left and is refreshed on every
     * tick; secCount counts seconds elapsed while the screen is active.
     */
    private long mTimerMills = 19 * 60 * 1000, secCount = 0;
    private long mTotalTestTime;
    private CountDownTimer testTimer;
    /**
     * Static, so it is shared by every presenter instance; onStart sets it, onStop clears it, and
     * timer callbacks and proceedForResult check it.
     */
    private static boolean active = false;
    private boolean isEnablePause = true;
    /**
     * Last known bookmark state of the current question; flipped after each bookmark update.
     */
    private boolean isQueBookmark=false;

    /**
     * The activity must be an MCQTestActivity or the cast throws ClassCastException.
     */
    public void init(Activity activity, Intent intent, String catTable, View questionView) {
        v = (MCQTestActivity) activity;
        this.questionView = questionView;
        super.init(activity, intent, catTable);
    }

    @Override
    protected void initializeUI() {
        // Without a mock bean the screen cannot run, so it shows a message and finishes; otherwise
        // the view is prepared before initData, because initData calls handleViewVisible and sets
        // the title the toolbar uses.
        if (getMockBean() != null) {
            v.initUI();
            initData();
            v.setupToolbar(title);
            getTestDataFromDB();
        } else {
            MCQUtil.showToastCentre(activity, "Error in Mock Test. please open the other Test.");
            Logger.d(Logger.getClassPath(getClass(), "initializeUI") +
                    "MCQMockHomeBean getMockBean() == null");
            activity.finish();
        }

    }

    private void initData() {
        resultDataBean = new MCQResultDataBean();
        if (getMockBean() != null) {
            catId = getCategoryProperty().getCatId();
            subCatId = getCategoryProperty().getSubCatId();
            query = getCategoryProperty().getQuery();
            title = getTestProperty().getTestTitle();

            mockTestId = getTestProperty().getTestId();
            isResultMaintain = getTestProperty().isResultMaintain();
            isPlay = getTestProperty().isPlay();
            isSolution = getTestProperty().isSolution();
            isEnablePause = getTestProperty().isEnablePause();
            // Solution mode opens at the requested question; a running test keeps count at zero
            // until setDataView restores a saved position.
            if (isSolution) {
                count = getTestProperty().getInitialPosition();
            }
            // A saved result bean in the property marks this as a resumed test.
            preResultDataBean = getTestProperty().getResultDataBean();
            if (preResultDataBean != null) {
                isTestResumed = true;
            }

            // Result-keeping tests insert a result row now, whose id arrives later in
            // onInsertResult, and take every question, shuffled only if random tests are enabled.
            // Other tests pick a random subset, e.g. getNumberOfQue of 0 keeps the default and
            // gives "RANDOM() LIMIT 20". Solution mode keeps "id ASC".
            if (isResultMaintain && !isSolution) {
                insertResult(title, query, catId, subCatId, mockTestId);
                if (getTestProperty().isEnableRandomTest())
                    random = "RANDOM()";
            } else if (!isSolution) {
                int tmpNumOfQue = getTestProperty().getNumberOfQue();
                if (tmpNumOfQue != 0)
                    numberOfQue = tmpNumOfQue;
                random = "RANDOM() LIMIT " + numberOfQue;
            }

            int duration = getTestProperty().getTime();
            resultDataBean.setTime(duration);

            if (!isSolution) {
                if (isPlay) {
                    getMockBean().setTestTime(duration);
                }

                mTimerMills = mTimerMills - duration * 60000;
                // A test time of 0 means untimed: the timer gets one hour and counts elapsed
                // seconds; otherwise minutes become milliseconds, e.g. 15 gives 900000.
                if (getMockBean().getTestTime() == 0) {
                    mTimerMills = 60 * 60 * 1000;
                    secCount = 0;
                } else {
                    mTimerMills = getMockBean().getTestTime() * 60 * 1000;
                }
                mTotalTestTime = mTimerMills;
            }
            v.handleViewVisible(isSolution, isPlay, isEnablePause);

        }
    }

    /**
     * On the last question, Next asks to submit (test) or close (solution) instead of advancing;
     * with 10 questions, count 9 opens the dialog.
     */
    public void onNextClicked() {
        if (count == numberOfQue - 1) {
            if (!isSolution) {
                openDialog(TestState.SUBMIT);
            } else {
                openDialog(TestState.CLOSE);
            }
            return;
        }
        ++count;
        setData();
    }

    public void onPreviousClicked() {
        if (count == 0) {
            showToast("There is no previous Questions.");
            return;
        }
        --count;
        setData();
    }

    private void showToast(String msg) {
        if (activity != null)
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The bounds check keeps the report from indexing past the loaded questions.
     */
    public void openBugReportActivity() {
        if (data != null && data.size() > count)
            MCQUtil.openBugReportActivity(activity, data.get(count).getOptionQuestion(), data.get(count).getId());
    }

    /**
     * In solution mode there is nothing to submit, so it just goes back.
     */
    public void onSubmitClicked() {
        if (!isSolution) {
            openDialog(TestState.SUBMIT);
        } else {
            activity.onBackPressed();
        }

    }

    public void clearAnswerSelection() {
        mcqQueAdapter.clearSelection();
    }

    public enum TestState {
        SUBMIT, PAUSE, CLOSE
    }

    /**
     * startCountDown does nothing while a timer exists; after onStop a tick cancels and clears the
     * timer, so the next onStart builds a new one from the remaining mTimerMills.
     */
    public void onStart() {
        active = true;
        startCountDown();
    }

    public void onStop() {
        active = false;
    }

    /**
     * Guards dialogs and database calls once the activity, view or database helper is gone.
     */
    private boolean validate() {
        return getActivity() != null &&
                v != null &&
                getDbUtil() != null;
    }


    /**
     * The dialog cannot be cancelled, so only its buttons close it. In solution mode SUBMIT and
     * PAUSE fall through to the last branch and simply go back.
     */
    public void openDialog(TestState state) {
        if (!validate()) {
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity(), AppResources
                .StyleIds.dialogTheme);
        int idMsg;
        switch (state) {
            case SUBMIT:
                idMsg = AppResources.StringRes.msgSubmitTest;
                break;
            case PAUSE:
                idMsg = AppResources.StringRes.msgPauseTest;
                break;
            default:
                idMsg = AppResources.StringRes.msgCloseTest;
                break;
        }
        dialog.setMessage(idMsg).setPositiveButton("Proceed", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Submitting stops the timer, then tallies answers and opens the result screen;
                // pausing a result-keeping test saves progress, and the activity closes later in
                // onUpdateResult.
                if (state == TestState.SUBMIT && !isSolution) {
                    cleanTimer();
                    proceedForResult();
                } else if (state == TestState.PAUSE && !isSolution) {
                    cleanTimer();
                    if (isResultMaintain) {
                        insertDataAndFinish();
                    } else {
                        activity.onBackPressed();
                    }
                } else {
                    cleanTimer();
                    activity.onBackPressed();
                }
                dialog.dismiss();
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }

        });
        dialog.setCancelable(false);
        dialog.create().show();
    }


    private void insertResult(String title, String query, int catId, int subCatId, int mockTestId) {
        if (!validate()) {
            return;
        }
        // Passes this presenter as the callback; the new row id comes back through onInsertResult.
        getDbUtil().insertTestResult(title, query, catId, subCatId, mockTestId, this);
    }

    private void downloadDataFromDb(int mockTestId, int catId, boolean isSolution, boolean
            isPlay, String query, String random, MCQResultDataBean preResultDataBean, MCQTestProperty property) {
        if (!validate()) {
            return;
        }
        // Loaded questions and any saved result return through onDownloadDataFromDb;
        // isResultMaintain is read from the field, not from a parameter.
        getDbUtil().fetchTestDetail(getActivity(), mockTestId, catId, isSolution, isPlay, isResultMaintain, query, random, preResultDataBean, property, this);
    }


    private void updateTestDetail(MCQResultDataBean resultDataBean, long resultId) {
        if (!validate()) {
            return;
        }
        getDbUtil().updateTestDetail(resultDataBean, resultId, this);
    }

    private void setDataView() {
        // Navigation bounds follow the real number of loaded questions from here on.
        numberOfQue = data.size();
        dataAns = new ArrayList<>(numberOfQue);
        hashMapQuestionAnswer = new LinkedHashMap<>(numberOfQue);

        // A resumed test adopts the saved answer and selection lists, which must match the loaded
        // questions in length; a fresh test gets one QUE_NOT_ATTEMPTED and one empty selection per
        // question.
        if (preResultDataBean != null) {
            dataSelect = preResultDataBean.getDataSelect();
            dataAns = preResultDataBean.getDataAns();
        } else {
            dataSelect = new ArrayList<>(numberOfQue);
            for (int i = 0; i < numberOfQue; i++) {
                dataAns.add(MCQConstant.QUE_NOT_ATTEMPTED);
                dataSelect.add("");
            }
        }
        v.setSidebarAdapter(data, count + 1, numberOfQue, dataAns, getMockBean().isSeeAnswer());

        // Negative marking is shown with a leading minus, e.g. 0.25 becomes "-0.25".
        String mock_nm = "-" + getMockBean().getNegativeMarking();
        String mock_qm = "" + getMockBean().getQuestMarks();
        v.setDataOneTime(mock_nm, mock_qm);

        if (preResultDataBean != null && !isSolution)
            count = preResultDataBean.getPosition();

        // The adapter is fully configured before createView, then gets the position and any saved
        // answer map, and loadData renders last.
        mcqQueAdapter = new MCQQueAdapter(data, activity, this);

        mcqQueAdapter.setDataSelect(dataSelect);
        mcqQueAdapter.setDataAns(dataAns);
        mcqQueAdapter.setSeeAnswer(getMockBean().isSeeAnswer());
        mcqQueAdapter.setSolution(isSolution);
        mcqQueAdapter.setView(questionView);
        mcqQueAdapter.createView();
        mcqQueAdapter.setPosition(count);

        if (preResultDataBean != null && preResultDataBean.getHashMapQuestionAnswer() != null) {
            mcqQueAdapter.setHashMapQuestionAnswer(preResultDataBean.getHashMapQuestionAnswer());
        }
        mcqQueAdapter.loadData();

        v.isSeeAnswer(getMockBean().isSeeAnswer(), isSolution);
    }

    private void proceedForResult() {

        // Results are only produced while the screen is active; a timer finishing in the
        // background does nothing here.
        if (isActive()) {
            finalizeData();
            openResultScreen();
        }
    }

    private boolean isActive() {
        return active;
    }

    private boolean isActive1() {
        if (!active && activity != null) {
            if (Build.VERSION.SDK_INT > 17 && !activity.isDestroyed()) {
                active = true;
            } else if (activity.getCurrentFocus() != null) {
                active = true;
            }
        }
        return active;
    }


    private void openResultScreen() {
        if (!isActive()) {
            return;
        }
        Intent intent = new Intent(activity, McqSdkManager.getInstance().getResultActivity());
        MCQTestProperty resultProperty = getBaseResultProperty();
        // secCount is in seconds, so it is turned into milliseconds for the time-taken text; the
        // test activity finishes so back does not return to it.
        resultProperty.setTimeTaken(BaseUtil.timeTaken(resultDataBean.getSecCount() * 1000L));
        intent.putExtra("result_property", resultProperty);
        activity.startActivity(intent);
        activity.finish();
    }

    private MCQTestProperty getBaseResultProperty() {
        return MCQUtil.getResultProperty(correctAns, numberOfQue, wrongAns, title, resultId,
                true, isPlay, isResultMaintain, getMockBean(), resultDataBean, MCQUtil.getCatProperty(getCategoryProperty(), catId));
    }

    private void finalizeData() {
        // A null or empty answer list returns early and leaves the result bean as it was.
        if (dataAns == null || dataAns.size() <= 0) {
            return;
        }
        correctAns = 0;
        wrongAns = 0;

        // Tallies answer states, e.g. CORRECT, WRONG, NOT_ATTEMPTED, CORRECT gives 2 correct and 1
        // wrong.
        int s = dataAns.size();
        for (int i = 0; i < s; i++) {
            if (dataAns.get(i) == MCQConstant.QUE_ATTEMPTED_CORRECT) {
                correctAns++;
            }
            else if (dataAns.get(i) == MCQConstant.QUE_ATTEMPTED_WRONG) {
                wrongAns++;
            }
        }
        resultDataBean.setMockHomeBean(getMockBean());
        resultDataBean.setCatId(catId);

        resultDataBean.setCorrectAns(correctAns);
        resultDataBean.setWrongAns(wrongAns);
        resultDataBean.setNumberOfQue(numberOfQue);
        resultDataBean.setTestTitle(title);
        resultDataBean.setMockTestId(mockTestId);
        resultDataBean.setQuery(query);
        resultDataBean.setDataAns(dataAns);

        resultDataBean.setHashMapQuestionAnswer(getHashMapQuestionAnswer());

        // Untimed tests store elapsed seconds as the end time, timed ones the milliseconds left;
        // onDownloadDataFromDb reads these back the same way on resume.
        if (getMockBean() != null && getMockBean().getTestTime() == 0) {
            resultDataBean.setEndTime(secCount);
        } else {
            resultDataBean.setEndTime(mTimerMills);
        }

        resultDataBean.setSecCount(secCount);
        resultDataBean.setPosition(mcqQueAdapter.getPosition());
        resultDataBean.setDataSelect(mcqQueAdapter.getDataSelect());

    }

    /**
     * Fills the same map each call, keyed by question id in question order, so repeat calls
     * overwrite values; a question with no selection entry maps to "".
     */
    private LinkedHashMap<Integer, String> getHashMapQuestionAnswer() {
        for (int i = 0; i < numberOfQue; i++) {
            if (data.size() > i) {
                hashMapQuestionAnswer.put(data.get(i).getId(),
                        mcqQueAdapter != null && mcqQueAdapter.getDataSelect() != null &&
                                mcqQueAdapter.getDataSelect().size() > i ? mcqQueAdapter.getDataSelect().get(i) : "");
            }

        }
        return hashMapQuestionAnswer;
    }

    private void getTestDataFromDB() {
        data = new ArrayList<>();
        // When the bean does not ask for the cache and an in-memory list exists, a copy of it is
        // used directly with no saved result, so nothing is resumed.
        if (getMockBean() != null && !getMockBean().isFetchFromCache() && PlayData.getList() != null) {
            onDownloadDataFromDb(new ArrayList<MCQBaseMockTestBean>(PlayData.getList()), null);
        } else {
            downloadDataFromDb(mockTestId, catId, isSolution, isPlay, query, random, preResultDataBean, getTestProperty());
        }
    }

    /**
     * Only result-keeping tests outside solution mode are written back; the activity then closes
     * in onUpdateResult.
     */
    private void insertDataAndFinish() {
        finalizeData();
        if (isResultMaintain && !isSolution) {
            updateTestDetail(resultDataBean, resultId);
        }
    }

    private void startCountDown() {
        // Starts only with no running timer, outside solution mode and with questions loaded, so
        // whichever of onStart or loading finishes last actually starts it.
        if (testTimer == null && !isSolution && data != null && data.size() > 0) {
            if (getMockBean().getTestTime() == 0)
                startCountDownAsc();
            else
                startCountDownDsc();
        }
    }

    /**
     * Counts down at most the remaining hour, but displays elapsed time from secCount; when the
     * hour runs out it submits if active, else finishes the activity.
     */
    private void startCountDownAsc() {
        cleanTimer();
        testTimer = new CountDownTimer(mTimerMills, 1000) {
            @Override
            public void onTick(long millis) {
                mTimerMills = millis;
                if (isActive()) {
                    secCount++;
                    // e.g. secCount 125 shows "02:05".
                    long second = secCount % 60;
                    long minute = secCount / 60;
                    String result = String.format(Locale.US, "%02d", minute) + ":" +
                            String.format(Locale.US, "%02d", second);
                    v.updateTime(result);
                } else {
                    cleanTimer();
                }
            }

            @Override
            public void onFinish() {
                if (isActive()) {
                    cleanTimer();
                    proceedForResult();
                } else if (activity != null) {
                    activity.finish();
                }
            }
        }.start();
    }

    private void cleanTimer() {
        if (testTimer != null) {
            testTimer.cancel();
            testTimer = null;
        }
    }

    private void pauseTimer() {
        testTimer.cancel();
    }

    /**
     * Shows the time left, e.g. 754000 ms gives 754 seconds and "12:34"; secCount still grows so
     * time taken can be reported.
     */
    private void startCountDownDsc() {
        cleanTimer();
        testTimer = new CountDownTimer(mTimerMills, 1000) {
            @Override
            public void onTick(long millis) {
                mTimerMills = millis;
                if (isActive()) {
                    secCount++;

                    int seconds = (int) (millis / 1000);
                    int minutes = seconds / 60;
                    seconds = seconds % 60;
                    String result = String.format(Locale.US, "%02d", minutes) + ":" +
                            String.format(Locale.US, "%02d", seconds);
                    v.updateTime(result);
                } else {
                    cleanTimer();
                }
            }

            @Override
            public void onFinish() {
                if (isActive()) {
                    cleanTimer();
                    proceedForResult();
                }
            }
        }.start();
    }

    /**
     * Live counts only when answers may be seen; questions with neither code 1 nor 2 count as
     * skipped, e.g. 20 questions with 8 and 3 give "Skipped 9".
     */
    public void updateTotalCount() {
        if (data != null && dataAns != null &&
                getMockBean().isSeeAnswer()) {

            correctAns = 0;
            wrongAns = 0;
            int pos = data.size();
            for (int i = 0; i < dataAns.size(); i++) {
                // correct
                if (dataAns.get(i) == 1) {
                    correctAns++;
                }
                // wrong
                else if (dataAns.get(i) == 2) {
                    wrongAns++;
                }
            }

            String countNA = "Skipped " + (pos - (correctAns + wrongAns));
            String countRight = "Correct " + correctAns;
            String countWrong = "Wrong " + wrongAns;
            v.updateCountViews(countRight, countWrong, countNA);
        }
    }

    public void setData() {
        // An out-of-range count is ignored, leaving the current question on screen.
        if (data.size() > count && count >= 0) {
            mcqQueAdapter.setPosition(count);
            mcqQueAdapter.loadData();
            refreshSidebarList();
            checkBookmark();
        }
    }

    private void refreshSidebarList() {
        // count + 1 gives the sidebar a one-based question number.
        v.refreshSidebarAdapter(data, count + 1, numberOfQue, dataAns, getMockBean().isSeeAnswer());
        mcqQueAdapter.setExplanation();
    }

    @Override
    public void onDownloadDataFromDb(ArrayList<MCQBaseMockTestBean> data, MCQResultDataBean
            PreResultDataBean) {

        // A saved result from the database is used only when the property supplied none, but
        // either source marks the test as resumed.
        if (preResultDataBean == null && PreResultDataBean != null) {
            this.preResultDataBean = PreResultDataBean;
        }
        if (PreResultDataBean != null) {
            isTestResumed = true;
        }
        this.data = data;
        if (data != null && data.size() > 0) {
            setDataView();
            setData();
            if (!isSolution) {
                // Untimed: elapsed seconds come from the saved end time and the hour is reduced by
                // them, e.g. endTime 300 gives 3600000 - 300000 = 3300000 ms. Timed outside play
                // mode: the saved milliseconds left become the timer. Play mode keeps the full
                // duration. Saved secCount then replaces the elapsed count.
                if (preResultDataBean != null) {
                    if (getMockBean() != null && getMockBean().getTestTime() == 0) {
                        secCount = preResultDataBean.getEndTime();
                        mTimerMills = 60 * 60 * 1000;
                        mTotalTestTime = mTimerMills - secCount * 1000;
                        mTimerMills = mTotalTestTime;
                    } else if (!isPlay) {
                        mTotalTestTime = mTimerMills = preResultDataBean.getEndTime();
                    }
                    secCount = preResultDataBean.getSecCount();
                }
                startCountDown();
            }
        }
        // History is recorded with this tag even when no questions were loaded.
        String tagResult = (isSolution) ? "Solution" : (isTestResumed) ? "Resumed" : "Attempted";


        new TaskMaintainTestHistory(
                McqSdkManager.getInstance().getStorageHelper(activity),
                tagResult,
                isSolution,
                getTestProperty()).execute();

    }

    @Override
    public void onInsertResult(long rowNumber) {
        this.resultId = rowNumber;
    }

    /**
     * Closes the screen once a paused test has been written back.
     */
    @Override
    public void onUpdateResult() {
        activity.finish();
    }

    /**
     * The adapter's answer list replaces ours so tallies and sidebar follow it; false means the
     * change was rejected and only a message is shown.
     */
    @Override
    public void onCustomOnTouch(View v, boolean isCorrect, ArrayList<Integer> dataAns) {
        this.dataAns = dataAns;
        if (isCorrect) {
            refreshSidebarList();
        } else {
            showToast("You cannot change your answer.");
        }
    }

    /**
     * The check runs as a task and the icon is set from its callback.
     */
    private void checkBookmark() {
        if (data != null && data.size() > count) {
            new TaskBookmarkCheck(McqSdkManager.getInstance().getStorageHelper(activity), data.get(count), mockTestId, catId, new MCQCallback<Boolean>() {
                @Override
                public void onCallback(Boolean isAdded) {
                    updateBookmarkIcon(isAdded);
                }
            }).execute();
        }
    }

    private void updateBookmarkIcon(boolean isAdded) {
        isQueBookmark=isAdded;
        v.updateBookmarkIcon(isAdded);
    }

    public void updateQuestionBookmarkStatus() {
        if (data != null && data.size() > count) {
            MockTestDatabase storageHelper = McqSdkManager.getInstance()
                    .getStorageHelper(activity);
            // The icon flips to the opposite of the last known state whatever value the callback
            // receives.
            new TaskBookmarkUpdate(storageHelper, data.get(count), mockTestId, catId, subCatId, new MCQCallback<Boolean>() {
                @Override
                public void onCallback(Boolean inserted) {
                    updateBookmarkIcon(!isQueBookmark);
                }
            }).execute();

        }

    }
}
