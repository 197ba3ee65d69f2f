/*
 * Shows a signed-in user's result for one paid mock test. onCreateView reads the PaidResult passed
 * in the arguments and makes sure the mock's questions are stored locally, downloading them if
 * needed. It then requests the user's result for that paper from the server. The reply's raw data,
 * when present, replaces paidResult; otherwise the PaidResult from the arguments is used, and in
 * both cases the scoring runs on a background task after the stored mock is loaded. The task's
 * callback hides the progress popup and fills the result views, and section clicks open
 * PaidSectionResultActivity while the re-attempt label depends on whether saved progress exists
 * for this mock.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.config.util.Logger;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.JsonSyntaxException;
import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds.ColorIds;
import lorrara.paid.ResourceIds.LayoutIds;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.activity.PaidSectionResultActivity;
import gk.lorrara.paid.adapter.CategoryListAdapter;
import gk.lorrara.paid.adapter.PaidResultAdapter;
import gk.lorrara.paid.adapter.PaidResultScrollHandler;
import gk.lorrara.paid.bean.CategoryBean;
import gk.lorrara.paid.model.BaseResultBean;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.PaidSectionResult;
import gk.lorrara.paid.model.PaidTestCat;
import gk.lorrara.paid.model.SectionResultBean;
import gk.lorrara.paid.model.SectionTimeBean;
import gk.lorrara.paid.model.ServerTestResultBean;
import gk.lorrara.paid.model.TestResultBean;
import gk.lorrara.paid.model.TimeDistributionBean;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.PopupProgress;
import gk.lorrara.paid.util.SupportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * A simple {@link Fragment} subclass.
 */
public class GlobalResultFragment extends BaseFragment implements View.OnClickListener, CategoryListAdapter.OnCustomClick, PaidResultAdapter.OnCustomClick {
    private View view;
    private Activity activity;
    /**
     * mockTestId comes from the passed PaidResult; sectionCount is the number of section results
     * in the server reply and only sets the starting capacity of new lists.
     */
    private int mockTestId, sectionCount;
    /**
     * Mock ids with saved progress, loaded once by fetchDataFromDB and reused by every later label
     * check.
     */
    private List<Integer> testResumeList;
    private DbHelper dbHelper;
    private int colorGreen;
    private int colorRed;
    private int colorYellow;
    private PaidResult paidResult;
    private PaidMockTest paidMockTest;
    private TestResultBean testResultBean;
    private ServerTestResultBean serverTestResultBean;
    private TimeDistributionBean timeDistributionBean;
    private BaseResultBean baseResultBean;
    private ArrayList<PaidSectionResult> sectionResults;
    /**
     * Summary strings filled by computeSectionData: earned over total marks, total marks, correct
     * marks and wrong marks.
     */
    private String[] header = new String[4];
    private AlertDialog popupProgressDailog;
    private View rlDlg;
    /**
     * Written by isDownloaded from the database check for mockTestId.
     */
    private boolean isDownloaded;
    private boolean isGlobal;
    /**
     * sectionListTitles and sectionCatIndexes grow in step with sectionResults, one entry per
     * section that had answers, so a position in one matches the others; sectionCatIndexes keeps
     * the category index each entry came from.
     */
    private ArrayList<CategoryBean> sectionListTitles;
    private List<Integer> sectionCatIndexes;
    /**
     * Running totals that every parseSectionData call adds to; no scoring method resets them, so
     * they start at zero once per fragment instance.
     */
    private double totalTimeTaken = 0, correctAnsTime = 0, wrongAnsTime = 0, skipAnsTIme = 0;
    private Button btnReAttempt;

    public GlobalResultFragment() {
        // Required empty public constructor
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view must exist before initDataFromArgs, which looks up the re-attempt button in it.
        view = inflater.inflate(LayoutIds.fragmentGlobalResult, container, false);
        activity = getActivity();
        // initDataFromArgs must run before the result check, since it sets paidResult, mockTestId
        // and dbHelper, which that path reads.
        initDataFromArgs();
        checkUserResultWithMCQData();
        RelativeLayout rlAds = view.findViewById(ViewIds.adContainer);
        SupportUtil.initAds(rlAds , activity);
        return view;

    }
    /**
     * Runs on the background task when the reply carried raw data, after paidResult has been
     * replaced by it. New result holders are made here because computeSectionData and
     * parseSectionData append to them.
     */
    private void computeResultData() {
        serverTestResultBean = new ServerTestResultBean();
        serverTestResultBean.setTestResultBean(testResultBean);
        sectionResults = new ArrayList<>(sectionCount);
        timeDistributionBean = new TimeDistributionBean();
        timeDistributionBean.setSectionTimeBeen(new ArrayList<SectionTimeBean>(sectionCount));
        // initBaseData builds a summary from the server's totals; computeSectionData later builds
        // a new one from the recount and sets that on serverTestResultBean in its place.
        initBaseData();
        // When the raw data carries no categories, they are taken from the server's section
        // results in the server's order, so category i sits beside the i-th list of answers.
        if (paidResult.getTestCats() == null || paidResult.getTestCats().size() == 0) {
            List<PaidTestCat> paidTestCats = new ArrayList<>(sectionCount);
            for (SectionResultBean resultBean : testResultBean.getSectionResultBeen()) {
                paidTestCats.add(resultBean.getPaidTestCat());
            }
            paidResult.setTestCats(paidTestCats);
        }
        if (paidResult != null) {
            computeSectionData();
            initTimeDistributionData();
        } else {
            SupportUtil.showToastCentre(activity, "Error , Please try later.");
            activity.finish();
        }
    }

    /**
     * The summary list has six slots in the same order computeSectionData uses: correct marks,
     * correct count, wrong marks, wrong count, score and unattempted count; here both marks slots
     * are empty strings.
     */
    private void initBaseData() {
        baseResultBean = new BaseResultBean();
        baseResultBean.setStringList(new ArrayList<String>(6));
        float totalMarks = SupportUtil.stringToFloat(testResultBean.getTotalMarks());
        float maxValue = SupportUtil.stringToFloat(testResultBean.getMaxValue());
        baseResultBean.getStringList().add("");
        baseResultBean.getStringList().add(testResultBean.getCorrectAnswer());
        baseResultBean.getStringList().add("");
        baseResultBean.getStringList().add(testResultBean.getWrongAnswer());
        // Example: total marks "37.5" and max "50" give "37.50/50"; the max is cut to an int.
        baseResultBean.getStringList().add(String.format(Locale.ENGLISH, "%.2f/%d", totalMarks, (int) maxValue));
        baseResultBean.getStringList().add(testResultBean.getUnattemptQuestions());
        serverTestResultBean.setBaseResultBean(baseResultBean);
    }
    /**
     * Turns the accumulated time totals into display strings, so it must follow
     * computeSectionData, whose parseSectionData calls build those totals.
     */
    private void initTimeDistributionData() {
       // The cast truncates each double total to whole milliseconds.
       String totalTimeString = getTime((long) totalTimeTaken);
        timeDistributionBean.setTotalTime(totalTimeString);
        totalTimeString = getTime((long) correctAnsTime);
        timeDistributionBean.setCorrectAnsTime(totalTimeString);
        totalTimeString = getTime((long) wrongAnsTime);
        timeDistributionBean.setWrongAnsTime(totalTimeString);
        totalTimeString = getTime((long) skipAnsTIme);
        timeDistributionBean.setSkippedAnsTime(totalTimeString);
        serverTestResultBean.setTimeDistributionBean(timeDistributionBean);
    }

    /**
     * Scores every section that has both a category and at least one answer, adds its marks and
     * counts to the test totals, and records its title and category index. A section missing
     * either is left out of sectionResults, so later sections move down one position.
     */
    private void computeSectionData() {
        float correctMarks = 0;
        float wrongMarks = 0;
        float totalMarks = 0;
        int correctAns = 0;
        int wrongAns = 0;
        int noOfQuestions = 0;
        // This local count from paidResult shadows the field, which only set the starting capacity
        // of the lists.
        int sectionCount = paidResult.getSectionCount();
        sectionListTitles = new ArrayList<>(sectionCount);
        sectionCatIndexes = new ArrayList<>(sectionCount);
        for (int i = 0; i < sectionCount; i++) {
            if (paidResult.getTestCats() != null && paidResult.getTestCats().size() > i && paidResult.getTestCats().get(i) != null
                    && paidResult.getPaidMockTestResults() != null
                    && paidResult.getPaidMockTestResults().get(i) != null
                    && paidResult.getPaidMockTestResults().get(i).size() > 0) {
                PaidTestCat paidTestCat = paidResult.getTestCats().get(i);
                // paidMockTest must already be loaded by computeInBackground, or
                // getPaidQuestionsList returns null and the section counts nothing.
                PaidSectionResult paidSectionResult = parseSectionData(paidTestCat, paidResult.getPaidMockTestResults().get(i), getPaidQuestionsList(i));
                sectionResults.add(paidSectionResult);
                sectionCatIndexes.add(i);
                correctMarks += paidSectionResult.getCorrectMarks();
                wrongMarks += paidSectionResult.getWrongMarks();
                correctAns += paidSectionResult.getCorrect();
                wrongAns += paidSectionResult.getWrong();
                // Maximum marks and question counts come from the category; parseSectionData,
                // called just above, may have set a zero question count to the number of answers.
                totalMarks += paidTestCat.getTestMarkes();
                noOfQuestions += paidTestCat.getNoOfQuestions();

                //categoryBean
                CategoryBean categoryBean = new CategoryBean();
                categoryBean.setCategoryName(paidTestCat.getTitle());
                sectionListTitles.add(categoryBean);
            }

        }
        // Example: correct marks 42, wrong marks 3.5 and total 50 give header[0] "38.50/50".
        float totalEarnMarks = correctMarks - wrongMarks;
        int totalIntMarks = (int) totalMarks;
        header[0] = String.format(Locale.ENGLISH, "%.2f/%d", totalEarnMarks, totalIntMarks);
        header[1] = "" + totalMarks;
        header[2] = "" + (correctMarks);
        header[3] = "" + (wrongMarks);

        baseResultBean = new BaseResultBean();
        baseResultBean.setStringList(new ArrayList<String>(6));
        baseResultBean.getStringList().add("" + correctMarks);
        baseResultBean.getStringList().add("" + correctAns);
        baseResultBean.getStringList().add("" + wrongMarks);
        baseResultBean.getStringList().add("" + wrongAns);
        baseResultBean.getStringList().add(String.format(Locale.ENGLISH, "%.2f/%d", totalEarnMarks, (int) totalMarks));
        // Unattempted is the question count minus the answered ones, e.g. 50 questions with 38
        // correct and 7 wrong give 5, which also takes in the questions parseSectionData marked
        // skipped.
        baseResultBean.getStringList().add("" + (noOfQuestions - wrongAns - correctAns));
        serverTestResultBean.setBaseResultBean(baseResultBean);
    }

    /**
     * Maps a section index (0 to 9) to the downloaded test's category; without one it returns
     * null, and parseSectionData then counts nothing for that section.
     */
    private List<PaidQuestion> getPaidQuestionsList(int position) {
        List<PaidQuestion> paidQuestions = null;
        switch (position) {
            case 0:
                if (paidMockTest != null && paidMockTest.getCat1() != null) {
                    paidQuestions = paidMockTest.getCat1().getPaidQuestions();
                }
                break;
            case 1:
                if (paidMockTest != null && paidMockTest.getCat2() != null) {
                    paidQuestions = paidMockTest.getCat2().getPaidQuestions();
                }
                break;
            case 2:
                if (paidMockTest != null && paidMockTest.getCat3() != null) {
                    paidQuestions = paidMockTest.getCat3().getPaidQuestions();
                }
                break;
            case 3:
                if (paidMockTest != null && paidMockTest.getCat4() != null) {
                    paidQuestions = paidMockTest.getCat4().getPaidQuestions();
                }
                break;
            case 4:
                if (paidMockTest != null && paidMockTest.getCat5() != null) {
                    paidQuestions = paidMockTest.getCat5().getPaidQuestions();
                }
                break;
            case 5:
                if (paidMockTest != null && paidMockTest.getCat6() != null) {
                    paidQuestions = paidMockTest.getCat6().getPaidQuestions();
                }
                break;
            case 6:
                if (paidMockTest != null && paidMockTest.getCat7() != null) {
                    paidQuestions = paidMockTest.getCat7().getPaidQuestions();
                }
                break;
            case 7:
                if (paidMockTest != null && paidMockTest.getCat8() != null) {
                    paidQuestions = paidMockTest.getCat8().getPaidQuestions();
                }
                break;
            case 8:
                if (paidMockTest != null && paidMockTest.getCat9() != null) {
                    paidQuestions = paidMockTest.getCat9().getPaidQuestions();
                }
                break;
            case 9:
                if (paidMockTest != null && paidMockTest.getCat10() != null) {
                    paidQuestions = paidMockTest.getCat10().getPaidQuestions();
                }
                break;
        }
        return paidQuestions;

    }

    /**
     * A scorer that uses only the answers: a status below 20 is correct when it equals actualAns
     * and wrong otherwise, and 20 or above is skipped. Marks use the category's per-question and
     * negative marks, e.g. 8 correct at 2 and 3 wrong at 0.5 give "14.50/" followed by the test
     * marks. Unlike the other overload it sets no correct or wrong marks on the section result.
     */
    private PaidSectionResult parseSectionData(PaidTestCat paidTestCat, List<PaidMockTestResult> paidMockTestResults) {
        // A zero question count is replaced by the answer count, which keeps getPercentage's
        // divisor above zero for any non-empty answer list.
        if (paidTestCat.getNoOfQuestions() == 0) {
            paidTestCat.setNoOfQuestions(paidMockTestResults.size());
        }
        PaidSectionResult sectionResult = new PaidSectionResult();
        sectionResult.setTitle(paidTestCat.getTitle());
        double totalTime = 0.0;
        double totalCorrectAnsTime = 0.0;
        double totalWrongAnsTime = 0.0;
        int correctAns = 0;
        int wrongAns = 0;
        int skippedAns = 0;
        for (PaidMockTestResult paidMockTestResult : paidMockTestResults) {
            totalTime += paidMockTestResult.getTimeTaken();
            if (paidMockTestResult.getStatus() < 20) {
                if (paidMockTestResult.getStatus() == paidMockTestResult.getActualAns()) {
                    correctAns++;
                    totalCorrectAnsTime += paidMockTestResult.getTimeTaken();
                } else {
                    wrongAns++;
                    totalWrongAnsTime += paidMockTestResult.getTimeTaken();
                }
            } else {
                skippedAns++;
                // Skipped time goes straight into the field, while the other times are summed
                // locally and added after the loop.
                skipAnsTIme += paidMockTestResult.getTimeTaken();
            }
        }
        //time
        totalTimeTaken = totalTimeTaken + totalTime;
        correctAnsTime = correctAnsTime + totalCorrectAnsTime;
        wrongAnsTime = wrongAnsTime + totalWrongAnsTime;


        sectionResult.setCorrect(correctAns);
        sectionResult.setWrong(wrongAns);
        sectionResult.setUnattended(skippedAns);
        String timeString = getTime((long) totalCorrectAnsTime);
        sectionResult.setCorrectAnsTime(timeString);
        timeString = getTime((long) totalWrongAnsTime);
        sectionResult.setWrongAnsTime(timeString);
        double correctMarks = 0.0;
        double wrongMarks = 0.0;
        if (correctAns > 0) {
            correctMarks = correctAns * paidTestCat.getQuestMarks();
        }
        if (wrongAns > 0) {
            wrongMarks = wrongAns * paidTestCat.getNegetiveMarking();
        }
        sectionResult.setScore(String.format(Locale.ENGLISH, "%.2f/%d", correctMarks - wrongMarks, paidTestCat.getTestMarkes()));
        timeString = getTime((long) totalTime);
        sectionResult.setTime(timeString);
        timeDistributionBean.getSectionTimeBeen().add(new SectionTimeBean(timeString, paidTestCat.getTitle()));
        // These percentages are whole numbers; see getPercentage.
        float percentageCorrect = getPercentage(correctAns, paidTestCat.getNoOfQuestions());
        float percentageWrong = getPercentage(wrongAns, paidTestCat.getNoOfQuestions());
        float percentageUnAttended = getPercentage(skippedAns, paidTestCat.getNoOfQuestions());
        Logger.e("parseSectionData", "correct : " + percentageCorrect);
        Logger.e("parseSectionData", "wrong : " + percentageWrong);
        Logger.e("parseSectionData", "unAttended : " + percentageUnAttended);
        List<PieEntry> pieEntries = new ArrayList<>();
        pieEntries.add(new PieEntry(percentageCorrect, ""));
        pieEntries.add(new PieEntry(percentageWrong, ""));
        pieEntries.add(new PieEntry(percentageUnAttended, ""));


        // The entry order correct, wrong, unattended matches the color order green, red, yellow.
        PieDataSet dataSet = new PieDataSet(pieEntries, sectionResult.getTitle());
        dataSet.setColors(
                new int[]{
                        colorGreen, colorRed, colorYellow
                });


        sectionResult.setPieData(new PieData(dataSet));
        return sectionResult;
    }

    /**
     * Scores a section by pairing the i-th answer with the i-th stored question; answers past the
     * end of the question list are ignored, and nothing counts if either list is null or empty.
     * Type 1 questions compare the status with actualAns, type 3 compares text answers, and any
     * other type compares numbers. Marks come from each question's own marks and negative marks.
     */
    private PaidSectionResult parseSectionData(PaidTestCat paidTestCat, List<PaidMockTestResult> paidMockTestResults, List<PaidQuestion> paidQuestions) {
        if (paidTestCat.getNoOfQuestions() == 0) {
            paidTestCat.setNoOfQuestions(paidMockTestResults.size());
        }
        PaidSectionResult sectionResult = new PaidSectionResult();
        sectionResult.setTitle(paidTestCat.getTitle());
        double totalTime = 0.0;
        double totalCorrectAnsTime = 0.0;
        double totalWrongAnsTime = 0.0;
        int correctAns = 0;
        int wrongAns = 0;
        int skippedAns = 0;
        double totalCorrectMarks = 0;
        double totalWrongMarks = 0;
        // Numeric answers are compared as text rounded to at most four decimals, e.g. "2.50" and
        // "2.5" both give "2.5", and 1.23456 gives "1.2346"; the same default-locale format is
        // applied to both sides.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(4);

        if (paidMockTestResults != null && paidMockTestResults.size() > 0 && paidQuestions != null && paidQuestions.size() > 0) {
            for (int i = 0; i < paidMockTestResults.size(); i++) {
                if (i < paidQuestions.size()) {
                        PaidMockTestResult paidMockTestResult = paidMockTestResults.get(i);
                        PaidQuestion paidQuestion = paidQuestions.get(i);
                        // The time of every paired answer counts toward the section total,
                        // including answers judged skipped below.
                        totalTime += paidMockTestResult.getTimeTaken();
                        if (paidMockTestResult.getStatus() < 20) {
                            if (paidQuestion.getQuestType() == 1) {
                                // For type 1, a status from 6 to 19 counts as skipped, and its
                                // time is not added to skipAnsTIme.
                                if (paidMockTestResult.getStatus() <= 5) {
                                    if (paidMockTestResult.getStatus() == paidMockTestResult.getActualAns()) {
                                        correctAns++;
                                        totalCorrectMarks += paidQuestion.getQuestMarks();
                                        totalCorrectAnsTime += paidMockTestResult.getTimeTaken();
                                    } else {
                                        wrongAns++;
                                        totalWrongAnsTime += paidMockTestResult.getTimeTaken();
                                        totalWrongMarks += paidQuestion.getQuestNegitive();
                                    }
                                } else {
                                    skippedAns++;
                                }
                            } else {
                                // multiple-answer or subjective question

                                if (paidQuestion.getQuestType() == 3) {
                                    try {
                                        // If either answer is blank after trimming, the question
                                        // counts as skipped.
                                        if (!TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer().trim()) && !TextUtils.isEmpty(paidQuestion.getMultiMcqAnswer()) && !TextUtils.isEmpty(paidQuestion.getMultiMcqAnswer().trim())) {
                                            String rightAns = paidQuestion.getMultiMcqAnswer().trim();
                                            if (!TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer().trim())) {
                                                String subjectiveAnswer = paidMockTestResult.getMulti_mcq_answer().trim();
                                                // Example: " a,c " and "A,C" match once trimmed,
                                                // since case is ignored.
                                                if (subjectiveAnswer.equalsIgnoreCase(rightAns)) {
                                                    correctAns++;
                                                    totalCorrectMarks += paidQuestion.getQuestMarks();
                                                    totalCorrectAnsTime += paidMockTestResult.getTimeTaken();
                                                } else {
                                                    wrongAns++;
                                                    totalWrongAnsTime += paidMockTestResult.getTimeTaken();
                                                    totalWrongMarks += paidQuestion.getQuestNegitive();
                                                }
                                            } else {
                                                skippedAns++;
                                            }
                                        } else {
                                            skippedAns++;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        skippedAns++;
                                    }
                                } else {
                                    try {
                                        // Both answers must be non-blank, otherwise the question
                                        // counts as skipped.
                                        if (!TextUtils.isEmpty(paidMockTestResult.getSubjectiveAnswer()) && !TextUtils.isEmpty(paidMockTestResult.getSubjectiveAnswer().trim()) && !TextUtils.isEmpty(paidQuestion.getSubjectiveAnswerEng()) && !TextUtils.isEmpty(paidQuestion.getSubjectiveAnswerEng().trim())) {
                                            try {
                                                //right ans
                                                double rightAns = Float.parseFloat(paidQuestion.getSubjectiveAnswerEng().trim());
                                                String rightAnsString = df.format(rightAns);
                                                //user ans
                                                float subjectiveAnswer = Float.parseFloat(paidMockTestResult.getSubjectiveAnswer().trim());
                                                String userAnswer = df.format(subjectiveAnswer);
                                                if (userAnswer.equalsIgnoreCase(rightAnsString)) {
                                                    correctAns++;
                                                    totalCorrectMarks += paidQuestion.getQuestMarks();
                                                    totalCorrectAnsTime += paidMockTestResult.getTimeTaken();
                                                } else {
                                                    wrongAns++;
                                                    totalWrongAnsTime += paidMockTestResult.getTimeTaken();
                                                    totalWrongMarks += paidQuestion.getQuestNegitive();
                                                }
                                            } catch (NumberFormatException e) {
                                                // an answer that is not a number counts as wrong
                                                e.printStackTrace();
                                                wrongAns++;
                                                totalWrongAnsTime += paidMockTestResult.getTimeTaken();
                                                totalWrongMarks += paidQuestion.getQuestNegitive();
                                            }
                                        } else {
                                            skippedAns++;
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        skippedAns++;
                                    }
                                }
                            }
                        } else {
                            // Only a status of 20 or above adds to the shared skipped time.
                            skippedAns++;
                            skipAnsTIme += paidMockTestResult.getTimeTaken();
                        }
                }
            }
        }

        //time
        totalTimeTaken = totalTimeTaken + totalTime;
        correctAnsTime = correctAnsTime + totalCorrectAnsTime;
        wrongAnsTime = wrongAnsTime + totalWrongAnsTime;

        sectionResult.setCorrect(correctAns);
        sectionResult.setWrong(wrongAns);
        sectionResult.setUnattended(skippedAns);
        String timeString = getTime((long) totalCorrectAnsTime);
        sectionResult.setCorrectAnsTime(timeString);
        timeString = getTime((long) totalWrongAnsTime);
        sectionResult.setWrongAnsTime(timeString);
        // computeSectionData adds these marks into the test totals.
        sectionResult.setCorrectMarks(totalCorrectMarks);
        sectionResult.setWrongMarks(totalWrongMarks);
        // Example: 12 correct marks, 1.5 wrong marks and 20 maximum give "10.50/20".
        sectionResult.setScore(String.format(Locale.ENGLISH, "%.2f/%d", totalCorrectMarks - totalWrongMarks, paidTestCat.getTestMarkes()));
        timeString = getTime((long) totalTime);
        sectionResult.setTime(timeString);
        // Appended in section order, so the time list lines up with sectionResults.
        timeDistributionBean.getSectionTimeBeen().add(new SectionTimeBean(timeString, paidTestCat.getTitle()));
        // Counted against the category's question count, so an answer list shorter than the
        // question list leaves the three shares summing below 100.
        float percentageCorrect = getPercentage(correctAns, paidTestCat.getNoOfQuestions());
        float percentageWrong = getPercentage(wrongAns, paidTestCat.getNoOfQuestions());
        float percentageUnAttended = getPercentage(skippedAns, paidTestCat.getNoOfQuestions());
        List<PieEntry> pieEntries = new ArrayList<>();
        pieEntries.add(new PieEntry(percentageCorrect, ""));
        pieEntries.add(new PieEntry(percentageWrong, ""));
        pieEntries.add(new PieEntry(percentageUnAttended, ""));


        PieDataSet dataSet = new PieDataSet(pieEntries, sectionResult.getTitle());
        dataSet.setColors(
                new int[]{
                        colorGreen, colorRed, colorYellow
                });


        sectionResult.setPieData(new PieData(dataSet));
        return sectionResult;
    }


    /**
     * Formats milliseconds as whole minutes and leftover seconds, dropping any remainder, e.g.
     * 125900 gives "2 min : 5 sec" and 3700000 gives "61 min : 40 sec". Zero or negative input
     * gives "0 min : 0 sec".
     */
    private String getTime(long millis) {
        String hms = "0 min : 0 sec";
        if (millis > 0) {
            hms = String.format(Locale.ENGLISH, "%d min : %d sec",
                    TimeUnit.MILLISECONDS.toMinutes(millis),
                    TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
        }
        return hms;
    }

    /**
     * x*100 is divided as ints before widening, so 1 of 3 gives 33.0 and 2 of 3 gives 66.0; a y of
     * zero throws ArithmeticException.
     */
    private float getPercentage(int x, int y) {
        return (x * 100) / y;
    }

    /**
     * Requires arguments holding a PaidResult under "data"; "type" defaults to true when absent.
     * The colors are resolved here so that parseSectionData can color the pie slices.
     */
    private void initDataFromArgs() {
        // The button is looked up first because reAttemptCheck updates its label.
        btnReAttempt= view.findViewById(ViewIds.btnReAttempt);
        paidResult = (PaidResult) getArguments().getSerializable("data");
        mockTestId = paidResult.getMockId();
        isGlobal = getArguments().getBoolean("type",true);
        colorGreen = SupportUtil.getColor(ColorIds.green, activity);
        colorRed = SupportUtil.getColor(ColorIds.red, activity);
        colorYellow = SupportUtil.getColor(ColorIds.yellow, activity);
        dbHelper = PaidManager.getInstance(activity).getDatabase();
        reAttemptCheck();
    }
    /**
     * Without a database the label is left unchanged.
     */
    private void reAttemptCheck() {
        if (dbHelper != null) {
            fetchDataFromDB(btnReAttempt,mockTestId);
        }
    }


    /**
     * Hands the scored sections and summary bean to PaidResultScrollHandler, bound to the result
     * container; its item clicks come back through onCustomItemClick.
     */
    private void setDataInView() {
        PaidResultScrollHandler paidResultScrollHandler = new PaidResultScrollHandler(activity, sectionResults, serverTestResultBean, new PaidResultScrollHandler.OnCustomClick() {
            @Override
            public void onCustomClick(int position) {
                GlobalResultFragment.this.onCustomItemClick(position);
            }
        });
        paidResultScrollHandler.setFragment(this);
        paidResultScrollHandler.setGlobal(true);
        paidResultScrollHandler.setView(view.findViewById(ViewIds.resultContainer));
        paidResultScrollHandler.init();
    }

    /**
     * Returns the sections with a placeholder of model id 1 inserted right after the first one,
     * e.g. three sections give [s0, placeholder, s1, s2]. Each real section's position is set to
     * its index in sectionResults, not its index in the returned list.
     */
    private List<PaidSectionResult> getChildWithAds() {
        List<PaidSectionResult> sectionResultList = new ArrayList<>();
        int size =sectionResults.size();
        for (int i=0; i<size; i++) {
            sectionResults.get(i).setPosition(i);
            sectionResultList.add(sectionResults.get(i));
            if (i==0) {
                PaidSectionResult paidSectionResult = new PaidSectionResult();
                paidSectionResult.setModelId(1);
                sectionResultList.add(paidSectionResult);
            }
        }
       return sectionResultList;
    }

    /**
     * Wires the dialog's buttons to onClick and lists the section titles; it runs after scoring
     * because computeSectionData fills sectionListTitles.
     */
    private void initDlgView() {
        rlDlg = view.findViewById(ViewIds.dialogLayout);
        view.findViewById(ViewIds.btnCloseDialog).setOnClickListener(this);
        view.findViewById(ViewIds.btnReAttempt).setOnClickListener(this);
        view.findViewById(ViewIds.btnSectionResult).setOnClickListener(this);

        RecyclerView rvTitle = view.findViewById(ViewIds.rvSectionTitles);
        rvTitle.setLayoutManager(new LinearLayoutManager(activity));
        CategoryListAdapter categoryListAdapter = new CategoryListAdapter(sectionListTitles, this, LayoutIds.itemCategoryTitle);
        categoryListAdapter.setTextual(true);
        rvTitle.setAdapter(categoryListAdapter);
    }


    /**
     * Scoring needs the stored mock, so a missing copy is downloaded first. The mock passed to the
     * callback is not used here, since computeInBackground reads it back from the database.
     */
    private void checkUserResultWithMCQData() {
        if (isDownloaded()) {
            getUserResult();
        } else {
            SupportUtil.downloadMockTest(mockTestId, new SupportUtil.DownloadMCQ() {
                @Override
                public void onResult(boolean isDownloaded, PaidMockTest paidMockTest) {
                    if (isDownloaded) {
                        getUserResult();
                    } else {
                        SupportUtil.showToastCentre(activity, "Error, Please try later.");
                    }
                }
            }, activity);
        }
    }

    /**
     * Requests this user's result for the paper; nothing is sent when no user is logged in. A
     * failed call, an empty or unparsable reply, or a reply with no section results ends in
     * showNoData.
     */
    private void getUserResult() {
        showDialog("Fetching Result....");
        if (PaidManager.isLoggedIn()) {
            Map<String, String> map = new HashMap<>(3);
            map.put("application_id", activity.getPackageName());
            map.put("paper_id", "" + paidResult.getMockId());
            map.put("user_id", PaidManager.getInstance(activity).getLoginDetail().getUserId());
            PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid", "get-result-by-user-and-paper-id-advnv2", map, new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean isSuccess, String json) {
                    if (!isSuccess || SupportUtil.isEmptyOrNull(json)) {
                        showNoData();
                    } else {
                        try {
                            testResultBean = ConfigManager.getGson().fromJson(json, TestResultBean.class);
                            if (testResultBean != null && testResultBean.getSectionResultBeen() != null && testResultBean.getSectionResultBeen().size() > 0) {
                                showData();
                            } else {
                                showNoData();
                            }
                        } catch (JsonSyntaxException e) {
                            e.printStackTrace();
                            showNoData();
                        }
                    }
                }
            });
        }
    }

    private void showData() {
        // sectionCount is taken from the reply before either path sizes its lists.
        sectionCount = testResultBean.getSectionResultBeen().size();
        // Non-empty raw data replaces paidResult and is scored; otherwise the PaidResult from the
        // arguments is scored.
        if (!SupportUtil.isEmptyOrNull(testResultBean.getRawData())) {
            handleRawData();
        } else {
            convertDataFormat();
        }
    }

    /**
     * A parse error or any other exception while starting the scoring falls back to showNoData.
     */
    private void handleRawData() {
        try {
            paidResult = ConfigManager.getGson().fromJson(testResultBean.getRawData(), PaidResult.class);
            computeResult();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            showNoData();
        } catch (Exception e) {
            e.printStackTrace();
            showNoData();
        }
    }

    /**
     * Sets up the same holders as computeResultData but skips initBaseData and the category
     * fallback, so paidResult's own categories must be present for any section to count.
     */
    private void convertDataFormat() {
        // if raw data is empty
        serverTestResultBean = new ServerTestResultBean();
        serverTestResultBean.setTestResultBean(testResultBean);
        sectionResults = new ArrayList<>(sectionCount);
        timeDistributionBean = new TimeDistributionBean();
        timeDistributionBean.setSectionTimeBeen(new ArrayList<SectionTimeBean>(sectionCount));
        computeInBackground(new Runnable() {
            @Override
            public void run() {
                computeSectionData();
                initTimeDistributionData();
            }
        });
    }

    private void showNoData() {
        hideDialog();
        SupportUtil.showToastCentre(activity, "No Data");
    }


    /**
     * position indexes sectionResults, and sectionCatIndexes turns it into a category index; e.g.
     * when only sections 0 and 2 had answers, position 1 maps to category 2. Without that list the
     * position is used as is.
     */
    @Override
    public void onCustomClick(int position) {
        if (isDownloaded()) {
            int catIndex = (sectionCatIndexes != null && position >= 0 && position < sectionCatIndexes.size()) ? sectionCatIndexes.get(position) : position;
            // An out-of-range position or a missing category does nothing.
            if (position >= 0 && position < sectionResults.size() && paidResult.getTestCats() != null && paidResult.getTestCats().size() > catIndex && paidResult.getTestCats().get(catIndex) != null) {
                Intent intent = new Intent(activity, PaidSectionResultActivity.class);
                intent.putExtra("data", paidResult);
                intent.putExtra("list", SupportUtil.getSectionResults(sectionResults));
                intent.putExtra("position", position);
                intent.putExtra("cat_id", paidResult.getTestCats().get(catIndex).getId());
                activity.startActivity(intent);
            }
        } else {
            // The mock is not stored yet, so it is downloaded first and then this same click is
            // repeated.
            downloadedMCQ(position);
        }
    }

    /**
     * Runs the database check through callDBFunction, stores the result in isDownloaded and
     * returns that field.
     */
    private boolean isDownloaded() {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                isDownloaded = dbHelper.isPaidMockDownloaded(mockTestId);
                return null;
            }
        });
        return isDownloaded;
    }

    private void downloadedMCQ(final int position) {
        SupportUtil.downloadMockTest(mockTestId, new SupportUtil.DownloadMCQ() {
            @Override
            public void onResult(boolean isDownloaded, PaidMockTest paidMockTest) {
                if (isDownloaded) {
                    GlobalResultFragment.this.onCustomClick(position);
                }
            }
        }, activity);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.btnReAttempt) {
            // Re- Attempt
            int mockTestId = paidResult.getMockId();
            int packageId = paidResult.getPackageId();
            // The package title is passed as the url argument. Re-attempt opens the mock only when
            // the title is non-null, and then finishes this activity.
            String url = paidResult.getPackageTitle();
            if (url != null) {
                SupportUtil.openMock(mockTestId, activity, url, packageId, true);
                getActivity().finish();
            }
        } else if (id == ViewIds.btnSectionResult) {
            // Section result opens the first listed section.
            onCustomClick(0);
        } else if (id == ViewIds.btnCloseDialog) {
            rlDlg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCustomItemClick(int position) {
        onCustomClick(position);
    }

    /**
     * A refresh only updates the re-attempt label; once loaded, the cached resume list is not
     * queried again.
     */
    @Override
    public void onRefreshFragment() {
        reAttemptCheck();
    }

    /**
     * Called after raw data has replaced paidResult; it shows progress, then scores in the
     * background.
     */
    public void computeResult() {
        showDialog("Computing Result....");
        computeInBackground(new Runnable() {
            @Override
            public void run() {
                computeResultData();
            }
        });
    }

    /**
     * Loads the downloaded mock, runs compute off the main thread, then builds the views.
     */
    private void computeInBackground(final Runnable compute) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // If dbHelper was null at setup, it is looked up again here.
                if (dbHelper == null && activity != null) {
                    dbHelper = PaidManager.getInstance(activity).getDatabase();
                }
                if (dbHelper != null) {
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            // Loaded before compute runs, because getPaidQuestionsList reads
                            // paidMockTest.
                            paidMockTest = dbHelper.fetchPaidMock(paidResult.getMockId());
                            return null;
                        }
                    });
                }
                compute.run();
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // The progress popup is hidden before the views are built from the computed
                // results.
                hideDialog();
                setDataInView();
                initDlgView();
            }
        });
    }

    private PopupProgress popupProgress;

    /**
     * Creates the popup on the first call only; later calls reuse it and change its message. If
     * showing fails, the error is logged and popupProgressDailog stays null.
     */
    private void showDialog(String msg) {
        if (popupProgress == null) {
            popupProgress = PopupProgress.newInstance(getContext(), msg).setCancelable(true);
            try {
                popupProgressDailog = popupProgress.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            popupProgress.updateMessage(msg);
        }
    }

    /**
     * Dismisses the shown dialog and clears its handle; dismissal errors are logged and ignored.
     */
    private void hideDialog() {
        try {
            if (popupProgressDailog != null) {
                popupProgressDailog.dismiss();
                popupProgressDailog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Works out off the main thread whether mockId has saved progress, then sets the button to
     * "RESUME" or "RE ATTEMPT" in the callback. The resume list is queried only while
     * testResumeList is null.
     */
    public void fetchDataFromDB(final Button ivResume, final Integer mockId) {
        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                if (testResumeList == null) {
                    dbHelper.callDBFunction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            testResumeList = dbHelper.fetchPaidTestResume();
                            return null;
                        }
                    });
                }
                Set<Integer> testRegsSet;
                boolean isResume = false;
                // A missing list means no saved progress, so the label becomes "RE ATTEMPT".
                if (testResumeList != null) {
                    testRegsSet = new HashSet<>(testResumeList);
                    if (testRegsSet.contains(mockId)) {
                        isResume = true;
                    }
                }

                return isResume;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean result) {
                // UI Stuff.
                if (result) {
                    ivResume.setText("RESUME");
                } else {
                    ivResume.setText("RE ATTEMPT");
                }
            }
        });


    }

}
