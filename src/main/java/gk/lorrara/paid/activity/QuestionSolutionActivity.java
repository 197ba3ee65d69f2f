/*
 * Shows the reviewed answers of a finished paid mock test, one question at a time. onCreate reads
 * a mock id, a status title and a start position from the intent extras. It pulls the matching
 * question and result lists from the AdvSolutionDataHolderMap singleton, keyed by that title, then
 * binds the views and renders that position. The previous and next buttons move currentPos and
 * call refreshUi again. refreshUi pairs the question and result at the same index, and
 * setDataInView renders them into WebViews and colours the options. A background TaskFetchMockTest
 * later fetches language data and may force the Eng text.
 */
package gk.lorrara.paid.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.midanix.AdsManager;
import com.midanix.BaseActivity;
import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.LanguageData;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.setting.SettingPreference;
import gk.lorrara.paid.tasks.TaskFetchMockTest;
import gk.lorrara.paid.util.AdvSolutionDataHolder;
import gk.lorrara.paid.util.AdvSolutionDataHolderMap;
import gk.lorrara.paid.util.Logger;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnCustomResponse so the language dialog opened from the toggle reports back through
 * onCustomResponse, which redraws the current question.
 */
public class QuestionSolutionActivity extends BaseActivity implements SupportUtil.OnCustomResponse {

    /**
     * Result paired with currentQue, read from paidMockTestResultList at the same index; its
     * getActualAns, getStatus and multi answer values drive the option colouring.
     */
    private PaidMockTestResult paidMockTestResult;
    private Context context;


    /**
     * Intent "Title" extra, used both as the key into AdvSolutionDataHolderMap and as the header
     * status text whose colour updateQuestionStatusColor sets.
     */
    private String questionStatus;
    private String sectionName;
    /**
     * Zero-based index shared by questionList and paidMockTestResultList; the nav buttons step it
     * by one and stop at 0 and at questionListCount - 1.
     */
    private int currentPos;
    private PaidQuestion currentQue;
    private LanguageData mLanguageData;
    private int mockId;
    /**
     * True selects the Eng getters in setDataEng. It is loaded from the paid_lang_eng preference,
     * reread after the language dialog, and forced true when the fetched test hides its second
     * language.
     */
    private boolean isLangEng;

    //single uiviews
    private ScrollView scrollView;
    private TextView tvTotalQue, tvSectionName, tvQuestionStatus, tvTimeTaken, tvQuestionTitle, tvQuestionMarks, tvNegativeMarks;

    /**
     * Colour strings come from SupportUtil.getColor; the HTML fragments are copied from currentQue
     * by setLangBasedData and then rendered by setQuestionData.
     */
    private String textColor, bgColor, que, direction, solution;
    private String ansOne, ansTwo, ansThree, ansFour, ansFive;
    private ArrayList<PaidQuestion> questionList;
    private ArrayList<PaidMockTestResult> paidMockTestResultList;
    /**
     * Size of questionList, left at zero when the list is missing or empty; the next button and
     * the header count read it.
     */
    private int questionListCount;

    private LinearLayout llDir;
    /**
     * True while the short direction text is showing, so a tap on the direction row expands it;
     * showFullDesc sets it false.
     */
    private boolean directionViewMore;
    private TextView tvDir, tvDirSwitch;
    private WebView wvDir, wvQue;
    private WebView wvSol;
    /**
     * Parallel five-slot arrays: index i in webViews, textViews, linearLayouts and ivTick all
     * belong to option i + 1.
     */
    private WebView[] webViews;
    private TextView[] textViews;
    private LinearLayout[] linearLayouts;
    private ImageView[] ivTick;
    private TextView tvMultiOptionAnswers;

    private LinearLayout ll_subjective_ans;
    private LinearLayout ll_correct_ans;
    private TextView tv_entered_ans;
    private TextView tv_entered_ans_tag;
    private TextView tv_correct_ans;

    RelativeLayout rlNativeAd;

    private ImageView ivClose;
    int colorGreen;
    int colorRed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activity_question_solution);
        context = this;
        // Order matters: the lists must be loaded before refreshUi reads them, and the views must
        // be bound before refreshUi writes them. An exception in any step skips the later ones and
        // is only printed.
        try {
            initDataFromArgs();
            initUi();
            refreshUi(currentPos);
            setupToolBar();
            updateLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLanguage() {
        // The task result arrives in the callback. If the fetched test does not show a second
        // language and the toggle view exists, the toggle is hidden, isLangEng is forced true and
        // the current question is redrawn. If the toggle view is absent, the flag stays as it was.
        new TaskFetchMockTest(mockId, new TaskRunner.Callback<PaidMockTest>() {
            @Override
            public void onComplete(PaidMockTest result) {
                if(result != null && result.getLanguageData() != null){
                    mLanguageData = result.getLanguageData();
                    if(!result.getLanguageData().isShowLanguage2()){
                        if(findViewById(ResourceIds.ViewIds.language_toggle) != null){
                            findViewById(ResourceIds.ViewIds.language_toggle).setVisibility(View.GONE);
                            isLangEng = true;
                            try {
                                refreshUi(currentPos);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Binds the header views and wires the toggle, close, previous and next buttons. It then binds
     * the question views in initView and sets up the banner ad.
     */
    private void initUi(){
        scrollView = findViewById(ResourceIds.ViewIds.scroll_view);
        tvTotalQue = findViewById(ResourceIds.ViewIds.tv_total_que);
        tvSectionName = findViewById(ResourceIds.ViewIds.tv_section_name);
        tvQuestionTitle = findViewById(ResourceIds.ViewIds.tv_question_title);
        tvQuestionStatus = findViewById(ResourceIds.ViewIds.tv_question_status);
        tvTimeTaken = findViewById(ResourceIds.ViewIds.tv_time_taken);
        tvQuestionMarks = findViewById(ResourceIds.ViewIds.tv_question_marks);
        tvNegativeMarks = findViewById(ResourceIds.ViewIds.tv_negative_marks);
        ivClose = findViewById(ResourceIds.ViewIds.iv_close);

        // The toggle is optional in the layout; it starts visible here and may be hidden later by
        // updateLanguage.
        if(findViewById(ResourceIds.ViewIds.language_toggle) != null) {
            findViewById(ResourceIds.ViewIds.language_toggle).setVisibility(View.VISIBLE);
            findViewById(ResourceIds.ViewIds.language_toggle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLanguageDialog();

                }
            });
        }

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(ResourceIds.ViewIds.btn_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // At index 0 a tap only shows a toast and leaves currentPos unchanged; otherwise
                // it steps back one and redraws the whole screen.
                if (currentPos != 0) {
                    currentPos = currentPos - 1;
                    refreshUi(currentPos);
                } else {
                    Toast.makeText(QuestionSolutionActivity.this, "No previous question", Toast.LENGTH_SHORT).show();
                }

            }
        });

        findViewById(ResourceIds.ViewIds.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With 10 questions the last index is 9, so a tap at 9 only shows a toast, while a
                // tap at 8 moves to 9 and redraws.
                if (currentPos != questionListCount - 1) {
                    currentPos = currentPos + 1;
                    refreshUi(currentPos);
                } else {
                    Toast.makeText(QuestionSolutionActivity.this, "Last question", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // initView sits in its own try, so a failure there skips only the view binding and the
        // banner setup, not the listeners wired above.
        try {
            initView();
            SupportUtil.initAds((RelativeLayout) findViewById(ResourceIds.ViewIds.rl_banner_ad), this, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void setupToolBar() {
        updateTitle(currentPos);

    }

    /**
     * Fills the header for one index. Each getter indexes questionList or paidMockTestResultList,
     * so an index past either list throws and is caught, leaving the header partly updated.
     */
    private void updateTitle(int index) {

        try {
            tvQuestionStatus.setText(questionStatus);
            tvTotalQue.setText(getQueNumber(index));
            tvQuestionTitle.setText(getQueTitle(index));
            tvTimeTaken.setText(getQueTimeTaken(index));
            tvQuestionMarks.setText(getString(ResourceIds.StringIds.marks) +" "+ getQuestMarks(index));
            tvNegativeMarks.setText(getString(ResourceIds.StringIds.negative_marks) + getQuestNegitive(index));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One-based display, so index 2 of 15 questions gives (3/15).
     */
    private String getQueNumber(int currentPos) {
        return "(" + (currentPos + 1) + "/" + questionListCount + ")";
    }

    private String getQueTitle(int currentPos) {
        PaidQuestion paidQuestion = questionList.get(currentPos);
        if(paidQuestion != null){
            // This reads the stored choice through SettingPreference, not isLangEng, which is
            // forced to English for a test in one language.
            boolean isEngLanguageEng = SettingPreference.isLanguageEnglish(this);
            if(isEngLanguageEng){
                return paidQuestion.getTitleEng();
            }else {
                return paidQuestion.getTitleHin();
            }
        }else {
            return "";
        }

    }

    /**
     * Time comes from the result list, not the question list, so both lists must reach the index.
     */
    private String getQueTimeTaken(int currentPos) {
        return SupportUtil.getFormattedTime(paidMockTestResultList.get(currentPos).getTimeTaken());
    }

    private Double getQuestMarks(int currentPos) {
        return questionList.get(currentPos).getQuestMarks();

    }

    private Double getQuestNegitive(int currentPos) {
        return questionList.get(currentPos).getQuestNegitive();

    }

    private void logFunctionStart(String functionName) {
        Logger.d(functionName, "start");
    }

    private void logFunctionFinish(String functionName) {
        Logger.d(functionName, "Finish");
    }

    /**
     * Loads the colours and the language flag, then reads the extras. The question and result
     * lists come from the holder stored under the Title extra. When no holder exists, a toast is
     * shown and the activity is finished.
     */
    private void initDataFromArgs() {
        textColor = SupportUtil.getColor(this, ResourceIds.ColorIds.text_color);
        bgColor = SupportUtil.getColor(this, ResourceIds.ColorIds.background_color);
        try{
            isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        }catch (NullPointerException nullPointerException){
            nullPointerException.printStackTrace();
            isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        }

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mockId = bundle.getInt("mock_id", 0);
            questionStatus = bundle.getString("Title");
            sectionName = bundle.getString("sectionName");
            // The map value is looked up by the status title and cast to AdvSolutionDataHolder;
            // questionListCount is set only for a non-empty question list.
            if(AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().get(questionStatus) != null){
                AdvSolutionDataHolder dataHolder = (AdvSolutionDataHolder) AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().get(questionStatus);
                if(dataHolder != null){
                    questionList= dataHolder.getPaidQuestions();
                    paidMockTestResultList = dataHolder.getPaidMockTestResults();
                    if (questionList != null && questionList.size() > 0) {
                        questionListCount = questionList.size();
                    }
                }
            }else {
                SupportUtil.showToastCentre(this, "Error, please try again");
                finish();
            }
            // Start position chosen by the caller, 0 when absent; it is not checked against the
            // list size here.
            currentPos = bundle.getInt("position", 0);
            // The window flag is set only when extras are present.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
    }


    /**
     * Passes this activity as the listener so the dialog's answer arrives in onCustomResponse.
     */
    private void openLanguageDialog() {
        SupportUtil.openLangDialog(this, mLanguageData, this);
    }

    @Override
    public void onCustomResponse(boolean selection) {

        isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");

        try{
            refreshUi(currentPos);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Rebuilds the screen for one position: header text and status colour, banner ad, then the
     * question and result at the same index before setDataInView, and finally a scroll back to the
     * top. Callers pass this.currentPos, which updateTitle reads directly.
     */
    private void refreshUi(int currentPos) {

        tvSectionName.setText(sectionName);
        updateQuestionStatusColor(questionStatus);
        updateTitle(this.currentPos);
        SupportUtil.initAds((RelativeLayout) findViewById(ResourceIds.ViewIds.rl_banner_ad), this, 0);

        // A failure here, such as a null list, skips setDataInView while the header stays updated.
        try {
            currentQue = questionList.get(currentPos);
            paidMockTestResult = paidMockTestResultList.get(currentPos);
            setDataInView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }

    /**
     * Matches the status title ignoring case. Unattempted and Visited share one grey, and any
     * other title keeps the view's current colour.
     */
    private void updateQuestionStatusColor(String questionStatus) {
        if (questionStatus.equalsIgnoreCase("Unattempted")) {
            tvQuestionStatus.setTextColor(Color.parseColor("#AAAAAA"));
        } else if (questionStatus.equalsIgnoreCase("Visited")) {
            tvQuestionStatus.setTextColor(Color.parseColor("#AAAAAA"));
        } else if (questionStatus.equalsIgnoreCase("Correct")) {
            tvQuestionStatus.setTextColor(Color.parseColor("#5EA064"));
        } else if (questionStatus.equalsIgnoreCase("Incorrect")) {
            tvQuestionStatus.setTextColor(Color.parseColor("#B88C8C"));
        }
    }

    /**
     * Binds the direction, question, solution and option views. Releasing a touch on the direction
     * WebView collapses it, and tapping the direction row toggles between the short text and the
     * full page depending on directionViewMore.
     */
    private void initView() {
        directionViewMore = true;

        tvDir = findViewById(ResourceIds.ViewIds.tv_direction);
        llDir = findViewById(ResourceIds.ViewIds.ll_direction);
        tvDirSwitch = findViewById(ResourceIds.ViewIds.tv_direction_switch);
        wvDir = findViewById(ResourceIds.ViewIds.wv_direction);
        // A background of 0 is fully transparent, so the container drawable or the page's own
        // background shows through.
        wvDir.setBackgroundColor(0);
        wvDir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == ResourceIds.ViewIds.wv_direction) {
                    hideFullDesc();
                }
                // Returning false lets the WebView still handle the touch itself, for example for
                // scrolling and zoom.
                return false;
            }
        });

        llDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (directionViewMore) {
                    showFullDesc();
                } else {
                    hideFullDesc();
                }
            }
        });

        wvQue = findViewById(ResourceIds.ViewIds.wv_question);
        wvQue.setBackgroundColor(0);

        wvSol = findViewById(ResourceIds.ViewIds.wv_solution);
        wvSol.setBackgroundColor(0);

        webViews = new WebView[5];
        webViews[0] = findViewById(ResourceIds.ViewIds.wv_option_1);
        webViews[1] = findViewById(ResourceIds.ViewIds.wv_option_2);
        webViews[2] = findViewById(ResourceIds.ViewIds.wv_option_3);
        webViews[3] = findViewById(ResourceIds.ViewIds.wv_option_4);
        webViews[4] = findViewById(ResourceIds.ViewIds.wv_option_5);

        textViews = new TextView[5];
        textViews[0] = findViewById(ResourceIds.ViewIds.tv_option_1);
        textViews[1] = findViewById(ResourceIds.ViewIds.tv_option_2);
        textViews[2] = findViewById(ResourceIds.ViewIds.tv_option_3);
        textViews[3] = findViewById(ResourceIds.ViewIds.tv_option_4);
        textViews[4] = findViewById(ResourceIds.ViewIds.tv_option_5);

        linearLayouts = new LinearLayout[5];
        linearLayouts[0] = findViewById(ResourceIds.ViewIds.ll_option_1);
        linearLayouts[1] = findViewById(ResourceIds.ViewIds.ll_option_2);
        linearLayouts[2] = findViewById(ResourceIds.ViewIds.ll_option_3);
        linearLayouts[3] = findViewById(ResourceIds.ViewIds.ll_option_4);
        linearLayouts[4] = findViewById(ResourceIds.ViewIds.ll_option_5);

        ivTick = new ImageView[5];
        ivTick[0] = findViewById(ResourceIds.ViewIds.iv_tick_1);
        ivTick[1] = findViewById(ResourceIds.ViewIds.iv_tick_2);
        ivTick[2] = findViewById(ResourceIds.ViewIds.iv_tick_3);
        ivTick[3] = findViewById(ResourceIds.ViewIds.iv_tick_4);
        ivTick[4] = findViewById(ResourceIds.ViewIds.iv_tick_5);
        tvMultiOptionAnswers = findViewById(ResourceIds.ViewIds.tv_multi_option_answers);

        ll_subjective_ans = findViewById(ResourceIds.ViewIds.ll_subjective_ans);
        ll_correct_ans = findViewById(ResourceIds.ViewIds.ll_correct_ans);
        tv_entered_ans = findViewById(ResourceIds.ViewIds.tv_entered_ans);
        tv_entered_ans_tag = findViewById(ResourceIds.ViewIds.tv_entered_ans_tag);
        tv_correct_ans = findViewById(ResourceIds.ViewIds.tv_correct_ans);
        rlNativeAd = findViewById(ResourceIds.ViewIds.rl_native_ad);

        colorGreen = SupportUtil.getColor(ResourceIds.ColorIds.green,context);
        colorRed = SupportUtil.getColor(ResourceIds.ColorIds.red,context);


    }

    /**
     * hideFullDesc runs first so every question starts collapsed, before setQuestionData may hide
     * the direction entirely. setLangBasedData fills the fields that setQuestionData renders.
     * setCorrectAns runs last because setQuestionData resets the shown options to the default
     * look.
     */
    private void setDataInView() {

        hideFullDesc();
        setLangBasedData();
        setQuestionData();
        setCorrectAns();
        loadNativeAds();

    }

    /**
     * Loads the native ad only when an AdsManager instance exists and the layout has the ad
     * container.
     */
    private void loadNativeAds(){
        if(AdsManager.getInstance() != null){
            if(rlNativeAd != null){
                SupportUtil.loadNativeAds(this, rlNativeAd, ResourceIds.LayoutIds.native_ad_layout, true);
            }
        }
    }

    /**
     * Clears all ticks and the multi-answer text, then colours by question type. Single choice
     * uses a one-based getActualAns, so an actual answer of 2 turns index 1 green. A status of 20
     * or more, or one equal to the actual answer, adds nothing more; any other status is treated
     * as the one-based marked option and turned red.
     */
    private void setCorrectAns() {
        for (ImageView ivTick : ivTick) {
            ivTick.setVisibility(View.GONE);
        }
        tvMultiOptionAnswers.setVisibility(View.GONE);

        if (isCurrentQueSingleChoice()) {
            int actualmarkedAnsIndex = paidMockTestResult.getActualAns()-1;
            // Only an actual answer from 1 to 5 gives an index inside the five slots, so only then
            // is any option coloured.
            if (webViews.length > actualmarkedAnsIndex && actualmarkedAnsIndex >= 0) {
                changeLayoutColor(actualmarkedAnsIndex,"Correct");
                if (paidMockTestResult.getStatus() >= 20) {
                } else if (paidMockTestResult.getStatus() == paidMockTestResult.getActualAns()) {
                } else {
                    // With an actual answer of 3 and a status of 1, index 2 is green and index 0
                    // is red.
                    int markedAnsIndex = paidMockTestResult.getStatus()-1;
                    changeLayoutColor(markedAnsIndex,"Incorrect");
                }
            }

        } else if (isCurrentQueMultiChoice()) {
            // Copies the marked multi answers into an array sized to the list before comparing
            // them with the correct ones.
            Integer[] actualmarkedAnswerArray = new Integer[paidMockTestResult.getMultiMcqAnswerList().size()];
            actualmarkedAnswerArray = paidMockTestResult.getMultiMcqAnswerList().toArray(actualmarkedAnswerArray);

            // The your_answers line appears only when the raw multi answer string is non-empty;
            // its letters come from getMultiMcqAnswerAlphabet.
            if(!TextUtils.isEmpty(paidMockTestResult.getMulti_mcq_answer())) {
                tvMultiOptionAnswers.setText(getString(ResourceIds.StringIds.your_answers)+" " + paidMockTestResult.getMultiMcqAnswerAlphabet());
                tvMultiOptionAnswers.setVisibility(View.VISIBLE);
            }else {
                tvMultiOptionAnswers.setVisibility(View.GONE);
            }

            // Correct answers arrive as comma-separated one-based numbers, so 1,3 turns indices 0
            // and 2 green. A non-number throws NumberFormatException, which ends in refreshUi's
            // catch.
            String[] correctans = currentQue.getMultiMcqAnswer().split(",");

            List<Integer> correctAnsList = new ArrayList<>();

            if (correctans.length > 0) {
                for (String correctAnswer : correctans) {
                    correctAnsList.add(Integer.parseInt(correctAnswer));

                    int corrIndex = Integer.parseInt(correctAnswer);
                    if (corrIndex > 0 && corrIndex < 7) {
                        changeLayoutColor(corrIndex - 1,"Correct");
                    }
                }

                if (actualmarkedAnswerArray.length > 0) {
                    for (Integer markedans : actualmarkedAnswerArray) {
                        if (markedans > 0 && markedans < 7) {
                            // Marked answers that are also correct stay green. With correct
                            // answers 1,3 and marked answers 3,4, option 3 stays green, option 4
                            // turns red, and both get a tick.
                            if (!correctAnsList.contains(markedans)) {
                                changeLayoutColor(markedans - 1,"Incorrect");
                            }
                        }
                        ivTick[markedans - 1].setVisibility(View.VISIBLE);
                    }
                }
            }
        }

    }

    /**
     * Chooses between the Eng and Hin field sets by isLangEng, while the header title reads the
     * stored preference instead.
     */
    private void setLangBasedData() {
        if (isLangEng) {
            setDataEng();
        } else {
            setDataHindi();
        }
    }

    /**
     * Renders the direction, question, solution and either the options or the subjective answer
     * block, all from fields just set by setLangBasedData and the current result.
     */
    private void setQuestionData() {

        if (!SupportUtil.isEmptyOrNull(direction)) {
            tvDir.setVisibility(View.VISIBLE);
            llDir.setVisibility(View.VISIBLE);
            // The short text uses HTML with its padding removed by the database helper; the full
            // WebView still gets the unmodified direction.
            String removesample = PaidManager.getInstance(this).getDatabase().removePadding(direction);
            tvDir.setText(SupportUtil.fromHtml(removesample));

            // In day mode the direction page gets the direction_background colour as its
            // background, held in a local named textColor; otherwise it uses the screen background
            // colour.
            if (SupportUtil.isDayMode()) {
                String textColor = SupportUtil.getColor(this, ResourceIds.ColorIds.direction_background);
                setDataWebView(wvDir, direction, QuestionSolutionActivity.this.textColor, textColor);
            } else {
                setDataWebView(wvDir, direction, QuestionSolutionActivity.this.textColor, QuestionSolutionActivity.this.bgColor);
            }

        } else {
            tvDir.setVisibility(View.GONE);
            llDir.setVisibility(View.GONE);
        }

        boolean isCurrentQueNotSubjective = isCurrentQueNotSubjective();
        boolean isMultichoice = isCurrentQueMultiChoice();
        if(isMultichoice){
            // Appends a grey note to the question HTML. Because que is refilled from currentQue
            // before every render, the note is never added twice.
            que = que + "<p style=\"color:Gray\">"+ " *This question may have multiple correct answers" +"</p>";
        }
        updateSubjectiveAnsViews(!isCurrentQueNotSubjective);

        setDataWebView(wvQue, que, QuestionSolutionActivity.this.textColor, QuestionSolutionActivity.this.bgColor);
        // Keeps at most four fraction digits, so subjective answers are compared after formatting;
        // for example, 2.50000 and 2.5 both become 2.5.
        final DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(4);
        if(!TextUtils.isEmpty(solution)){
            wvSol.setVisibility(View.VISIBLE);
            // The solution is prefixed with a bold green SOLUTION label and shown only when
            // non-empty.
            setDataWebView(wvSol,"<span style='color:#089912;' ><b>SOLUTION: </b></span>" + solution,QuestionSolutionActivity.this.textColor, QuestionSolutionActivity.this.bgColor);
        }else {
            wvSol.setVisibility(View.GONE);
        }

        // Options 1 to 4 are always filled. The fifth option's WebView and label are shown only
        // when its text is present.
        if (isCurrentQueNotSubjective) {
            updateAnswer(0, ansOne);
            updateAnswer(1, ansTwo);
            updateAnswer(2, ansThree);
            updateAnswer(3, ansFour);
            if (!SupportUtil.isEmptyOrNull(ansFive)) {
                webViews[4].setVisibility(View.VISIBLE);
                textViews[4].setVisibility(View.VISIBLE);
                updateAnswer(4, ansFive);
            } else {
                webViews[4].setVisibility(View.GONE);
                textViews[4].setVisibility(View.GONE);
            }
        } else {
            // Shows the correct answer and the entered one. The label's first text is saved once
            // in its tag, so after a blank answer relabels it as Correct Answer, a later question
            // can restore the original label.
            if(paidMockTestResult != null) {

                    tv_correct_ans.setText(currentQue.getSubjectiveAnswerEng().trim());
                    tv_entered_ans.setText(paidMockTestResult.getSubjectiveAnswer().trim());
                    if (tv_entered_ans_tag.getTag() == null) {
                        tv_entered_ans_tag.setTag(tv_entered_ans_tag.getText().toString());
                    }
                    // A blank entered answer fills the entered slot with the correct answer under
                    // the Correct Answer label.
                    if(TextUtils.isEmpty(paidMockTestResult.getSubjectiveAnswer().trim())){
                        tv_entered_ans.setText(currentQue.getSubjectiveAnswerEng().trim());
                        tv_entered_ans_tag.setText("Correct Answer");
                    } else {
                        tv_entered_ans_tag.setText((String) tv_entered_ans_tag.getTag());
                    }

                // Both answers are parsed as floats and compared as formatted strings. A match
                // hides the separate correct-answer row and colours the block green, and a
                // mismatch shows that row and colours it red. A non-numeric answer throws and
                // leaves the previous colour and row visibility.
                try {
                    Float corr = Float.parseFloat(currentQue.getSubjectiveAnswerEng().trim());
                    String corrStr = df.format(corr);
                    Float marked = Float.parseFloat(paidMockTestResult.getSubjectiveAnswer().trim());
                    String markedStr = df.format(marked);

                    if (markedStr.equalsIgnoreCase(corrStr)) {
                        ll_correct_ans.setVisibility(View.GONE);
                        changeLayoutColor(ll_subjective_ans,"Correct");
                    } else {
                        ll_correct_ans.setVisibility(View.VISIBLE);
                        changeLayoutColor(ll_subjective_ans,"Incorrect");
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                    }
                }

        }
    }

    /**
     * Loads option HTML with the text colour only (no background), then resets the row to the
     * default look.
     */
    private void updateAnswer(int pos, String string) {
        setDataWebView(webViews[pos], string);
        changeLayoutColor(pos,"Visited");

    }

    /**
     * Applies the row and label drawables for a status to option pos. An unknown status changes
     * nothing but the WebView background. The WebView is made transparent each time so the row
     * drawable shows through.
     */
    private void changeLayoutColor(int pos, String status){
        if(status.equalsIgnoreCase("Correct")){
            linearLayouts[pos].setBackgroundResource(ResourceIds.DrawableIds.bg_option_correct);
            textViews[pos].setBackgroundResource(ResourceIds.DrawableIds.bg_option_label_correct);
            textViews[pos].setTextColor(ContextCompat.getColor(context, android.R.color.white));
        }else if(status.equalsIgnoreCase("Incorrect")){
            linearLayouts[pos].setBackgroundResource(ResourceIds.DrawableIds.bg_option_incorrect);
            textViews[pos].setBackgroundResource(ResourceIds.DrawableIds.bg_option_label_incorrect);
            textViews[pos].setTextColor(ContextCompat.getColor(context, android.R.color.white));
        }else if(status.equalsIgnoreCase("Visited")){
            linearLayouts[pos].setBackgroundResource(ResourceIds.DrawableIds.bg_option_default);
            textViews[pos].setBackgroundResource(ResourceIds.DrawableIds.bg_option_label_default);
            textViews[pos].setTextColor(ContextCompat.getColor(context, ResourceIds.ColorIds.option_text_color));
        }
        webViews[pos].setBackgroundColor(0);
    }
    /**
     * Same status mapping for a single view, used for the subjective answer block; it touches no
     * label or WebView.
     */
    private void changeLayoutColor(View view, String status){
        if(status.equalsIgnoreCase("Correct")){
            view.setBackgroundResource(ResourceIds.DrawableIds.bg_option_correct);
        }else if(status.equalsIgnoreCase("Incorrect")){
            view.setBackgroundResource(ResourceIds.DrawableIds.bg_option_incorrect);
        }else if(status.equalsIgnoreCase("Visited")){
            view.setBackgroundResource(ResourceIds.DrawableIds.bg_option_default);
        }
    }

    /**
     * Collapsed state: short text visible, full page hidden, so the next row tap expands it.
     */
    private void hideFullDesc() {
        wvDir.setVisibility(View.GONE);

        tvDir.setVisibility(View.VISIBLE);
        directionViewMore = true;
        tvDirSwitch.setText("...view full instructions");
    }

    private void showFullDesc() {
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
        directionViewMore = false;
        tvDirSwitch.setText("...view less instructions");
    }

    /**
     * Unlike the indexed getQueTitle, this version chooses the title by isLangEng and uses
     * currentQue.
     */
    private String getQueTitle() {
        if(currentQue != null) {
            if (isLangEng) {
                return currentQue.getTitleEng();
            } else {
                return currentQue.getTitleHin();
            }
        }else {
            return "";
        }

    }

    /**
     * currentQue must already be set; refreshUi assigns it before setDataInView reaches this.
     */
    private void setDataEng() {
        direction = currentQue.getDescriptionEng();
        que = currentQue.getOptionQuestionEng();
        ansOne = currentQue.getOption1Eng();
        ansTwo = currentQue.getOption2Eng();
        ansThree = currentQue.getOption3Eng();
        ansFour = currentQue.getOption4Eng();
        ansFive = currentQue.getOption5Eng();
        solution = currentQue.getAnswerDescriptionEng();
    }

    private void setDataHindi() {
        direction = currentQue.getDescriptionHin();
        que = currentQue.getOptionQuestionHin();
        ansOne = currentQue.getOption1Hin();
        ansTwo = currentQue.getOption2Hin();
        ansThree = currentQue.getOption3Hin();
        ansFour = currentQue.getOption4Hin();
        ansFive = currentQue.getOption5Hin();
        solution = currentQue.getAnswerDescriptionHin();
    }


    /**
     * Enables JavaScript and pinch zoom without on-screen zoom buttons. It loads the page with the
     * asset folder as base, so relative references resolve to app assets, and it uses the
     * textColor field.
     */
    public void setDataWebView(WebView wv, String que) {
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        wv.loadDataWithBaseURL("file:///android_asset/", htmlData(que, textColor), "text/html", "UTF-8", null);

    }

    public void setDataWebView(WebView wv, String que, String textColor, String bgColor) {
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);

        wv.loadDataWithBaseURL("file:///android_asset/", htmlData(que, textColor, bgColor), "text/html", "UTF-8", null);

    }

    /**
     * Wraps a fragment in a page with the given text colour and a large font, and sets no
     * background colour, so the transparent WebView shows its container.
     */
    private String htmlData(String que, String color) {

        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{color: " + color + "; font-size:large; font-family:roboto_regular; }" +
                "</style><head>" +
                "<body>" + que + "</body></html>";

    }


    /**
     * Adds a background-color rule only when bgColor is non-empty; an empty or null value leaves
     * the body without one.
     */
    private String htmlData(String que, String textColor, String bgColor) {

        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html><head><meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{color: " + textColor + "; font-size:large; font-family:roboto_regular;" + (SupportUtil.isEmptyOrNull(bgColor) ? "" : "background-color: " + bgColor + ";") + " }" +
                "</style><head>" +
                "<body>" + que + "</body></html>";

    }

    /**
     * Option rows and the subjective block are shown mutually exclusively; null views are skipped.
     */
    private void updateSubjectiveAnsViews(boolean isSubjective) {

        for (View view : linearLayouts) {
            if (view != null) {
                view.setVisibility(isSubjective ? View.GONE : View.VISIBLE);
            }
        }
        if (ll_subjective_ans != null) {
            ll_subjective_ans.setVisibility(isSubjective ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The type checks treat 1 as single choice, 3 as multiple choice and 2 as subjective. A null
     * current question fails every check.
     */
    private boolean isCurrentQueNotSubjective() {
        if (currentQue != null) {
            return currentQue.getQuestType() == 1 || currentQue.getQuestType() == 3;
        }
        return false;
    }
    private boolean isCurrentQueMultiChoice() {
        if (currentQue != null) {
            return currentQue.getQuestType() == 3;
        }
        return false;
    }
    private boolean isCurrentQueSingleChoice() {
        if (currentQue != null) {
            return currentQue.getQuestType() == 1 ;
        }
        return false;
    }

    private boolean isCurrentQueSubjective() {
        if (currentQue != null) {
            return currentQue.getQuestType() == 2;
        }
        return false;
    }
}
