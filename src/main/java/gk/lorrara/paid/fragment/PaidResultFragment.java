/*
 * Shows the scored result of a finished paid mock test. onCreateView reads the PaidResult
 * argument, starts a background check that labels the reattempt button, and calls computeResult.
 * computeResult loads the stored mock test through the database helper on a TaskRunner task. It
 * then walks each section to count correct, wrong and unattempted answers, marks, times and a pie
 * chart, keeping running totals in instance fields and in serverTestResultBean. Its callback fills
 * the views, wires the info dialog, dismisses the progress dialog and, for a global result of a
 * logged-in user, posts the result; a usable server reply replaces the result bean and marks the
 * result synced.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.config.util.Logger;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;
import lorrara.paid.R;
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
import gk.lorrara.paid.model.SectionTimeBean;
import gk.lorrara.paid.model.ServerTestResultBean;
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
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class PaidResultFragment extends Fragment implements View.OnClickListener,
    CategoryListAdapter.OnCustomClick, PaidResultAdapter.OnCustomClick {
  
  /**
   * view is the inflated root that every later findViewById call searches; rlDlg is the info panel
   * that ivInfo shows and ivCross hides.
   */
  private View view, rlDlg;
  /**
   * Filled by computeSectionData in this order: the score text such as "17.50/25", then total
   * marks, correct marks and wrong marks.
   */
  private String[] header = new String[4];
  private Button btnReAttempt;
  private RecyclerView recyclerView;
  private PaidResultAdapter paidResultAdapter;
  private PaidMockTest paidMockTest;
  private PaidResult paidResult;
  private ArrayList<CategoryBean> sectionListTitles;
  private int mockTestId;
  private boolean isGlobal;
  /**
   * Millisecond totals that each parseSectionData call adds into; they start at zero once per
   * instance, so computing the result twice on one fragment would add every time twice.
   */
  private double totalTimeTaken = 0.0, correctAnsTime = 0.0, wrongAnsTime = 0.0, skipAnsTIme = 0;
  private AlertDialog popupProgress;
  private DbHelper dbHelper;
  private ArrayList<PaidSectionResult> sectionResults;
  /**
   * Parallel to sectionResults: entry k holds the test category index that produced section result
   * k, because sections without data are skipped and the two index sequences can drift apart.
   */
  private ArrayList<Integer> sectionCatPositions;
  private ServerTestResultBean serverTestResultBean;
  private BaseResultBean baseResultBean;
  private TimeDistributionBean timeDistributionBean;
  /**
   * Resolved in initDataFromArgs before computeResult runs, and used as the pie slice colors for
   * correct, wrong and unattempted answers in that order.
   */
  private int colorGreen, colorRed, colorYellow;
  /**
   * Ids of mock tests with a saved resume state; fetchDataFromDB loads it once and reuses it while
   * it is non-null.
   */
  private List<Integer> testResumeList;
  private Activity activity;
  
  public PaidResultFragment() {
    
  }
  
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    view = inflater.inflate(R.layout.fragment_paid_result, container, false);
    activity = getActivity();

    // initDataFromArgs must come first because it sets paidResult, dbHelper and the colors that
    // the background computation reads.
    initDataFromArgs();
    computeResult();
    RelativeLayout rlAds = view.findViewById(R.id.rlAds);
    SupportUtil.initAds(rlAds, activity);
    return view;
  }
  
  /**
   * Creates fresh holders sized to the section count before computeSectionData runs, since
   * parseSectionData appends to sectionResults and to the time list of timeDistributionBean. The
   * totals are formatted only after every section has added into them.
   */
  private void computeResultData() {
    serverTestResultBean = new ServerTestResultBean();
    sectionResults = new ArrayList<>(paidResult.getSectionCount());
    timeDistributionBean = new TimeDistributionBean();
    timeDistributionBean.setSectionTimeBeen(new ArrayList<SectionTimeBean>(paidResult.getSectionCount()));
    computeSectionData();
    initTimeDistributionData();
  }
  
  private void initTimeDistributionData() {
    // Each total goes through getTime; for example 125000 ms becomes "2 min : 5 sec".
    timeDistributionBean.setTotalTime(getTime((long) totalTimeTaken));
    timeDistributionBean.setCorrectAnsTime(getTime((long) correctAnsTime));
    timeDistributionBean.setWrongAnsTime(getTime((long) wrongAnsTime));
    timeDistributionBean.setSkippedAnsTime(getTime((long) skipAnsTIme));
    serverTestResultBean.setTimeDistributionBean(timeDistributionBean);
  }
  
  private void computeSectionData() {
    int sectionCount = paidResult.getSectionCount();
    sectionListTitles = new ArrayList<>(sectionCount);
    sectionCatPositions = new ArrayList<>(sectionCount);
    PaidSectionResult paidSectionResult;
    float totalScore = 0f, correctMarks = 0f, wrongMarks = 0f, totalMarks = 0;
    int correct = 0, wrong = 0, unAttempted = 0;
    for (int i = 0; i < sectionCount; i++) {
      // A section counts only when both its test category and a non-empty answer list exist at
      // index i. Any other section is left out of the titles, the results and all totals.
      if (paidResult.getTestCats() != null && paidResult.getTestCats().size() > i
          && paidResult.getTestCats().get(i) != null && paidResult.getPaidMockTestResults() != null
          && paidResult.getPaidMockTestResults().size() > i && paidResult.getPaidMockTestResults().get(i) != null
          && paidResult.getPaidMockTestResults().get(i).size() > 0) {
        PaidTestCat testCat = paidResult.getTestCats().get(i);
        paidSectionResult = parseSectionData(testCat, paidResult.getPaidMockTestResults().get(i), getPaidQuestionsList(i));
        
        sectionResults.add(paidSectionResult);
        sectionCatPositions.add(i);
        correctMarks += paidSectionResult.getCorrectMarks();
        wrongMarks += paidSectionResult.getWrongMarks();
        
        correct += paidSectionResult.getCorrect();
        wrong += paidSectionResult.getWrong();
        
        totalMarks += testCat.getTestMarkes();
        // At this point unAttempted only sums the question count of each counted section; correct
        // and wrong answers are subtracted below, so 25 questions with 18 correct and 4 wrong
        // gives 3.
        unAttempted += testCat.getNoOfQuestions();
        CategoryBean categoryBean = new CategoryBean();
        categoryBean.setCategoryName(testCat.getTitle());
        sectionListTitles.add(categoryBean);
      }
    }
    
    // The score is correct marks minus negative marks; for example 20 and 2.5 out of 25 gives
    // "17.50/25". The (int) cast drops any fraction of the total marks.
    totalScore = correctMarks - wrongMarks;
    header[0] = String.format(Locale.ENGLISH, "%.2f/%d", (totalScore), (int) totalMarks);
    header[1] = "" + totalMarks;
    header[2] = "" + correctMarks;
    header[3] = "" + wrongMarks;
    
    baseResultBean = new BaseResultBean();
    // Six strings in this fixed order: correct marks, correct count, wrong marks, wrong count,
    // score text, and unattempted count.
    List<String> stringList = new ArrayList<>(6);
    stringList.add(correctMarks + "");
    stringList.add(correct + "");
    stringList.add(wrongMarks + "");
    stringList.add(wrong + "");
    stringList.add(String.format(Locale.ENGLISH, "%.2f/%d", totalScore, (int) totalMarks));
    stringList.add((unAttempted - wrong - correct) + "");
    baseResultBean.setStringList(stringList);
    serverTestResultBean.setBaseResultBean(baseResultBean);
    
  }
  
  /**
   * Section positions 0 to 9 map to cat1 to cat10; a missing mock test or category returns null,
   * which makes that section score zero.
   */
  private List<PaidQuestion> getPaidQuestionsList(int pos) {
    switch (pos) {
      case 0:
        if (paidMockTest != null && paidMockTest.getCat1() != null)
          return paidMockTest.getCat1().getPaidQuestions();
        break;
      case 1:
        if (paidMockTest != null && paidMockTest.getCat2() != null)
          return paidMockTest.getCat2().getPaidQuestions();
        break;
      case 2:
        if (paidMockTest != null && paidMockTest.getCat3() != null)
          return paidMockTest.getCat3().getPaidQuestions();
        break;
      case 3:
        if (paidMockTest != null && paidMockTest.getCat4() != null)
          return paidMockTest.getCat4().getPaidQuestions();
        break;
      case 4:
        if (paidMockTest != null && paidMockTest.getCat5() != null)
          return paidMockTest.getCat5().getPaidQuestions();
        break;
      case 5:
        if (paidMockTest != null && paidMockTest.getCat6() != null)
          return paidMockTest.getCat6().getPaidQuestions();
        break;
      case 6:
        if (paidMockTest != null && paidMockTest.getCat7() != null)
          return paidMockTest.getCat7().getPaidQuestions();
        break;
      case 7:
        if (paidMockTest != null && paidMockTest.getCat8() != null)
          return paidMockTest.getCat8().getPaidQuestions();
        break;
      case 8:
        if (paidMockTest != null && paidMockTest.getCat9() != null)
          return paidMockTest.getCat9().getPaidQuestions();
        break;
      case 9:
        if (paidMockTest != null && paidMockTest.getCat10() != null)
          return paidMockTest.getCat10().getPaidQuestions();
    }
    // Positions above 9 and negative positions also end here with null.
    return null;
  }
  
  /**
   * Pairs the answer at each index with the question at the same index, so paidQuestionList needs
   * at least as many entries as paidMockTestResults. Besides building the section result, it adds
   * its times into the fragment's totals and appends a SectionTimeBean, so timeDistributionBean
   * must already exist.
   */
  private PaidSectionResult parseSectionData(PaidTestCat testCat, List<PaidMockTestResult> paidMockTestResults,
      List<PaidQuestion> paidQuestionList) {
    PaidSectionResult sectionResult = new PaidSectionResult();
    sectionResult.setTitle(testCat.getTitle());
    double time = 0;
    double correctTime = 0, wrongTime = 0;
    int correct = 0, wrong = 0, unAttended = 0;
    double correctMarks = 0, wrongMarks = 0;
    PaidMockTestResult paidMockTestResult;
    PaidQuestion paidQuestion;
    // Both the expected and the given numeric answer are rounded to at most four decimals before
    // they are compared; for example "3.14159" and "3.1416" both format to "3.1416" and match.
    DecimalFormat df = new DecimalFormat();
    df.setMaximumFractionDigits(4);
    
    // If either list is null or empty the loop is skipped, and the section reports zero counts,
    // zero time and a score of "0.00/" followed by the section's marks.
    if (paidMockTestResults != null && paidMockTestResults.size() > 0
        && paidQuestionList != null && paidQuestionList.size() > 0) {
      
      for (int pos = 0; pos < paidMockTestResults.size(); pos++) {
        paidMockTestResult = paidMockTestResults.get(pos);
        paidQuestion = paidQuestionList.get(pos);
        // Time is added before the status is checked, so skipped and unattended answers still
        // count toward the section time.
        time += paidMockTestResult.getTimeTaken();
        // A status of 20 or more counts as unattended, and its time also goes to the skipped-time
        // total.
        if (paidMockTestResult.getStatus() < 20) {

          // For type 1, a status below 7 is compared directly with getActualAns(); a status from 7
          // to 19 counts as unattended.
          if (paidQuestion.getQuestType() == 1) {
            if (paidMockTestResult.getStatus() < 7) {
              if (paidMockTestResult.getStatus() == paidMockTestResult.getActualAns()) {// Right
                correct++;
                correctMarks += paidQuestion.getQuestMarks();
                correctTime += paidMockTestResult.getTimeTaken();
              } else {
                wrong++;
                wrongTime += paidMockTestResult.getTimeTaken();
                wrongMarks += paidQuestion.getQuestNegitive();
                
              }
            } else {
              unAttended++;
            }
          } else if (paidQuestion.getQuestType() != 3) {
            try {
              // A blank answer on either side counts as unattended, and continue skips the scoring
              // branches.
              if (TextUtils.isEmpty(paidMockTestResult.getSubjectiveAnswer())
                  || TextUtils.isEmpty(paidMockTestResult.getSubjectiveAnswer().trim()) || TextUtils
                  .isEmpty(paidQuestion.getSubjectiveAnswerEng()) || TextUtils
                  .isEmpty(paidQuestion.getSubjectiveAnswerEng().trim())) {
                unAttended++;
                continue;
              }
              try {
                // The expected answer is parsed inside this inner try, so a non-numeric answer key
                // also lands in the wrong branch rather than in unattended.
                float ans = Float.parseFloat(paidQuestion.getSubjectiveAnswerEng().trim());
                
                String correctAns = df.format(ans);
                if (df.format(Float.parseFloat(paidMockTestResult.getSubjectiveAnswer().trim()))
                    .equalsIgnoreCase(correctAns))
                  {
                  correct++;
                  correctMarks += paidQuestion.getQuestMarks();
                  correctTime += paidMockTestResult.getTimeTaken();
                } else {
                  wrong++;
                  wrongTime += paidMockTestResult.getTimeTaken();
                  wrongMarks += paidQuestion.getQuestNegitive();
                }
              } catch (NumberFormatException e) {
                // an answer that is not a number counts as wrong
                e.printStackTrace();
                wrong++;
                wrongTime += paidMockTestResult.getTimeTaken();
                wrongMarks += paidQuestion.getQuestNegitive();
              }
            } catch (Exception e) {
              // Any other failure, such as a null answer from the question, counts the answer as
              // unattended.
              e.printStackTrace();
              unAttended++;
            }
          } else {
            try {
              // For type 3 the trimmed strings are compared ignoring case: "a,c" matches "A,C",
              // but "a, c" does not match "a,c".
              if (TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer())
                  || TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer().trim()) || TextUtils
                  .isEmpty(paidQuestion.getMultiMcqAnswer()) || TextUtils
                  .isEmpty(paidQuestion.getMultiMcqAnswer().trim())
                  || TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer())
                  || TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer().trim())) {
                unAttended++;
                continue;
              }
              
              String mcqAnswer = paidQuestion.getMultiMcqAnswer().trim();
              if (paidMockTestResult.getMulti_mcq_answer().trim().equalsIgnoreCase(mcqAnswer)) {
                correct++;
                correctMarks += paidQuestion.getQuestMarks();
                correctTime += paidMockTestResult.getTimeTaken();
              } else {
                wrong++;
                wrongTime += paidMockTestResult.getTimeTaken();
                wrongMarks += paidQuestion.getQuestNegitive();
              }
            } catch (Exception e) {
              e.printStackTrace();
              unAttended++;
            }
          }
          
        } else { // skipped
          unAttended++;
          skipAnsTIme += paidMockTestResult.getTimeTaken();
        }
      }
    }
    
    // The section's totals join the fragment-wide fields; the skipped time was already added
    // inside the loop.
    totalTimeTaken += time;
    correctAnsTime += correctTime;
    wrongAnsTime += wrongTime;
    sectionResult.setCorrect(correct);
    sectionResult.setWrong(wrong);
    sectionResult.setUnattended(unAttended);
    sectionResult.setCorrectAnsTime(getTime((long) correctTime));
    sectionResult.setWrongAnsTime(getTime((long) wrongTime));
    sectionResult.setCorrectMarks(correctMarks);
    sectionResult.setWrongMarks(wrongMarks);
    // For example 12 correct marks and 1.5 wrong marks in a 15-mark section gives "10.50/15".
    sectionResult.setScore(String.format(Locale.ENGLISH, "%.2f/%d", (correctMarks - wrongMarks), (int) testCat
        .getTestMarkes()));
    String timeStr = getTime((long) time);
    sectionResult.setTime(timeStr);
    
    timeDistributionBean.getSectionTimeBeen().add(new SectionTimeBean(timeStr, testCat.getTitle()));
    
    // The percentages use the section's full question count; for example 7 correct out of 15 gives
    // 46.
    float correctPer = getPercentage(correct, testCat.getNoOfQuestions());
    float wrongPer = getPercentage(wrong, testCat.getNoOfQuestions());
    float unAttendedPer = getPercentage(unAttended, testCat.getNoOfQuestions());
    
    Logger.e("parseSectionData", "correct : " + correctPer);
    Logger.e("parseSectionData", "wrong : " + wrongPer);
    Logger.e("parseSectionData", "unAttended : " + unAttendedPer);
    
    List<PieEntry> pieEntries = new ArrayList<>();
    
    // The entry order must match the color order set below: correct, wrong, unattempted.
    pieEntries.add(new PieEntry(correctPer, ""));
    pieEntries.add(new PieEntry(wrongPer, ""));
    pieEntries.add(new PieEntry(unAttendedPer, ""));
    PieDataSet pieDataSet = new PieDataSet(pieEntries, sectionResult.getTitle());

    pieDataSet.setColors(new int[]{colorGreen, colorRed, colorYellow});

    sectionResult.setPieData(new PieData(pieDataSet));
    
    return sectionResult;
  }
  
  /**
   * Marks this result as synced in the local database; it is called only after the server returns
   * a result with a test result bean.
   */
  private void syncResult() {
    final DbHelper dbHelper = PaidManager.getInstance(activity).getDatabase();
    dbHelper.callDBFunction(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        dbHelper.resultIsSynced(paidResult.getId());
        return null;
      }
    });
  }
  
  /**
   * Splits milliseconds into whole minutes and leftover seconds; for 125000, toMinutes gives 2 and
   * toSeconds gives 125, so 125 − 120 = 5 sec. Zero or negative input gives the fixed zero text.
   */
  private String getTime(long time) {
    if (time > 0) {
      return String.format(Locale.ENGLISH, "%d min : %d sec", TimeUnit.MILLISECONDS.toMinutes(time),
          TimeUnit.MILLISECONDS.toSeconds(time) - TimeUnit.MINUTES
              .toSeconds(TimeUnit.MILLISECONDS.toMinutes(time)));
    }
    return "0 min : 0 sec";
  }
  
  /**
   * value * 100 / totalValue is integer division, done before conversion to float, so 2 of 3 gives
   * 66.0. A zero or negative input gives 0.
   */
  private float getPercentage(int value, int totalValue) {
    if (totalValue > 0 && value > 0) {
      return value * 100 / (totalValue);
    }
    return 0f;
  }
  
  private void initDataFromArgs() {
    btnReAttempt = view.findViewById(R.id.btnReAttempt);

    Bundle args = getArguments();
    // The fragment must be given arguments that hold a PaidResult under "data"; "type" defaults to
    // true when it is absent.
    paidResult = (PaidResult) args.getSerializable("data");
    mockTestId = paidResult.getMockId();
    isGlobal = args.getBoolean("type", true);
    colorGreen = SupportUtil.getColor(R.color.green, activity);
    colorRed = SupportUtil.getColor(R.color.red, activity);
    colorYellow = SupportUtil.getColor(R.color.yellow, activity);
    dbHelper = PaidManager.getInstance(activity).getDatabase();
    // Runs after dbHelper is set, because fetchDataFromDB calls dbHelper without a null check.
    reAttemptCheck();
  }
  
  private void reAttemptCheck() {
    if (dbHelper != null) fetchDataFromDB(btnReAttempt, mockTestId);
  }
  
  /**
   * Builds the top summary from sectionResults and serverTestResultBean with the global flag off;
   * section clicks go through onCustomItemClick to the section detail screen.
   */
  private void setDataInView() {
    PaidResultScrollHandler paidResultScrollHandler = new PaidResultScrollHandler(activity,
        sectionResults, serverTestResultBean, new PaidResultScrollHandler.OnCustomClick() {
      @Override
      public void onCustomClick(int position) {
        onCustomItemClick(position);
      }
    });
    paidResultScrollHandler.setFragment(this);
    paidResultScrollHandler.setGlobal(false);
    paidResultScrollHandler.setView(view.findViewById(R.id.llResultTop));
    paidResultScrollHandler.init();
  }
  
  private void setDataInView1() {
    paidResultAdapter = new PaidResultAdapter(activity, getChildWithAds(),
        serverTestResultBean, this);
    
    recyclerView = view.findViewById(R.id.rvChild);
    recyclerView.setLayoutManager(new LinearLayoutManager(activity));
    recyclerView.setAdapter(paidResultAdapter);
  }
  
  /**
   * Numbers each section by its index and inserts a placeholder with model id 1 after the first
   * section only; for example three sections give S0, placeholder, S1, S2.
   */
  private List<PaidSectionResult> getChildWithAds() {
    List<PaidSectionResult> listArrayWithAds = new ArrayList<>();
    
    int i = 0, len = sectionResults.size();
    for (i = 0; i < len; i++) {
      sectionResults.get(i).setPosition(i);
      listArrayWithAds.add(sectionResults.get(i));
      if (i == 0) {
        PaidSectionResult paidSectionResult = new PaidSectionResult();
        paidSectionResult.setModelId(1);
        listArrayWithAds.add(paidSectionResult);
      }
    }
    return listArrayWithAds;
  }
  
  /**
   * Needs sectionListTitles, so it runs only after computation. The four buttons are routed to
   * onClick, and the info list shows one title per counted section.
   */
  private void initDlgView() {
    rlDlg = view.findViewById(R.id.rlDlg);
    
    view.findViewById(R.id.ivCross).setOnClickListener(this);
    view.findViewById(R.id.ivInfo).setOnClickListener(this);
    view.findViewById(R.id.btnReAttempt).setOnClickListener(this);
    view.findViewById(R.id.btnSeeAnswerKey).setOnClickListener(this);
    
    RecyclerView recyclerViewDlg = view.findViewById(R.id.rvDlgList);
    recyclerViewDlg.setLayoutManager(new LinearLayoutManager(activity));
    CategoryListAdapter categoryListAdapter = new CategoryListAdapter(sectionListTitles, this, R.layout
        .view_category_list);
    categoryListAdapter.setTextual(true);
    recyclerViewDlg.setAdapter(categoryListAdapter);
  }
  
  
  /**
   * Question lists are cleared on the object from getClone() before it is serialized with Gson. If
   * cloning fails, null is returned and sent as the data value.
   */
  private String createJSON() {
    Gson gson = new Gson();
    
    String data = null;
    try {
      PaidResult paidResultTemp = paidResult.getClone();
      for (int pos = 0; pos < paidResultTemp.getTestCats().size(); pos++)
        paidResultTemp.getTestCats().get(pos).setPaidQuestions(null);
      data = gson.toJson(paidResultTemp);
    } catch (CloneNotSupportedException e) {
      e.printStackTrace();
    }
    
    return data;
  }
  
  /**
   * Runs only for global results when the user is logged in. On a reply with a test result bean,
   * the server's bean replaces the local one but keeps the locally computed time and base results.
   * The new adapter is set only if recyclerView has been assigned.
   */
  private void sendUserResult() {
    if (isGlobal && PaidManager.isLoggedIn()) {
      String data = createJSON();
      Map<String, String> datas = new HashMap<>(3);
      datas.put("application_id", activity.getPackageName());
      datas.put("data", data);
      datas.put("is_practice_test", "1");
      datas.put("user_id", PaidManager.getInstance(activity).getLoginDetail().getUserId());
      
      PaidManager.getInstance(activity).getConfigManager()
          .getData(ConfigManager.POST_JSON, "gk_paid", "save-user-test-result", datas,
              new ConfigManager.OnNetworkCall() {
                @Override
                public void onComplete(boolean status, String result) {
                  // Dismisses the progress dialog again on every server reply, whether or not it
                  // succeeded.
                  hideDialog();
                  if (status && !SupportUtil.isEmptyOrNull(result)) {
                    try {
                      ServerTestResultBean serverTestResultBean = ConfigManager.getGson().fromJson
                          (result, ServerTestResultBean.class);
                      if (serverTestResultBean != null && serverTestResultBean.getTestResultBean() != null) {
                        
                        PaidResultFragment.this.serverTestResultBean = serverTestResultBean;
                        PaidResultFragment.this.serverTestResultBean.setTimeDistributionBean(timeDistributionBean);
                        PaidResultFragment.this.serverTestResultBean.setBaseResultBean(baseResultBean);
                        paidResultAdapter = new PaidResultAdapter(activity, sectionResults,
                            PaidResultFragment.this.serverTestResultBean, PaidResultFragment.this);
                        paidResultAdapter.setGlobal(true);
                        if (recyclerView != null) {
                          recyclerView.setAdapter(paidResultAdapter);
                        }
                        syncResult();
                      }
                    } catch (JsonSyntaxException e) {
                      e.printStackTrace();
                    }
                  }
                }
              });
    }
  }
  
  @Override
  public void onCustomClick(int pos) {
    // Positions are checked against sectionResults, and the category id is read from the test
    // category that produced the section at that position.
    if (pos >= 0 && pos < sectionResults.size()) {
      Intent intent = new Intent(activity, PaidSectionResultActivity.class);
      intent.putExtra("data", paidResult);
      intent.putExtra("list", SupportUtil.getSectionResults(sectionResults));
      intent.putExtra("position", pos);
      // For example, if category 1 had no answers, section position 1 maps to category index 2.
      intent.putExtra("cat_id", paidResult.getTestCats().get(sectionCatPositions.get(pos)).getId());
      activity.startActivity(intent);
    }
  }
  
  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (id == R.id.btnReAttempt) {
      int mockTestId = paidResult.getMockId();
      int packageId = paidResult.getPackageId();
      String packageTitle = paidResult.getPackageTitle();
      // Reattempt opens the mock only when the result carries a package title.
      if (packageTitle != null)
        SupportUtil.openMock(mockTestId, activity, packageTitle, packageId, true);
    } else if (id == R.id.btnSeeAnswerKey) {
      // The answer key opens the first section's details, if there is at least one section.
      onCustomClick(0);
    } else if (id == R.id.ivInfo) {
      rlDlg.setVisibility(View.VISIBLE);
    } else if (id == R.id.ivCross) {
      rlDlg.setVisibility(View.GONE);
    }
  }
  
  @Override
  public void onCustomItemClick(int position) {
    onCustomClick(position);
  }
  
  /**
   * Shows a progress dialog that cannot be cancelled, then on a TaskRunner task fetches a database
   * helper if none is set, requests the stored mock test and computes all result data. The
   * completion callback fills the views, dismisses the dialog and sends the result.
   */
  public void computeResult() {
    showDialog("Computing Result....");
    TaskRunner.getInstance().executeAsync(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        if (dbHelper == null) {
          if (activity != null) {
            dbHelper = PaidManager.getInstance(activity).getDatabase();
          }
        }
        
        if (dbHelper != null) {
          dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
              // paidMockTest supplies the question lists for getPaidQuestionsList; if it stays
              // null, every section scores zero.
              paidMockTest = dbHelper.fetchPaidMock(paidResult.getMockId());
              return null;
            }
          });
        }
        
        computeResultData();
        return null;
      }
    }, new TaskRunner.Callback<Void>() {
      @Override
      public void onComplete(Void result) {
        setDataInView();
        initDlgView();
        hideDialog();
        sendUserResult();
      }
    });
  }
  
  private void showDialog(String msg) {
    try {
      // If creating or showing the dialog throws, the error is only printed and popupProgress
      // keeps its previous value.
      popupProgress = PopupProgress.newInstance(getContext(), msg).setCancelable(false).show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
  
  private void hideDialog() {
    if (popupProgress != null) {
      popupProgress.dismiss();
    }
  }
  
  /**
   * Sets the button text to "RESUME" when the mock test id appears in the saved resume list, and
   * to "RE ATTEMPT" otherwise, including when the list could not be loaded.
   */
  public void fetchDataFromDB(final Button ivResume, final Integer id) {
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
        if (testResumeList != null) {
          // The boxed id is looked up by equals in a set built from the list, so duplicate ids in
          // the list do not matter.
          HashSet<Integer> idSet = new HashSet<>(testResumeList);
          if (idSet.contains(id)) {
            return true;
          } else {
            return false;
          }
        } else {
          return false;
        }
      }
    }, new TaskRunner.Callback<Boolean>() {
      @Override
      public void onComplete(Boolean result) {
        if (result) {
          ivResume.setText("RESUME");
        } else {
          ivResume.setText("RE ATTEMPT");
        }
      }
    });
  }
}
