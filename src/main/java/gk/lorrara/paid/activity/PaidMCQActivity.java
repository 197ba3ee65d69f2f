/*
 * Runs a timed mock test with up to ten sections. It loads the test from DbHelper on a background
 * task, builds one answer-record list per section, and lets the user move between questions and
 * sections while a countdown timer runs. Each question is rendered as HTML in web views from the
 * chosen language's strings. Taps on options, typed answers, review marks and bookmarks write into
 * the record for the current section and question. The records are kept by section id in resultMap
 * and are the same lists later attached to the result, so answers and times recorded during the
 * test flow straight into what is paused or submitted.
 */
package gk.lorrara.paid.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.TransactionTooLargeException;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;
import lorrara.paid.R;
import gk.lorrara.paid.adapter.PaidQuestionListAdapter;
import gk.lorrara.paid.data.DataHolder;
import gk.lorrara.paid.dialog.AdapterCallback;
import gk.lorrara.paid.dialog.SectionDialog;
import gk.lorrara.paid.listeners.PaidResponse;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.PaidTestCat;
import gk.lorrara.paid.model.TempResult;
import gk.lorrara.paid.tasks.TaskBookmarkCheck;
import gk.lorrara.paid.tasks.TaskBookmarkUpdate;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.Logger;
import gk.lorrara.paid.util.PopupProgress;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportNetworkUtil;
import gk.lorrara.paid.util.SupportUtil;
import gk.lorrara.paid.util.TaskTestOrResultDeleteWithFinish;
import gk.lorrara.paid.util.VerifyTestBeforeStart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Implements the click, touch, spinner-selection and question-list callbacks itself, so one
 * onClick handles every button and option row and one onTouch handles every option web view.
 */
public class PaidMCQActivity extends BaseAdAppCompatActivity implements View.OnClickListener,
        View.OnTouchListener,
        AdapterView.OnItemSelectedListener,
        PaidQuestionListAdapter.OnCustomClick {

    /**
     * Rebuilt for each section in updateList and null until the first section is shown; the notify
     * calls check for that.
     */
    private PaidQuestionListAdapter paidQuestionListAdapter;

    private ImageView ivBookmark, ivLanguage;
    private WebView wvQue, wvDir;
    private TextInputLayout tilAnsOne;
    private TextInputEditText etAnsOne;
    private TextView tvTime, tvQueMarks, tvNegativeMarks, tvDir, tvDirSwitch, tvQueCount;
    /**
     * Option views are held in three parallel arrays, index 0 to 4 for options 1 to 5, so one
     * index picks an option's web view, label and row.
     */
    private WebView[] webViews;
    private LinearLayout[] linearLayouts;
    private TextView[] textViews;
    private Spinner spSec, spDlgSec;
    /**
     * Result of an earlier paused attempt read from DataHolder, or null for a fresh start; it
     * decides whether records are built new or restored and how much time is left.
     */
    private TempResult previousResult;
    private LinearLayout llDir, btnMarkedReview;
    private View vDlg;
    private View vAdMcqProcessHolder;
    private RecyclerView recyclerView;
    /**
     * directionViewMore is true while the direction is collapsed, so the next tap on its row
     * expands it; isGridView picks the grid or list layout for the question list.
     */
    private boolean directionViewMore, isLangEng, isGridView;
    /**
     * Last question index per section id, so going back to a section reopens the question that was
     * open when it was left.
     */
    private HashMap<Integer, Integer> sectionLastPosition;
    private PaidMockTest paidMockTest;
    private PaidQuestion currentQue;
    private PaidTestCat currentSec;
    private SupportNetworkUtil networkUtil;
    /**
     * Strings of the current question in the selected language, rewritten by setDataEng or
     * setDataHindi before each render, plus the text and background colours passed into the HTML.
     */
    private String
            que, ansOne, ansTwo, ansThree, ansFour, ansFive, direction, textColor, bgColor;
    /**
     * secPosition is 1-based (section slot 1 to 10, as getSection expects), while quePosition is a
     * 0-based index into the current section's question and record lists.
     */
    private int secPosition = 1, quePosition = 0, sectionCount, packageId;
    /**
     * seconds is the test time still left and drops by one on every timer tick.
     */
    private int minute, seconds;
    RelativeLayout rlNativeAd;
    private DbHelper dbHelper;
    /**
     * Indexed by section slot minus one, matching the 0-based positions of the spinners and
     * section dialogs.
     */
    private String[] sectionsName;
    private Activity activity;

    /**
     * A synthetic ACTION_UP event that onClick passes to onTouch, so a tap on an option row is
     * handled exactly like a tap on its web view.
     */
    private MotionEvent motionEvent;
    /**
     * Ticks counted by the timer in this session only, unlike testAllSeconds minus seconds, which
     * also covers time used before a resume.
     */
    private int currentTestSeconds = 0;
    /**
     * Wall-clock time at which the open question started being timed; handleTotalTakenTimeQue adds
     * the time since this value to the question's record.
     */
    private double currentQueInitTime;//milliseconds
    /**
     * One record list per section id, in the same order as that section's question list, so index
     * quePosition gives the record of the open question.
     */
    private HashMap<Integer, List<PaidMockTestResult>> resultMap;
    private PaidResult result = new PaidResult();
    /**
     * isTimerPause is set when a tick arrives while the screen is not active, and onStart uses it
     * to restart the countdown.
     */
    private boolean isPracticeTest = false, isTimerPause = false, isQueBookmark;
    private CountDownTimer countDownTimer;
    /**
     * Full test length in seconds, fixed at start; elapsed time is derived as this minus seconds.
     */
    private int testAllSeconds = 0;
    private String fontSizeQue = "large";
    private SectionDialog sectionDialog, sectionDialogPosition;

    private InputMethodManager imm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportUtil.setFullScreenActivity(getWindow());
        setContentView(R.layout.activity_paid_mcq);
        networkUtil = new SupportNetworkUtil(getApplication());
        try {
            // The static flag is set before loading so the first timer ticks update the screen.
            active = true;
            initDataFromArgs();
        } catch (TransactionTooLargeException e) {
            finish();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initResultMap() throws Exception {
        // Both maps are rebuilt here and sectionsName is sized by sectionCount, so initSecCount
        // must have run first.
        resultMap = new HashMap<>(sectionCount);
        sectionLastPosition = new HashMap<>(sectionCount);
        sectionsName = new String[sectionCount];
        // A fresh start gives every section new records; a resumed one reuses the saved lists
        // where they are complete.
        if (previousResult == null) {
            initResultMapList(paidMockTest.getCat1(), 0);
            initResultMapList(paidMockTest.getCat2(), 1);
            initResultMapList(paidMockTest.getCat3(), 2);
            initResultMapList(paidMockTest.getCat4(), 3);
            initResultMapList(paidMockTest.getCat5(), 4);
            initResultMapList(paidMockTest.getCat6(), 5);
            initResultMapList(paidMockTest.getCat7(), 6);
            initResultMapList(paidMockTest.getCat8(), 7);
            initResultMapList(paidMockTest.getCat9(), 8);
            initResultMapList(paidMockTest.getCat10(), 9);
        } else {
            setDataWithPreviousResult(paidMockTest.getCat1(), 0);
            setDataWithPreviousResult(paidMockTest.getCat2(), 1);
            setDataWithPreviousResult(paidMockTest.getCat3(), 2);
            setDataWithPreviousResult(paidMockTest.getCat4(), 3);
            setDataWithPreviousResult(paidMockTest.getCat5(), 4);
            setDataWithPreviousResult(paidMockTest.getCat6(), 5);
            setDataWithPreviousResult(paidMockTest.getCat7(), 6);
            setDataWithPreviousResult(paidMockTest.getCat8(), 7);
            setDataWithPreviousResult(paidMockTest.getCat9(), 8);
            setDataWithPreviousResult(paidMockTest.getCat10(), 9);
            // Runs after every section has been put at question 0, so only the section being
            // resumed reopens at its saved question.
            sectionLastPosition.put(getCurrentSection().getId(), quePosition);
        }
    }

    private void setDataWithPreviousResult(PaidTestCat pmt, int pos) {
        // Slots without a section are skipped, leaving no map entry and a null name in
        // sectionsName.
        if (pmt == null) {
            return;
        }
        // A section whose question count is 0 but which carries questions takes the list size, so
        // the count check below and later loops use the real size.
        if (pmt.getNoOfQuestions() == 0 && pmt.getPaidQuestions() != null) {
            pmt.setNoOfQuestions(pmt.getPaidQuestions().size());
        }
        if (pmt.getNoOfQuestions() > 0) {
            sectionsName[pos] = pmt.getTitle();
            double takenTime = 0;
            List<PaidMockTestResult> list;
            // Saved lists are matched to sections by position pos; if the outer list is missing,
            // too short for pos, or any saved list is null or empty, this section gets new records
            // instead.
            if (previousResult.getPaidMockTestResults() == null || previousResult.getPaidMockTestResults().size() <= pos
                    || !isPaidMockTestResultsNotNull(previousResult.getPaidMockTestResults())) {
                list = new ArrayList<>(pmt.getNoOfQuestions());
                for (PaidQuestion question : pmt.getPaidQuestions()) {
                    // Each record starts from the question id, its English answer and the section
                    // id.
                    list.add(new PaidMockTestResult(question.getId(), question.getOptionAnswerEng(), pmt.getId()));
                }
                resultMap.put(pmt.getId(), list);
            } else {
                // The saved list object itself becomes this section's record list, so answers and
                // times already given carry on.
                resultMap.put(pmt.getId(), previousResult.getPaidMockTestResults().get(pos));
                list = previousResult.getPaidMockTestResults().get(pos);
                for (PaidMockTestResult pmtr : list) {
                    takenTime += pmtr.getTimeTaken();
                }
            }
            // Section time used is the sum of per-question times converted from milliseconds to
            // whole seconds: records of 40000 and 55500 ms give 95 seconds. A section with new
            // records gets 0.
            pmt.setTimeConsume((int) TimeUnit.MILLISECONDS.toSeconds((long) takenTime));
            // Puts the section at its first question.
            sectionLastPosition.put(pmt.getId(), 0);
        }
    }

    /**
     * Returns false as soon as one saved list is null or empty; an empty outer list gives true.
     */
    private boolean isPaidMockTestResultsNotNull(List<List<PaidMockTestResult>> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) == null || list.get(i).size() < 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Same record building as the fresh branch of setDataWithPreviousResult, without any time
     * restore.
     */
    private void initResultMapList(PaidTestCat pmt, int pos) {
        if (pmt == null) {
            return;
        }
        if (pmt.getNoOfQuestions() == 0 && pmt.getPaidQuestions() != null) {
            pmt.setNoOfQuestions(pmt.getPaidQuestions().size());
        }
        if (pmt.getNoOfQuestions() > 0) {
            sectionsName[pos] = pmt.getTitle();
            List<PaidMockTestResult> list = new ArrayList<>(pmt.getNoOfQuestions());
            for (PaidQuestion question : pmt.getPaidQuestions()) {
                list.add(new PaidMockTestResult(question.getId(), question.getOptionAnswerEng(), pmt.getId()));
            }
            resultMap.put(pmt.getId(), list);
            sectionLastPosition.put(pmt.getId(), 0);
        }
    }

    /*
     * 1->Submit
     * 0->save
     * */
    private void proceedForResult(int method) {
        // Order matters: time on the open question is added to its record first, then the result
        // is filled from the records and checked, so what is stored or sent includes the last
        // question's time.
        try {
            handleTotalTakenTimeQue();
            setDataForResult(method);
            verifyResult();
            // Practice tests, and the case with no activity, go to saveData with status 1; other
            // tests are sent when online and go to saveData with status 2 when offline.
            if (method == 1) {
                if (activity == null || result.isPracticeTest()) {
                    saveData(1);
                } else {
                    if (SupportUtil.isConnected(activity)) {
                        sendUserResult(method);
                    } else {
                        SupportUtil.showToastInternet(activity);
                        saveData(2);
                    }
                }
            } else {
                // Pause (method 0) goes to saveData with status 0.
                saveData(method);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveData(int status) {
        // The status goes on the result before it is stored, so the stored copy carries it.
        if (result != null) {
            result.setStatus(status);
        }
        if (status == 0) {
            SupportUtil.showToastCentre(this, "Saving Current Data");
        } else if (status == 2) {
            SupportUtil.showToastCentre(this, "Please connect to internet to see result." +
                    " Saving Current Data.");
        }

        // On success, a returned state of 1 opens the result screen, and the screen closes in
        // every success case; on error nothing happens and the test stays open.
        networkUtil.insertResult(status, result, new PaidResponse.Callback<Integer>() {
            @Override
            public void onSuccess(Integer state) {
                if (state == 1) {
                    openResult(false);
                }
                closeActivity(state);
            }

            @Override
            public void onError(Exception ex) {
            }
        });
    }

    /**
     * Starts the result screen with the result and the given flag, schedules this screen to close,
     * then starts the full-screen ad screen.
     */
    private void openResult(boolean fromResult) {
        Intent intent = new Intent(this, PaidResultActivity.class);
        intent.putExtra("data", result);
        intent.putExtra("type", fromResult);
        startActivity(intent);
        closeActivity(0);
        startActivity(new Intent(this, ShowFullAdActivity.class));
    }

    private void sendUserResult(int status) {
        // Callbacks from the network call can replace result, delete global data for it, or fall
        // back to saveData with the status they give.
        networkUtil.sendUserResult(activity.getApplication(), status, result, packageId, new SupportNetworkUtil.UserResultCallback() {
            @Override
            public void onTestSubmitted(boolean state) {
                if (state) {
                    // Only a successful submit moves to the result screen; a failed one shows the
                    // error message and leaves the test open.
                    openResult(state);
                }
            }

            @Override
            public void onResultUpdate(PaidResult pr) {
                // Replaces the result object, so later saves from this screen use the version
                // passed back by the callback.
                result = pr;
            }

            @Override
            public void onDeleteGlobalData(boolean state) {
                deleteGlobalData();
            }

            @Override
            public void onUpdateTestData(int method) {
                saveData(method);
            }

            @Override
            public void onFailedToSubmitTest(Exception ex) {
                SupportUtil.showToastCentre(PaidMCQActivity.this, ex.getMessage());
            }

        });

    }

    /**
     * Uses the current result id, so it acts on whatever result is held at the time of the call.
     */
    private void deleteGlobalData() {
        networkUtil.deleteGlobalData(result.getId());
    }

    /**
     * Serialises a clone of the result with its section list removed; returns null if cloning is
     * not supported.
     */
    private String createJSON() {
        Gson gson = new Gson();
        String json = null;
        try {
            PaidResult temp = result.getClone();
            temp.setTestCats(null);
            json = gson.toJson(temp);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Hands the filled result to SupportNetworkUtil for its duplicate check before it is stored or
     * sent.
     */
    private void verifyResult() {
        Logger.e("verifyResult", "Start");
        networkUtil.verifyUniqueQuestions(result);
        Logger.e("verifyResult", "End");

    }

    /**
     * Works on the result's list of record lists in place: a list is removed when it is null,
     * empty, or its first record's section id was already seen.
     */
    private void verifyResult1() {
        if (result != null && result.getPaidMockTestResults() != null &&
                result.getPaidMockTestResults().size() > 0) {

            List<Integer> ints = new ArrayList<>();

            for (int i = 0; i < result.getPaidMockTestResults().size(); i++) {
                if (result.getPaidMockTestResults().get(i) == null || result.getPaidMockTestResults().get(i).size() <= 0 ||
                        ints.contains(result.getPaidMockTestResults().get(i).get(0).getSecId())) {
                    result.getPaidMockTestResults().remove(i);
                    continue;
                }
                // The first record's section id stands for the whole list.
                ints.add(result.getPaidMockTestResults().get(i).get(0).getSecId());
            }
        }
    }

    /**
     * finish is posted rather than called: 1000 ms later for method 1 and 1 ms later otherwise, so
     * it runs after the current callback returns.
     */
    private void closeActivity(int method) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, method == 1 ? 1000 : 1);
    }

    /**
     * Set data into result object
     */
    private void setDataForResult(int method) {
        // result can be replaced by onResultUpdate, so it is checked before it is filled.
        if (result != null) {
            // Positions are stored so that a later resume reopens this section and question.
            result.setLastQuePos(quePosition);
            result.setLastSectionPos(secPosition);
            result.setSectionCount(sectionCount);
            result.setMockId(paidMockTest.getId());
            result.setPackageId(packageId);
            result.setPackageTitle(packageTitle);
            result.setTitle(paidMockTest.getTitle());
            result.setEndTimeStamp(System.currentTimeMillis());
            // Time taken covers the whole test, including time used before a resume, because
            // seconds already had that time subtracted at start.
            result.setTimeTaken(getTakenTime());
            // Fresh outer lists on every call, so sections are not added twice when this runs
            // again.
            result.setPaidMockTestResults(new ArrayList<List<PaidMockTestResult>>(sectionCount));
            result.setTestCats(new ArrayList<PaidTestCat>(sectionCount));

            // Called for all ten slots in order; empty slots and slots without records add
            // nothing, so the two lists stay paired by index.
            insertListForResult(result, paidMockTest.getCat1());
            insertListForResult(result, paidMockTest.getCat2());
            insertListForResult(result, paidMockTest.getCat3());
            insertListForResult(result, paidMockTest.getCat4());
            insertListForResult(result, paidMockTest.getCat5());
            insertListForResult(result, paidMockTest.getCat6());
            insertListForResult(result, paidMockTest.getCat7());
            insertListForResult(result, paidMockTest.getCat8());
            insertListForResult(result, paidMockTest.getCat9());
            insertListForResult(result, paidMockTest.getCat10());
        }

    }

    /**
     * Alternative elapsed time: the previous attempt's saved time plus this session's ticks, in
     * milliseconds.
     */
    private long getTakenTime1() {
        return ((previousResult == null ? 0 : previousResult.getTimeTaken()) + currentTestSeconds * 1000);
    }

    /**
     * Elapsed milliseconds from the timer: a 30-minute test (1800 s) with 1200 s left gives 600000
     * ms.
     */
    private long getTakenTime() {
        return (testAllSeconds - seconds) * 1000;
    }

    /**
     * A copy of each section with its question list cleared is put in the result, so the live
     * test data keeps its questions.
     */
    private void insertListForResult(PaidResult pr, PaidTestCat pmt) {
        // Only sections that have a record list are added.
        if (pmt != null && resultMap.get(pmt.getId()) != null) {
            List<PaidQuestion> questions = pmt.getPaidQuestions();
            // Questions are taken off before the JSON round trip so the copy is made without them,
            // then put back on the live section.
            pmt.setPaidQuestions(null);
            Gson gson = new Gson();
            // The Gson round trip builds a separate section object, so later changes to the live
            // section, such as its time used, do not reach the result.
            pr.getTestCats().add(gson.fromJson(gson.toJson(pmt), PaidTestCat.class));
            pmt.setPaidQuestions(questions);
            // The record list is added by reference, so it is the same list the screen keeps
            // writing to.
            pr.getPaidMockTestResults().add(resultMap.get(pmt.getId()));
        }
    }

    /**
     * Static, so it is shared by every instance of this screen; the timer reads it to decide
     * whether to update the view or pause.
     */
    static boolean active = false;
    private String packageTitle;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
        try {
            // After returning to the screen, the countdown restarts only if a tick found the
            // screen inactive and cancelled the timer.
            if (isTimerPause) {
                startCountDown();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing the flag makes the next timer tick record the question time and cancel the
        // timer.
        active = false;
    }


    private void initDataFromArgs() throws Exception {
        // Kept for toasts and inner-class callbacks and for the null check in proceedForResult.
        activity = this;
        textColor = SupportUtil.getColor(this, R.color.paid_text);
        bgColor = SupportUtil.getColor(this, R.color.paid_webview_bg);

        // Not used when resuming, since initDataObject then takes the practice flag from the
        // previous result.
        isPracticeTest = getIntent().getBooleanExtra("IS_PRACTICE_TEST", false);

        // A missing test id gives 0, for which dataFromDb fetches nothing and the screen closes
        // with an error toast.
        int test_id = getIntent().getIntExtra("data", 0);
        packageTitle = getIntent().getStringExtra("Title");
        packageId = getIntent().getIntExtra("cat_id",0);

        initData(test_id);
    }

    private void initData(int testId) {
        dbHelper = PaidManager.getInstance(this).getDatabase();
        // A result saved by an earlier paused attempt, if DataHolder holds one.
        previousResult = DataHolder.getTempResult();
        // Built once and reused for every forwarded option-row click; onTouch reads only its
        // action.
        motionEvent = MotionEvent.obtain(100, 100, MotionEvent.ACTION_UP, 0f, 0f, 0);
        dataFromDb(testId);
    }

    public void dataFromDb(Integer... params) {
        // The test is read off the main thread; the callback then checks it and builds the screen.
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Without a database, an id, or an id above 0, no fetch is made and paidMockTest
                // stays null.
                if (dbHelper != null && params != null && params.length > 0 && params[0] > 0) {
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            paidMockTest = dbHelper.fetchPaidMock(params[0]);
                            return null;
                        }
                    });
                }
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // A missing test, a missing first section, or a test with no questions closes the
                // screen, so init only runs when section 1 is present.
                if (paidMockTest == null || paidMockTest.getCat1() == null || paidMockTest.getNoOfQuestions() <= 0) {
                    SupportUtil.showToastCentre(activity, "Error, Please Try Again");
                    finish();
                    return;
                }
                init();
            }
        });
    }
    private void init() {
        try {
            // Data objects are built before verification because VerifyTestBeforeStart is given
            // sectionCount, seconds and result.
            initDataObject();
            startTestBeforeResult();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startTestBeforeResult() {
        // Verification picks the path: syncResult submits at once, onSuccess builds the views and
        // starts the timer, and the error callbacks delete the stored result or the test.
        new VerifyTestBeforeStart(this, paidMockTest, sectionCount, seconds, result, new VerifyTestBeforeStart.OnVerifyTestCallback() {
            @Override
            public void syncResult() {
                proceedForResult(1);
            }

            @Override
            public void onSuccess() {
                afterResultBeforeTestStart();
            }

            @Override
            public void onResultError() {
                deleteResult();
            }

            @Override
            public void onTestDataError() {
                deleteTest();
            }
        }).startVerifying();
    }

    private void deleteResult() {
        // A stored result (id above 0) is deleted; with none, the test data is deleted instead.
        if (result.getId() > 0) {
            SupportUtil.showToastCentre(activity, "Error, please restart Test");
            new TaskTestOrResultDeleteWithFinish(this, 0, result.getId()).execute();
        } else {
            deleteTest();
        }
    }

    private void deleteTest() {
        SupportUtil.showToastCentre(activity, "Error, please refresh Test and Start Again");
        // Passes both the test id and the result id to the delete task.
        new TaskTestOrResultDeleteWithFinish(this, paidMockTest.getId(), result.getId()).execute();
    }

    private void afterResultBeforeTestStart() {
        try {
            // Views are found before any data is shown, and the spinners are filled after the
            // first section is displayed, so the selection they set matches secPosition and the
            // callback it fires changes nothing; the timer starts last.
            setStatusColor();
            initView();
            updateDataInView();
            updateSpinner();
            startCountDown();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initDataObject() throws Exception {
        // Each test opens with the question list as a grid.
        isGridView = true;
        result.setStartTimeStamp(System.currentTimeMillis());
        int testTime = paidMockTest.getTestTime();
        minute = testTime;
        // Example: a 30-minute test starts with seconds and testAllSeconds both at 1800.
        seconds = testTime * 60;
        testAllSeconds = testTime * 60;
        if (previousResult == null) {
            result.setPracticeTest(isPracticeTest);
            result.setDate(DbHelper.getInstance(this).getDate(result.getStartTimeStamp()));
        } else {
            isPracticeTest = previousResult.isPractice();
            result.setPracticeTest(isPracticeTest);
            // Minutes come from the per-question times, while seconds come from the result's total
            // time; these are separate sums.
            int previousMinutes = getPreviousResultTime();
            minute = previousMinutes > 0 ? minute - previousMinutes : minute;
            // Example: a previous total of 600000 ms is 600 s, so an 1800 s test resumes with 1200
            // s left.
            int previousSeconds = (int) (previousResult.getTimeTaken() / 1000);
            // A previous time of 0 or less leaves the full time.
            seconds = previousSeconds > 0 ? seconds - previousSeconds : seconds;
            result.setId(previousResult.getId());
            secPosition = previousResult.getLastSectionPos();
            quePosition = previousResult.getLastQuePos();
        }
        // Must come before initResultMap, which sizes its arrays by sectionCount.
        initSecCount();
        initResultMap();
    }

    // Total time (in minutes) already spent on the questions of the resumed result
    private int getPreviousResultTime() {
        // Null lists and records are skipped, and the sum is cut to whole minutes, so 119000 ms
        // gives 1.
        double takenTime = 0;
        if (previousResult != null && previousResult.getPaidMockTestResults() != null
                && previousResult.getPaidMockTestResults().size() > 0) {
            for (List<PaidMockTestResult> list : previousResult.getPaidMockTestResults()) {
                if (list != null && list.size() > 0) {
                    for (PaidMockTestResult pmtr : list) {
                        if (pmtr != null) {
                            takenTime += pmtr.getTimeTaken();
                        }
                    }
                }
            }
        }
        return (int) TimeUnit.MILLISECONDS.toMinutes((long) takenTime);
    }

    private void setStatusColor() throws Exception {
        // setStatusBarColor exists only from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(SupportUtil.getColor(R.color.status_bar_color, this));
        }
    }

    private void startCountDown() throws Exception {

        // With no time left, the test is submitted straight away and no timer is started.
        if (seconds > 0) {
            // Restarting the timer also restarts timing of the open question, so the paused period
            // is not added to it.
            currentQueInitTime = System.currentTimeMillis();
            // Counts down the remaining seconds with one tick per second; each start creates a new
            // timer from the current value of seconds.
            countDownTimer = new CountDownTimer(seconds * 1000, 1000) {
                public void onTick(long millisUntilFinished) {
                    currentTestSeconds++;
                    // seconds drops on every tick, even when the screen is inactive, so the tick
                    // that triggers the pause is still counted.
                    seconds--;
                    if (active) {
                        if (currentSec != null) {
                            // Section time grows by one second per active tick; with section time
                            // lock on and the section's time used up, each tick asks for the
                            // section chooser until another section is picked.
                            currentSec.setTimeConsume(currentSec.getTimeConsume() + 1);
                            if (isSectionTimeLockEnabled() && isCurrentSecTimeFinish()) {
                                showDialogForSectionTimeFinish();
                            }
                        }
                        isTimerPause = false;
                        // Shows minutes and leftover seconds: 754000 ms left gives 12 minutes and
                        // 754 - 720 = 34 seconds.
                        if (tvTime != null)
                            tvTime.setText(String.format(Locale.ENGLISH, "%2d : %02d min",
                                    TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                                    TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes
                                                    (millisUntilFinished))));
                    } else {
                        // An inactive screen stores the time on the open question, marks the timer
                        // as paused and cancels it; onStart restarts it.
                        handleTotalTakenTimeQue();
                        isTimerPause = true;
                        this.cancel();
                    }
                }

                public void onFinish() {
                    // Auto-submit happens only if the screen is active when time runs out.
                    if (active) {
                        SupportUtil.showToastCentre(PaidMCQActivity.this, "Submitting your test.");
                        proceedForResult(1);
                    }
                }
            }.start();
        } else {
            proceedForResult(1);
        }
    }

    private boolean isSectionTimeLockEnabled() {
        // True only when the test has property settings that turn section time lock on.
        return paidMockTest != null && paidMockTest.getOtherPropertySettings() != null && paidMockTest.getOtherPropertySettings().isSectionTimeLock();
    }

    private InputMethodManager getImm() {
        // Fetched on first use and cached.
        if (imm == null)
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm;
    }

    private void hideKeyboard(){
        getImm().hideSoftInputFromWindow(etAnsOne.getWindowToken(), 0);
    }
    private void openKeyboard(){
        getImm().showSoftInput(etAnsOne, InputMethodManager.SHOW_IMPLICIT);
    }
    private boolean isCurrentSecTimeFinish() {
        // With no current section the time counts as finished; otherwise the limit is testTime
        // minutes times 60, so a 10-minute section ends once 600 seconds are used.
        boolean state = true;
        if (currentSec != null) {
            state = currentSec.getTestTime() * 60 <= currentSec.getTimeConsume();
        }
        return state;
    }

    private void showDialogForSectionTimeFinish() {
        // Created once and reused; the isShowing check below keeps the per-second calls from
        // opening more copies.
        if (sectionDialog == null) {
            sectionDialog = SectionDialog.newInstance(this, sectionsName, secPosition, new AdapterCallback<String>() {
                @Override
                public void onItemClick(String str, int position) {
                    // A section whose own time is also used up cannot be chosen; the dialog stays
                    // until an open section is picked.
                    if (isSelectedSecTimeFinish(position))
                        SupportUtil.showToastCentre(activity, "Section Time is Finished");
                    else {
                        sectionDialog.dismiss();
                        updateSectionOnItemSelected(position);
                    }
                }
            });
        }
        if (sectionDialog != null && !sectionDialog.isShowing()){
            sectionDialog.show("Current Section Time is finish.", false);
        }
    }

    private boolean isSelectedSecTimeFinish(int position) {
        boolean state = false;
        try {
            if (isSectionTimeLockEnabled()) {
                // Dialog positions are 0-based, while getSection takes 1-based slots.
                PaidTestCat pmt = getSection(position + 1);
                return pmt != null &&
                        (pmt.getTestTime() * 60 <= pmt.getTimeConsume());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // False when the lock is off, and also if looking up the section throws.
        return state;
    }

    private void initSecCount() throws Exception {
        // sectionCount is the highest filled slot, checked from 10 down, not a count of filled
        // slots: a test with slots 1, 2 and 4 gives 4.
        if (paidMockTest.getCat10() != null) {
            sectionCount = 10;
        } else if (paidMockTest.getCat9() != null) {
            sectionCount = 9;
        } else if (paidMockTest.getCat8() != null) {
            sectionCount = 8;
        } else if (paidMockTest.getCat7() != null) {
            sectionCount = 7;
        } else if (paidMockTest.getCat6() != null) {
            sectionCount = 6;
        } else if (paidMockTest.getCat5() != null) {
            sectionCount = 5;
        } else if (paidMockTest.getCat4() != null) {
            sectionCount = 4;
        } else if (paidMockTest.getCat3() != null) {
            sectionCount = 3;
        } else if (paidMockTest.getCat2() != null) {
            sectionCount = 2;
        } else if (paidMockTest.getCat1() != null) {
            sectionCount = 1;
        }
    }

    private void initView() throws Exception {
        btnMarkedReview = findViewById(R.id.btn_marked_review);
        tvTime = findViewById(R.id.tv_mcq_time);
        tvQueCount = findViewById(R.id.tv_qn);
        tvQueMarks = findViewById(R.id.tv_marks);
        tvNegativeMarks = findViewById(R.id.tv_negative_marks);
        //set bookmark
        ivBookmark = findViewById(R.id.iv_bookmark);
        // The bookmark icon is shown only when PaidManager reports it as enabled.
        if (PaidManager.getInstance().isEnabled())
            ivBookmark.setVisibility(View.VISIBLE);

        //set direction views
        tvDir = findViewById(R.id.tv_direction);
        tvDirSwitch = findViewById(R.id.tv_direction_switch);
        llDir = findViewById(R.id.ll_instructions);
        tvDir.setTypeface(PaidManager.getInstance(this).getTypeface());
        wvDir = findViewById(R.id.wv_dir);
        wvQue = findViewById(R.id.wv_que);
        wvQue.setBackgroundColor(Color.TRANSPARENT);
        wvDir.setBackgroundColor(Color.TRANSPARENT);

        tilAnsOne = findViewById(R.id.til_ans_one);
        etAnsOne = findViewById(R.id.et_ans_one);

        //set option answers views
        webViews = new WebView[5];
        webViews[0] = findViewById(R.id.wv_ans_one);
        webViews[1] = findViewById(R.id.wv_ans_two);
        webViews[2] = findViewById(R.id.wv_ans_three);
        webViews[3] = findViewById(R.id.wv_ans_four);
        webViews[4] = findViewById(R.id.wv_ans_five);
        //set option answers model views
        textViews = new TextView[5];
        textViews[0] = findViewById(R.id.tv_ans_one);
        textViews[1] = findViewById(R.id.tv_ans_two);
        textViews[2] = findViewById(R.id.tv_ans_three);
        textViews[3] = findViewById(R.id.tv_ans_four);
        textViews[4] = findViewById(R.id.tv_ans_five);
        //set option answers model layout views
        linearLayouts = new LinearLayout[5];
        linearLayouts[0] = findViewById(R.id.const_layout_ans_1);
        linearLayouts[1] = findViewById(R.id.const_layout_ans_2);
        linearLayouts[2] = findViewById(R.id.const_layout_ans_3);
        linearLayouts[3] = findViewById(R.id.const_layout_ans_4);
        linearLayouts[4] = findViewById(R.id.const_layout_ans_5);

        ivLanguage = findViewById(R.id.iv_language);
        spSec = findViewById(R.id.sp_sec);
        spDlgSec = findViewById(R.id.sp_sec_dlg);
        recyclerView = findViewById(R.id.recycler_view);
        vDlg = findViewById(R.id.v_dlg);
        // The scroll view is hidden only when the layout has one.
        if (findViewById(R.id.scroll_view) != null) {
            findViewById(R.id.scroll_view).setVisibility(View.GONE);
        }
        // The question list starts as a grid of SIDE_GRID_VIEW_SPAN_COUNT columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, SIDE_GRID_VIEW_SPAN_COUNT));
        // Both spinners share onItemSelected, which ignores a selection of the section already
        // open.
        spSec.setOnItemSelectedListener(this);
        spDlgSec.setOnItemSelectedListener(this);
        llDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // directionViewMore true means the direction is collapsed, so a tap expands it.
                if (directionViewMore) {
                    showFullDesc();
                } else {
                    hideFullDesc();
                }
            }
        });
        wvDir.setOnTouchListener(this);
        wvDir.setBackgroundColor(Color.TRANSPARENT);
        setWebViewSetting(wvDir);
        setWebViewSetting(wvQue);
        // Option web views take touches, so a tap on the option text selects it.
        for (WebView wv : webViews) {
            setWebViewSetting(wv);
            wv.setOnTouchListener(this);
            wv.setBackgroundColor(Color.TRANSPARENT);
        }

        // Option rows send their clicks through onClick, which forwards them to onTouch.
        for (LinearLayout ll : linearLayouts) {
            ll.setOnClickListener(this);
        }

        findViewById(R.id.ib_grid_off).setOnClickListener(this);
        findViewById(R.id.ib_grid_on).setOnClickListener(this);
        findViewById(R.id.btn_dlg_cancel).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.btn_pause).setOnClickListener(this);
        findViewById(R.id.btn_previous_que).setOnClickListener(this);
        findViewById(R.id.btn_next_que).setOnClickListener(this);
        findViewById(R.id.btn_dlg).setOnClickListener(this);
        findViewById(R.id.btn_mark_review).setOnClickListener(this);
        findViewById(R.id.btn_clear_ans).setOnClickListener(this);
        findViewById(R.id.btn_bug_report).setOnClickListener(this);
        ivLanguage.setOnClickListener(this);
        findViewById(R.id.iv_bookmark).setOnClickListener(this);
        rlNativeAd = findViewById(R.id.rl_nativeAd);
    }

    private void updateSubjectAnsResult() {
        // Saves text only for a subjective question, and only when a record exists at quePosition
        // in the current section.
        if (isCurrentQueSubjective() && resultMap != null && currentSec != null && quePosition >= 0 &&
                resultMap.get(currentSec.getId()) != null && resultMap.get(currentSec.getId())
                .size() > quePosition && resultMap.get(currentSec.getId()).get(quePosition) != null
        ) {
            String editTextAnswer;
            if (etAnsOne.getText() != null) {
                editTextAnswer = etAnsOne.getText().toString();
                // Empty text is stored as an empty string.
                editTextAnswer = editTextAnswer == null || TextUtils.isEmpty(editTextAnswer) ? "" : editTextAnswer;
                resultMap.get(currentSec.getId()).get(quePosition).setSubjectiveAnswer(editTextAnswer);
            }
            // The record's status becomes 7 whether or not text was saved.
            resultMap.get(currentSec.getId()).get(quePosition).setStatus(7);
        }
    }

    private void updateSpinner() throws Exception {
        // Initializing an ArrayAdapter
        ArrayAdapter sectionArray = new ArrayAdapter(this, R.layout.spinner_item, sectionsName);
        // The two spinners use different item layouts but the same section names.
        sectionArray.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        ArrayAdapter sectionArray1 = new ArrayAdapter(this, android.R.layout.simple_spinner_item, sectionsName);
        sectionArray1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSec.setAdapter(sectionArray);
        // Spinner positions are 0-based, so the 1-based secPosition is reduced by one.
        spSec.setSelection(secPosition - 1);
        spDlgSec.setAdapter(sectionArray1);
        spDlgSec.setSelection(secPosition - 1);

        // The language switch is shown only when the test's language data asks for a second
        // language.
        if (paidMockTest.getLanguageData() != null)
            ivLanguage.setVisibility(paidMockTest.getLanguageData().isShowLanguage2() ? View.VISIBLE : View.GONE);

    }

    private void updateDataInView() throws Exception {
        // Picks the section for secPosition and restores its last question position before
        // anything is drawn.
        setCurrentSection();
        // A section with no questions stops here with a message, before its questions are drawn.
        if (currentSec == null || currentSec.getPaidQuestions() == null || currentSec.getPaidQuestions().size() <= 0) {
            SupportUtil.showToastCentre(this, "Error in Data. Please refresh the Test.");
            return;
        }
        setSectionData();
        loadLangData();
        updateList();
    }

    private void updateList() throws Exception {
        List<PaidQuestion> questions = currentSec.getPaidQuestions();
        // A new adapter is made per section over that section's records and questions; taps on its
        // items come back to onCustomClick.
        paidQuestionListAdapter = new PaidQuestionListAdapter(isGridView,
                resultMap.get(currentSec.getId()), questions, this);
        recyclerView.setAdapter(paidQuestionListAdapter);
        updateRecyclerViewLayout();
    }

    private void loadLangData() throws Exception {
        // Each question opens with its direction collapsed and the review badge hidden until
        // updateReview sets it.
        hideFullDesc();
        btnMarkedReview.setVisibility(View.GONE);

        // Time on the newly opened question counts from here.
        currentQueInitTime = System.currentTimeMillis();

        // Highlights from the previous question are cleared before this question's answer is
        // drawn.
        clearBackAllAns();
        if (currentSec != null)
            currentQue = currentSec.getPaidQuestions().get(quePosition);

        if (resultMap != null && resultMap.size() > 0 && currentSec != null && resultMap.get(currentSec.getId()) != null) {
            // Saved text is put in the field here and again in setQuestionData.
            String ed = resultMap.get(currentSec.getId()).get(quePosition).getSubjectiveAnswer();
            if (!TextUtils.isEmpty(ed)) {
                if (etAnsOne != null)
                    etAnsOne.setText(ed);
            }

            // Status 20 turns into 7 on first view, and the time of that view is stored.
            if (resultMap.get(currentSec.getId()).get(quePosition).getStatus() == 20) {
                resultMap.get(currentSec.getId()).get(quePosition).setStatus(7);
                resultMap.get(currentSec.getId()).get(quePosition).setFirstView(System.currentTimeMillis());
            } else if (resultMap.get(currentSec.getId()).get(quePosition).getStatus() < 20) {
                boolean isMarked = resultMap.get(currentSec.getId()).get(quePosition).isMarkReview();
                // For a single-choice question a status below 7 is the chosen option number, so
                // status 3 highlights index 2.
                if (isCurrentQueSingleChoice() && resultMap.get(currentSec.getId()).get(quePosition).getStatus() < 7) {
                    int ans = resultMap.get(currentSec.getId()).get(quePosition).getStatus() - 1;
                    // A chosen answer that is also marked for review is shown in yellow with the
                    // review badge; otherwise it gets the blue selected style.
                    if (isMarked) {
                        linearLayouts[ans].setBackgroundColor(Color.YELLOW);
                        btnMarkedReview.setVisibility(View.VISIBLE);
                    } else {
                        if (ans < 7) {
                            linearLayouts[ans].setBackgroundResource(R.drawable.shape_bg_stroke_blue);
                            textViews[ans].setBackgroundResource(R.drawable.shape_bg_blue);
                            textViews[ans].setTextColor(ContextCompat.getColor(this, android.R.color.white));
                        }
                    }
                    webViews[ans].setBackgroundColor(Color.TRANSPARENT);
                } else if (isCurrentQueMultiChoice()) {
                    // For multi-choice, the saved option numbers are read from the record's list
                    // and each one is highlighted.
                    int size = resultMap.get(currentSec.getId()).get(quePosition).getMultiMcqAnswerList().size();
                    if (size > 0) {
                        Integer[] multi_ans = resultMap.get(currentSec.getId()).get(quePosition).getMultiMcqAnswerList().toArray(new Integer[size]);
                        for (int answerOption : multi_ans) {
                            // Multi choice entries are 1-based option numbers, so 1 is subtracted
                            // to index the five option views.
                            if (answerOption < 7) {
                                linearLayouts[answerOption - 1].setBackgroundResource(R.drawable.shape_bg_stroke_blue);
                                textViews[answerOption - 1].setBackgroundResource(R.drawable.shape_bg_blue);
                                textViews[answerOption - 1].setTextColor(ContextCompat.getColor(this, android.R.color.white));
                            }
                        }
                    }
                }
            }
        }
        if (paidQuestionListAdapter != null) {
            paidQuestionListAdapter.notifyDataSetChanged();
        }
        // The language choice is read from preferences for every question, so it holds across
        // questions and later sessions.
        isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        // Strings must be loaded before setQuestionData renders them.
        setLangBasedData();

        setQuestionData();
        updateReview();
        // Bookmark state is checked in the background and updates the icon when the check
        // finishes.
        checkBookmarkStatus();
    }

    private void setLangBasedData() {
        // isLangEng selects the English strings; otherwise the other language's strings are used.
        if (isLangEng) {
            setDataEng();
        } else {
            setDataHindi();
        }
    }

    private void handleTotalTakenTimeQue() {
        // Does nothing unless the current section has a record at quePosition.
        if (currentSec != null && resultMap.get(currentSec.getId()) != null &&
                resultMap.get(currentSec.getId()).size() > quePosition && resultMap.get(currentSec.getId()).get(quePosition) != null) {
            double takenTime = resultMap.get(currentSec.getId()).get(quePosition).getTimeTaken();
            // Adds the time since currentQueInitTime to what the record already holds: opened at T
            // and left at T + 12500 ms adds 12500 ms. The start time is not reset here;
            // loadLangData and startCountDown reset it.
            resultMap.get(currentSec.getId()).get(quePosition).setTimeTaken(System.currentTimeMillis() - currentQueInitTime + takenTime);
            // lastVisit records when the question was last left.
            resultMap.get(currentSec.getId()).get(quePosition).setLastVisit(System.currentTimeMillis());
        }
    }

    private void setQuestionData() {
        //Set direction data
        if (!SupportUtil.isEmptyOrNull(direction)) {
            directionViewMore = true;

            llDir.setVisibility(View.VISIBLE);
            tvDir.setVisibility(View.VISIBLE);
            // The collapsed view shows the direction as text with padding removed; the expanded
            // view renders it as HTML in wvDir.
            tvDir.setText(SupportUtil.fromHtml(PaidManager.getInstance(this).getDatabase().removePadding(direction)));
            // In day mode the direction is drawn on white; otherwise the web view background
            // colour is used.
            if (SupportUtil.isDayMode()) {
                String color = SupportUtil.getColor(this, R.color.white);
                setDataWebView(wvDir, direction, textColor, color, fontSizeQue);
            } else {
                setDataWebView(wvDir, direction, textColor, bgColor, fontSizeQue);
            }
        } else {
            tvDir.setVisibility(View.GONE);
            llDir.setVisibility(View.GONE);
        }

        // Shows a 1-based position, for example 3/20 for quePosition 2 of a 20-question section.
        tvQueCount.setText((quePosition + 1) + "/" + currentSec.getNoOfQuestions());

        //set question marks layout
        if (currentQue != null) {
            // Marks are shown as +marks and -negative marks.
            String negMarks = "-" + currentQue.getQuestNegitive();
            tvNegativeMarks.setText(negMarks);
            String pMarks = "+" + currentQue.getQuestMarks();
            tvQueMarks.setText(pMarks);
        }

        //Set question data
        boolean isQueNotSubjective = isCurrentQueNotSubjective();
        // The note is appended to the que field itself; it does not build up, because the strings
        // are reloaded from the question before each render.
        if (isCurrentQueMultiChoice()) {
            que = que + "<p style=\"color:Gray\"> *" + "This question may have multiple correct answers" + "</p>";
        }
        // Switches between option rows and the text field before anything is drawn.
        updateSubjectiveAnsViews(!isQueNotSubjective);
        setDataWebView(wvQue, que, textColor, bgColor, fontSizeQue);

        //condition for mcq or subjective
        if (isQueNotSubjective) {
            //mcq question
            hideKeyboard();
            //set mcq option
            setDataWebView(webViews[0], ansOne);
            setDataWebView(webViews[1], ansTwo);
            setDataWebView(webViews[2], ansThree);
            setDataWebView(webViews[3], ansFour);

            // Option 5 and its label are shown only when there is text for it, while options 1 to
            // 4 are drawn in this branch without that check.
            if (!SupportUtil.isEmptyOrNull(ansFive)) {
                webViews[4].setVisibility(View.VISIBLE);
                textViews[4].setVisibility(View.VISIBLE);
                setDataWebView(webViews[4], ansFive);
            } else {
                //hide answer
                webViews[4].setVisibility(View.GONE);
                textViews[4].setVisibility(View.GONE);
            }
        } else {
            //Subjective Que
            openKeyboard();
                // The field is cleared so the last question's text is not carried over, then this
                // question's saved text is restored.
                if (etAnsOne != null)
                    etAnsOne.getText().clear();

            if (resultMap != null && resultMap.size() > 0 && currentSec != null && resultMap.get(currentSec.getId()) != null) {
                String ed = resultMap.get(currentSec.getId()).get(quePosition).getSubjectiveAnswer();
                if (!TextUtils.isEmpty(ed)) {
                    etAnsOne.setText(ed);
                }
            }

        }

    }

    private void updateSubjectiveAnsViews(boolean subjective) {
        // Subjective questions hide every option row and show the text field; other types get the
        // reverse.
        for (View view : linearLayouts) {
            if (view != null)
                view.setVisibility(subjective ? View.GONE : View.VISIBLE);
        }
        if (tilAnsOne != null)
            tilAnsOne.setVisibility(subjective ? View.VISIBLE : View.GONE);
    }

    private boolean isCurrentQueNotSubjective() {
        // Types 1 and 3 are answered by tapping options; any other type, or no question, counts as
        // not option-based here.
        return currentQue != null && ((currentQue.getQuestType() == 1) ||
                (currentQue.getQuestType() == 3));

    }

    private boolean isCurrentQueMultiChoice() {
        return currentQue != null && currentQue.getQuestType() == 3;
    }

    private boolean isCurrentQueSingleChoice() {
        return currentQue != null && currentQue.getQuestType() == 1;
    }

    private boolean isCurrentQueSubjective() {
        // Type 2 is answered in the text field.
        return currentQue != null && currentQue.getQuestType() == 2;
    }

    private void clearBackAllAns() {
        // Returns all five option rows to their unselected look.
        for (WebView view : webViews) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }

        for (LinearLayout l : linearLayouts) {
            l.setBackgroundResource(R.drawable.shape_border_bg);
        }

        for (TextView tv : textViews) {
            tv.setBackgroundResource(R.drawable.shape_bg);
            tv.setTextColor(ContextCompat.getColor(this, R.color.text_primary));
        }
    }

    private void setDataEng() {
        // Copies the current question's English strings into the fields that setQuestionData
        // renders.
        direction = currentQue.getDescriptionEng();
        que = currentQue.getOptionQuestionEng();
        ansOne = currentQue.getOption1Eng();
        ansTwo = currentQue.getOption2Eng();
        ansThree = currentQue.getOption3Eng();
        ansFour = currentQue.getOption4Eng();
        ansFive = currentQue.getOption5Eng();
    }

    private void setDataHindi() {
        // Same as setDataEng, with the other language's strings.
        direction = currentQue.getDescriptionHin();
        que = currentQue.getOptionQuestionHin();
        ansOne = currentQue.getOption1Hin();
        ansTwo = currentQue.getOption2Hin();
        ansThree = currentQue.getOption3Hin();
        ansFour = currentQue.getOption4Hin();
        ansFive = currentQue.getOption5Hin();
    }

    private void setCurrentSection() throws Exception {
        currentSec = getCurrentSection();
        // The section must have an entry in sectionLastPosition, and initResultMap gives one only
        // to sections with questions.
        quePosition = sectionLastPosition.get(currentSec.getId());
    }

    private PaidTestCat getCurrentSection() throws Exception {
        return getSection(secPosition);
    }

    /**
     * Maps a 1-based slot to its section; any position outside 1 to 10 gives section 1.
     */
    private PaidTestCat getSection(int sectionPosition) throws Exception {
        PaidTestCat pmt;
        switch (sectionPosition) {
            case 1:
                pmt = paidMockTest.getCat1();
                break;
            case 2:
                pmt = paidMockTest.getCat2();
                break;
            case 3:
                pmt = paidMockTest.getCat3();
                break;
            case 4:
                pmt = paidMockTest.getCat4();
                break;
            case 5:
                pmt = paidMockTest.getCat5();
                break;
            case 6:
                pmt = paidMockTest.getCat6();
                break;
            case 7:
                pmt = paidMockTest.getCat7();
                break;
            case 8:
                pmt = paidMockTest.getCat8();
                break;
            case 9:
                pmt = paidMockTest.getCat9();
                break;
            case 10:
                pmt = paidMockTest.getCat10();
                break;
            default:
                pmt = paidMockTest.getCat1();
                break;
        }
        return pmt;

    }

    @Override
    public void onBackPressed() {
        // Back asks to pause rather than leaving directly.
        openConfirmDialog(0);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The text field is saved before any button acts, so navigation, submit and pause see the
        // latest typed answer.
        updateSubjectAnsResult();
        if (id == R.id.btn_submit) {
            // Submit goes through the summary dialog, while pause uses the plain confirm dialog.
            openSubmitDialog(1);
        } else if (id == R.id.btn_pause) {
            openConfirmDialog(0);
        } else if (id == R.id.btn_dlg_cancel) {
            vDlg.setVisibility(View.GONE);
        } else if (id == R.id.btn_dlg) {
            // Toggles the question-list overlay.
            vDlg.setVisibility(vDlg.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.btn_bug_report) {
            bugReport();
        } else if (id == R.id.btn_mark_review) {
            handleReview();
        } else if (id == R.id.btn_clear_ans) {

            clearSelectedAnswer();
        } else if (id == R.id.iv_bookmark) {
            updateQuestionBookmarkStatus();
        } else if (id == R.id.iv_language) {
            // Switches to the other language.
            if (!isLangEng)
                langChanged(true);
            else
                langChanged(false);
        } else if (id == R.id.ib_grid_on) {
            switchRecyclerViewLayout(true);
        } else if (id == R.id.ib_grid_off) {
            switchRecyclerViewLayout(false);
        } else if (id == R.id.btn_previous_que) {
            handleTotalTakenTimeQue();
            // Moving back stops at question 0.
            if (quePosition > 0) {
                quePosition = quePosition - 1;

                try {
                    loadLangData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            updateReview();
        } else if (id == R.id.btn_next_que) {
            // At the last question of a section, Next opens the section chooser instead of moving
            // on.
            if (quePosition < currentSec.getNoOfQuestions() - 1) {
                handleTotalTakenTimeQue();
                quePosition++;
                try {
                    loadLangData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                showDialogNextSection();
            }
            updateReview();
        } else if (view.getId() == R.id.const_layout_ans_1) {
            // Row clicks reuse the synthetic up event, so the matching option web view's handling
            // applies.
            onTouch(webViews[0], motionEvent);
        } else if (view.getId() == R.id.const_layout_ans_2) {
            onTouch(webViews[1], motionEvent);
        } else if (view.getId() == R.id.const_layout_ans_3) {
            onTouch(webViews[2], motionEvent);
        } else if (view.getId() == R.id.const_layout_ans_4) {
            onTouch(webViews[3], motionEvent);
        } else if (view.getId() == R.id.const_layout_ans_5) {
            onTouch(webViews[4], motionEvent);
        }
    }

    private void switchRecyclerViewLayout(boolean isGrid) {
        // The flag is kept so the next section's list uses the same layout.
        isGridView = isGrid;
        paidQuestionListAdapter.setGridView(isGrid);
        if (isGrid) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, SIDE_GRID_VIEW_SPAN_COUNT));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    private void updateRecyclerViewLayout() {
        if (isGridView) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, SIDE_GRID_VIEW_SPAN_COUNT));
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    private void showDialogNextSection() {
        // A new chooser is built on each call, with the same used-up-time check as
        // showDialogForSectionTimeFinish.
        sectionDialogPosition = SectionDialog.newInstance(this, sectionsName, secPosition, new AdapterCallback<String>() {
            @Override
            public void onItemClick(String str, int position) {
                if (isSelectedSecTimeFinish(position))
                    SupportUtil.showToastCentre(activity, "Section Time is Finished");
                else {
                    sectionDialogPosition.dismiss();
                    updateSectionOnItemSelected(position);
                }
            }
        });
        sectionDialogPosition.show();
    }

    /**
     * Column count of the question grid.
     */
    private static final int SIDE_GRID_VIEW_SPAN_COUNT = 4;

    private void handleReview() {
        // Toggles the review mark on the current record and the badge, then refreshes the list so
        // it shows the mark.
        if (getCurrentResult().isMarkReview()) {
            btnMarkedReview.setVisibility(View.GONE);
            getCurrentResult().setMarkReview(false);
        } else {
            btnMarkedReview.setVisibility(View.VISIBLE);
            getCurrentResult().setMarkReview(true);
        }
        if (paidQuestionListAdapter != null) {
            paidQuestionListAdapter.notifyDataSetChanged();
        }
    }

    private void updateReview() {
        if (getCurrentResult().isMarkReview()) {
            btnMarkedReview.setVisibility(View.VISIBLE);
        } else {
            btnMarkedReview.setVisibility(View.GONE);
        }
    }

    private PaidMockTestResult getCurrentResult() {
        // Expects currentSec to have a record list with an entry at quePosition.
        return resultMap.get(currentSec.getId()).get(quePosition);
    }

    private void bugReport() {
        // Opens the bug report screen with the question's English text as the title and the
        // question id sent under cat_id.
        Intent intent = new Intent(this, BugReportActivity.class);
        intent.putExtra("Title", currentQue.getOptionQuestionEng());
        intent.putExtra("cat_id", String.valueOf(currentQue.getId()));
        intent.putExtra("type", "6");
        startActivity(intent);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Only ACTION_UP acts, which is also the action of the synthetic event sent from onClick.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // A tap on the direction web view collapses it; any other view is treated as an
            // option.
            if (view.getId() != R.id.wv_dir) {
                //set background color
                if (isCurrentQueSingleChoice()) {
                    // Single choice allows one highlight, so all are cleared before the new one is
                    // drawn.
                    clearBackAllAns();
                }
                // The view id picks the option number 1 to 5; an unmatched id falls back to 1.
                int answer = 1;
                int viewId = view.getId();
                if (viewId == R.id.wv_ans_one || viewId == R.id.tv_ans_one) {
                    answer = 1;
                } else if (viewId == R.id.wv_ans_two) {
                    answer = 2;
                } else if (viewId == R.id.wv_ans_three) {
                    answer = 3;
                } else if (viewId == R.id.wv_ans_four) {
                    answer = 4;
                } else if (viewId == R.id.wv_ans_five) {
                    answer = 5;
                }
                if (isCurrentQueSingleChoice()) {
                    // Tapping the option already chosen unselects it and stores 7; tapping another
                    // stores its number. Example: with status 3, a tap on option 3 gives 7 and a
                    // tap on option 2 gives 2.
                    if (resultMap.get(currentSec.getId()).get(quePosition).getStatus() == answer) {
                        // The view tag holds the 0-based option index used by the view arrays.
                        changeLayoutColor(Integer.parseInt((String) view.getTag()), false);

                        answer = 7;
                    } else {

                        changeLayoutColor(Integer.parseInt((String) view.getTag()), true);
                    }
                    resultMap.get(currentSec.getId()).get(quePosition).setStatus(answer);
                    // The correct answer is stored from the language in use.
                    resultMap.get(currentSec.getId()).get(quePosition).setActualAns(isLangEng ? currentQue.getOptionAnswerEng() : currentQue.getOptionAnswerHin());
                } else if (isCurrentQueMultiChoice()) {
                    // Multi-choice records keep status 7, and the chosen options live in the
                    // record's list.
                    resultMap.get(currentSec.getId()).get(quePosition).setStatus(7);
                    // When the list handler returns true the option is drawn unselected; otherwise
                    // it is drawn selected.
                    if (resultMap.get(currentSec.getId()).get(quePosition).handleMultiMcqAnswerList(answer)) {
                        changeLayoutColor(Integer.parseInt((String) view.getTag()), false);
                    } else {
                        changeLayoutColor(Integer.parseInt((String) view.getTag()), true);
                    }

                }
                if (paidQuestionListAdapter != null)
                    paidQuestionListAdapter.notifyDataSetChanged();
            } else {
                hideFullDesc();
            }
        }
        // Returning false leaves the event unconsumed, so the web view still handles the touch
        // itself.
        return false;
    }

    private void changeLayoutColor(int tag, Boolean isSelect) {
        // tag is a 0-based index from 0 to 4.
        int layoutNumber = tag;
        if (isSelect) {
            linearLayouts[layoutNumber].setBackgroundResource(R.drawable.shape_bg_stroke_blue);
            textViews[layoutNumber].setBackgroundResource(R.drawable.shape_bg_blue);
            textViews[layoutNumber].setTextColor(ContextCompat.getColor(this, android.R.color.white));
        } else {
            linearLayouts[layoutNumber].setBackgroundResource(R.drawable.shape_border_bg);
            textViews[layoutNumber].setBackgroundResource(R.drawable.shape_bg);
            textViews[layoutNumber].setTextColor(ContextCompat.getColor(this, R.color.text_primary));
        }
        webViews[layoutNumber].setBackgroundColor(Color.TRANSPARENT);
    }

    private void clearSelectedAnswer() {
        // The field is emptied first so that updateSubjectAnsResult stores an empty answer for a
        // subjective question.
        etAnsOne.getText().clear();
        clearBackAllAns();
        updateSubjectAnsResult();
        // Status 7 is set for every question type, which removes a single-choice answer.
        resultMap.get(currentSec.getId()).get(quePosition).setStatus(7);
        // Multi-choice selections are cleared as well.
        if (isCurrentQueMultiChoice()) {
            resultMap.get(currentSec.getId()).get(quePosition).getMultiMcqAnswerList().clear();
        }
    }

    private void hideFullDesc() {
        wvDir.setVisibility(View.GONE);
        tvDir.setVisibility(View.VISIBLE);
        // The flag stays true while collapsed, so the next tap on the direction row expands it.
        directionViewMore = true;
        tvDirSwitch.setText("...view full instructions");
    }

    private void showFullDesc() {
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
        directionViewMore = false;
        tvDirSwitch.setText("...view less instructions");
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {
        // Spinner positions are 0-based; the called method converts them.
        updateSectionOnItemSelected(pos);
    }

    private void updateSectionOnItemSelected(int pos) {
        // Converts the 0-based spinner or dialog position to the 1-based slot.
        int position = pos + 1;
        if (position != secPosition) {
            // Before leaving a section its subjective answer, last question and time on that
            // question are stored against the old section (currentSec until updateDataInView).
            updateSubjectAnsResult();
            secPosition = position;
            // Both spinners are set so they stay matched; a selection may call this method again
            // at once, which stops at the position check.
            spDlgSec.setSelection(pos);
            spSec.setSelection(pos);
            sectionLastPosition.put(currentSec.getId(), quePosition);
            handleTotalTakenTimeQue();
            try {
                updateDataInView();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void setDataWebView(WebView webView, String data) {
        // Loads the HTML with the assets folder as base URL, so relative paths in question HTML
        // resolve to bundled assets.
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(data, textColor),
                "text/html", "UTF-8", null);
    }

    private void setWebViewSetting(WebView webView) {
        // JavaScript is on, and pinch zoom works without on-screen zoom buttons.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

    }

    public void setDataWebView(WebView webView, String data, String textColor, String bgColor, String fontSizeQue) {
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(data, textColor, bgColor, fontSizeQue),
                "text/html", "UTF-8", null);
    }

    private String htmlData(String data, String textColor) {
        // Builds a small HTML page with the given text colour and a large font, with no background
        // colour set.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">body{color: " + textColor + "; font-size:large; font-family:roboto_regular; }</style>" +
                "<head><body>" + data + "</body></html>";

    }

    private String htmlData(String data, String textColor, String bgColor, String fontSizeQue) {
        // Same page with a chosen font size, adding a background colour only when one is given.
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />"
                + "<style type=\"text/css\">" +
                "body{color: " + textColor + "; font-size:"+fontSizeQue+"; font-family:roboto_regular;"
                + (SupportUtil.isEmptyOrNull(bgColor) ? "" : "background-color: " + bgColor + ";") +
                " }</style><head><body>" + data + "</body></html>";

    }

    private void showDialog(String msg) {
        try {
            // A non-cancelable progress popup is kept in popupProgress so that hideDialog can
            // dismiss it.
            popupProgress = PopupProgress.newInstance(this, msg).setCancelable(false).show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void hideDialog() {
        try {
            // Does nothing when no popup was shown.
            if (popupProgress != null) {
                popupProgress.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Held so hideDialog can dismiss the popup shown by showDialog.
     */
    AlertDialog popupProgress;

    @Override
    public void onCustomClick(int pos) {
        // A pick in the question list closes the overlay, records time on the question being left,
        // and opens the chosen one.
        vDlg.setVisibility(View.GONE);
        handleTotalTakenTimeQue();
        quePosition = pos;
        try {
            loadLangData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    private void langChanged(boolean isTrue) {
        // The choice is saved so later questions keep it, then the open question is redrawn in
        // that language without resetting its highlights or its timer.
        SharedPrefUtil.setBoolean(this, "paid_lang_eng", isTrue);
        isLangEng = isTrue;
        setLangBasedData();
        setQuestionData();
    }

    private void openSubmitDialog(int status) {
        try {
            Dialog dialog1 = new Dialog(this, R.style.DialogTheme);
            dialog1.setContentView(R.layout.dialog_submit_test);

            // The same layout serves pause (status 0), which only changes the message and button
            // text.
            if (status == 0) {
                TextView tv = dialog1.findViewById(R.id.tv_dialog_message);
                tv.setText("Are you sure you want to Pause the test?");
                Button btn = dialog1.findViewById(R.id.btn_dialog_confirm);
                btn.setText("PAUSE");
            }

            ((TextView) dialog1.findViewById(R.id.tv_time_left)).setText(getTimeLeft());
            ((TextView) dialog1.findViewById(R.id.tv_attempted)).setText(getAttempt());
            ((TextView) dialog1.findViewById(R.id.tv_unattempted)).setText(getUnAttempt());
            ((TextView) dialog1.findViewById(R.id.tv_review_count)).setText(getReviewCount() + "");

            // Confirm closes the dialog and pauses (0) or submits (1), using the status the dialog
            // was opened with.
            dialog1.findViewById(R.id.btn_dialog_confirm).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaidMCQActivity.dismissDialog(dialog1);
                    proceedForResult(status);
                }
            });

            dialog1.findViewById(R.id.btn_dialog_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PaidMCQActivity.dismissDialog(dialog1);
                }
            });
            dialog1.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dismisses only a dialog that is showing, and ignores errors from dismissing.
     */
    private static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
    }

    private String getUnAttempt() {
        // Reads attemptCount as left by the last getAttemptedQueCount call, so it must be called
        // after getAttempt, as openSubmitDialog does. Example: 50 questions with 32 counted gives
        // "18".
        return (paidMockTest.getNoOfQuestions() - attemptCount) + "";
    }

    private String getAttempt() {
        return getAttemptedQueCount() + "";
    }

    /**
     * Running total written by countAttemptCat during getAttemptedQueCount.
     */
    int attemptCount = 0;

    private int getAttemptedQueCount() {
        // Reset first so that each call counts from zero across all ten slots.
        attemptCount = 0;
        if (paidMockTest != null) {
            countAttemptCat(paidMockTest.getCat1());
            countAttemptCat(paidMockTest.getCat2());
            countAttemptCat(paidMockTest.getCat3());
            countAttemptCat(paidMockTest.getCat4());
            countAttemptCat(paidMockTest.getCat5());
            countAttemptCat(paidMockTest.getCat6());
            countAttemptCat(paidMockTest.getCat7());
            countAttemptCat(paidMockTest.getCat8());
            countAttemptCat(paidMockTest.getCat9());
            countAttemptCat(paidMockTest.getCat10());
        }
        return attemptCount;
    }

    private void countAttemptCat(PaidTestCat pmt) {
        if (pmt != null && resultMap != null && resultMap.get(pmt.getId()) != null) {
            // Loops over the section's question count and expects the record list to be at least
            // that long.
            for (int i = 0; i < pmt.getNoOfQuestions(); i++) {
                if (resultMap.get(pmt.getId()).get(i) != null) {
                    int status = resultMap.get(pmt.getId()).get(i).getStatus();
                    Log.d("@Test", "Status:" + status);
                    // Status 7, 20 and 10 count only when the status is 7 and the record has
                    // subjective text or a multi-choice answer; any other status, such as a chosen
                    // option 1 to 5, counts as attempted. So status 20 is not counted, while
                    // status 3 is.
                    if (status == 7 || status == 20 || status == 10) {
                        if (status == 7 && !TextUtils.isEmpty(resultMap.get(pmt.getId()).get(i).getSubjectiveAnswer()))
                            attemptCount++;
                        else if (status == 7 && !TextUtils.isEmpty(resultMap.get(pmt.getId()).get(i).getMulti_mcq_answer()))
                            attemptCount++;
                    } else {
                        attemptCount++;
                    }
                }
            }
        }
    }

    /**
     * Running total written by countReviewCat during getReviewCount.
     */
    int reviewCount = 0;

    private int getReviewCount() {
        reviewCount = 0;
        if (paidMockTest != null) {
            countReviewCat(paidMockTest.getCat1());
            countReviewCat(paidMockTest.getCat2());
            countReviewCat(paidMockTest.getCat3());
            countReviewCat(paidMockTest.getCat4());
            countReviewCat(paidMockTest.getCat5());
            countReviewCat(paidMockTest.getCat6());
            countReviewCat(paidMockTest.getCat7());
            countReviewCat(paidMockTest.getCat8());
            countReviewCat(paidMockTest.getCat9());
            countReviewCat(paidMockTest.getCat10());
        }
        return reviewCount;
    }

    private void countReviewCat(PaidTestCat pmt) {
        if (pmt != null && resultMap != null && resultMap.get(pmt.getId()) != null) {
            for (int i = 0; i < pmt.getNoOfQuestions(); i++) {
                // Counts every record marked for review, whether or not it is answered.
                if (resultMap.get(pmt.getId()).get(i) != null && resultMap.get(pmt.getId()).get(i).isMarkReview()) {
                    reviewCount++;
                }
            }
        }
    }

    private String getTimeLeft() {
        // Time left in milliseconds is the full test time minus the time used: a 30-minute test
        // with 600000 ms used gives 1200000 ms, which the database helper then formats.
        long val = paidMockTest.getTestTime() * 60 * 1000 - getTakenTime();
        return PaidManager.getInstance(this).getDatabase().timeTaken(val);
    }

    private void openConfirmDialog(int status) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle("Are you sure?");
        // Status 1 asks to submit and 0 asks to pause; the dialog can only be closed through its
        // buttons.
        builder.setMessage(status == 1 ? R.string.submit_test_message : R.string.pause_test_message)
                .setPositiveButton(status == 1 ? "Proceed" : "Pause", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The result is processed before the dialog is dismissed.
                        proceedForResult(status);
                        dialogInterface.dismiss();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        dialogInterface.dismiss();
                    }
                });
        builder.setCancelable(false);
        builder.create().show();
    }


    private void setSectionData() throws Exception {
    }

    private void checkBookmarkStatus() {
        DbHelper db = PaidManager.getInstance(activity).getDatabase();
        // Checks in the background whether the current question is bookmarked for this test and
        // section, then updates the icon; errors are ignored.
        new TaskBookmarkCheck(db, currentQue,paidMockTest.getId(), currentSec.getId(), new PaidResponse.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean state) {
                updateBookmarkIcon(state);
            }

            @Override
            public void onError(Exception ex) {

            }
        }).execute();
    }

    private void updateBookmarkIcon(boolean isQueBookmark) {
        // Stored so that updateQuestionBookmarkStatus knows which state to flip to.
        this.isQueBookmark = isQueBookmark;
        ivBookmark.setImageResource(isQueBookmark ? R.drawable.ic_bookmark_fill : R.drawable.ic_bookmark_stroke);
    }

    private void updateQuestionBookmarkStatus() {
        DbHelper db = PaidManager.getInstance(activity).getDatabase();
        new TaskBookmarkUpdate(db,currentQue, paidMockTest.getId(), currentSec.getId(),currentSec.getTitle(), new PaidResponse.Callback<Boolean>() {
            @Override
            public void onSuccess(Boolean state) {
                // On success the icon flips from the last known state rather than reading the
                // stored state back.
                updateBookmarkIcon(!isQueBookmark);
            }

            @Override
            public void onError(Exception ex) {

            }
        }).execute();
    }
}
