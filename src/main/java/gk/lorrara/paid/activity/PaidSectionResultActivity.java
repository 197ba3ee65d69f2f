/*
 * Shows the solutions for one section of a paid mock test result, sorted into Correct, Incorrect
 * and Unattempted tabs, plus a Visited tab when some questions fit none of the section's counts.
 * The result, the section list, the category id and the position arrive as intent extras. The
 * questions for that category are loaded from the database on a background task, and when they
 * arrive the spinner (first load only), the tabs and the pager are built. Each page gets its lists
 * through a shared holder map keyed by tab title, which is cleared when the activity is destroyed.
 * Picking another section in the spinner reloads that section's results and questions. The
 * language menu, set once the mock test's language data is fetched, makes every page redraw in the
 * chosen language.
 */
package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.helper.task.TaskRunner;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.ViewPagerAdapter;
import gk.lorrara.paid.fragment.SectionResultFragment;
import gk.lorrara.paid.model.LanguageData;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.PaidSectionResult;
import gk.lorrara.paid.model.PaidTestCat;
import gk.lorrara.paid.tasks.TaskFetchMockTest;
import gk.lorrara.paid.util.AdvSolutionDataHolder;
import gk.lorrara.paid.util.AdvSolutionDataHolderMap;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Listens for spinner section picks and for the language dialog's response; the first rebuilds the
 * pages and the second redraws them.
 */
public class PaidSectionResultActivity extends BaseAdAppCompatActivity implements AdapterView.OnItemSelectedListener, SupportUtil.OnCustomResponse {


    private Spinner spSec;
    private List<String> sectionsName;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Number of pages the pager is sized for, kept off-screen and refreshed on a language change;
     * computed once from the section opened first and not recomputed when another section is
     * chosen.
     */
    private int sectionCount;
    /**
     * Summary counts of the section being shown; its correct, wrong and unattended counts decide
     * whether the Visited tab appears and how many pages are counted.
     */
    private PaidSectionResult paidSectionResult;
    /**
     * Per-question results of the current section, paired index for index with paidQuestionsList:
     * entry i of one belongs with entry i of the other in every classification loop.
     */
    ArrayList<PaidMockTestResult> paidMockTestResultList;
    /**
     * Questions of the current category, filled on the background task; stays null until a load
     * returns a category, which the completion callback treats as no data.
     */
    ArrayList<PaidQuestion> paidQuestionsList;
    private List<PaidSectionResult> paidSectionResultList;
    private int secPosition;
    private DbHelper dbHelper;
    /**
     * Index of the shown section among the listed sections, which is also the spinner index;
     * sectionIndex converts it for getTestCats() and the per-section result lists.
     */
    private int position;
    private PaidResult paidResult;
    /**
     * Category id that the question query uses; a 0 from the intent ends the activity.
     */
    private int secId;
    /**
     * Null until the first pager setup.
     */
    private ViewPagerAdapter adapter;
    private String currentSectionName;
    /**
     * Null until the mock test fetch in updateLanguage returns language data.
     */
    private LanguageData mLanguageData;
    /**
     * Null until the options menu is created, so visibility and title updates made before that are
     * skipped.
     */
    private MenuItem menuLang;
    /**
     * True when content is shown in the first language; read from the paid_lang_eng preference,
     * and forced true for tests without a second language.
     */
    private boolean isLangEng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.LayoutIds.activitySectionResult);
        initToolBarDefault(this);
        // initDataFromArgs may finish the activity on bad extras; the isFinishing check keeps the
        // database load from running on a result that was never validated.
        initDataFromArgs();
        if (!isFinishing())
            testCatFromDB(false);
    }

    /**
     * Fetches the mock test to learn which languages it offers, then sets the menu. With no
     * language data the menu is shown with the default En/Hi title. With a single language the
     * menu is hidden, English is forced and the pages are redrawn. Otherwise the menu is shown. It
     * runs after each successful question load, so a section switch repeats the fetch.
     */
    private void updateLanguage(){
        if(paidResult!=null)
        {
            new TaskFetchMockTest(paidResult.getMockId(), new TaskRunner.Callback<PaidMockTest>() {
                @Override
                public void onComplete(PaidMockTest result) {
                    if(result == null || result.getLanguageData()==null)
                    {
                        updateMenuVisibility(true);
                        return;
                    }
                    mLanguageData = result.getLanguageData();
                    if(!result.getLanguageData().isShowLanguage2())
                    {
                        updateMenuVisibility(false);
                        isLangEng = true;
                        refreshAllData();
                    }
                    else
                    {
                       updateMenuVisibility(true);
                    }
                }
            });
            
        }
    }

    /**
     * Does nothing before the options menu exists; the title is refreshed only when the item
     * becomes visible.
     */
    private void updateMenuVisibility(boolean visibility) {
        if(menuLang!=null)
        {
            menuLang.setVisible(visibility);
            if(visibility)
                setMenuTitle();
        }
    }

    /**
     * The navigation icon here and the home item in onOptionsItemSelected both close the activity.
     */
    public void initToolBarDefault(AppCompatActivity activity) {
        Toolbar toolbar = findViewById(ResourceIds.ViewIds.toolbar);
        toolbar.setTitle("Solutions");
        activity.setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * "position" indexes the section result list, which leaves out the sections that have no
     * results; sectionIndex maps it to the index in the per-section result lists and getTestCats().
     * A section id of 0 is treated as missing.
     */
    private void initDataFromArgs() {
        paidResult = (PaidResult) getIntent().getSerializableExtra("data");
        paidSectionResultList = (ArrayList<PaidSectionResult>) getIntent().getSerializableExtra("list");
        secId = getIntent().getIntExtra("cat_id", 0);
        position = getIntent().getIntExtra("position", 0);
        // A missing result, a 0 category id, or a null or empty per-section result list ends the
        // activity with a toast; onCreate's isFinishing check sees this finish().
        if (paidResult == null || secId == 0 || paidResult.getPaidMockTestResults()==null || paidResult.getPaidMockTestResults().size() < 1) {
            SupportUtil.showToastCentre(this, "Error, please try again");
            finish();
            return;
        }
        // The intent's position indexes the section result list directly, while the per-question
        // results are reached through sectionIndex.
        paidSectionResult = paidSectionResultList.get(position);

        // Prefers the database held by PaidManager and falls back to the DbHelper instance when
        // the manager or its database is null.
        if (PaidManager.getInstance(this) != null && PaidManager.getInstance(this).getDatabase() != null) {
            dbHelper = PaidManager.getInstance(this).getDatabase();
        } else {
            dbHelper = DbHelper.getInstance(this);
        }
        isLangEng = SharedPrefUtil.getBoolean(this,"paid_lang_eng");
        // This must run before the questions load, because every classification loop walks
        // paidMockTestResultList.
        updateSectionResult(position);
        // getSectionCount reads paidSectionResult, so it has to come after that field is set
        // above.
        sectionCount = getSectionCount();


    }

    /**
     * Puts the results of the section at the given spinner position into a new list, so the field
     * is not the list object held inside paidResult.
     */
    private void updateSectionResult(int position) {
        List<PaidMockTestResult> sectionResults = paidResult.getPaidMockTestResults().get(sectionIndex(position));
        paidMockTestResultList = new ArrayList<>(sectionResults.size());
        paidMockTestResultList.addAll(sectionResults);
    }

    /**
     * The index in getTestCats() of the section shown at position, skipping the sections left out
     * of the section result list.
     */
    private int sectionIndex(int position) {
        // Example: with three sections where section 1 has no results, position 0 maps to 0 and
        // position 1 maps to 2. k only advances on listed sections, because the && short-circuits
        // before k++. A position with no match comes back unchanged.
        for (int i = 0, k = 0; i < paidResult.getSectionCount(); i++) {
            if (isSectionListed(i) && k++ == position)
                return i;
        }
        return position;
    }

    /**
     * A section is listed when its test category exists and it has at least one result.
     */
    private boolean isSectionListed(int i) {
        // Each check guards the next one. A short category list, a short result list, a null entry
        // or an empty result list makes the section unlisted. getSectionNames and sectionIndex use
        // this same test, which keeps spinner names and indexes aligned.
        return paidResult.getTestCats() != null && paidResult.getTestCats().size() > i && paidResult.getTestCats().get(i) != null
                && paidResult.getPaidMockTestResults() != null && paidResult.getPaidMockTestResults().size() > i
                && paidResult.getPaidMockTestResults().get(i) != null && paidResult.getPaidMockTestResults().get(i).size() > 0;
    }

    /**
     * Switching sections reloads the results of that section, takes the section id from
     * getTestCats() at its index, and clears the cached pie data before the questions are
     * fetched again.
     */
    private void refreshList(int position) {
        // Order matters: the results are swapped before the new questions load, and secId must be
        // set before testCatFromDB because the background query reads it.
        updateSectionResult(position);
        currentSectionName = sectionsName.get(position);
        paidSectionResult = paidSectionResultList.get(position);
        paidSectionResult.setPieData(null);
        this.position = position;
        secId = paidResult.getTestCats().get(sectionIndex(position)).getId();
        // Passing true skips re-creating the spinner, whose own listener led to this call.
        testCatFromDB(true);
    }

    /**
     * Runs the question query through TaskRunner inside dbHelper.callDBFunction, then builds the
     * screen in the callback. loadFreshData is false only for the first load from onCreate, which
     * also sets up the spinner.
     */
    public void testCatFromDB(boolean loadFreshData) {
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                dbHelper.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Looks up the questions of category secId within this mock test; a null
                        // category leaves paidQuestionsList holding what it held before.
                        PaidTestCat paidTestCat = dbHelper.insertQueListForResult(secId, paidResult.getMockId());
                        if (paidTestCat != null) {
                            paidQuestionsList = new ArrayList<PaidQuestion>(paidTestCat.getPaidQuestions().size());
                            paidQuestionsList.addAll(paidTestCat.getPaidQuestions());
                        }
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                // An empty or still-null list only shows an error toast; the progress bar and tabs
                // are left as they were.
                if (paidQuestionsList != null && paidQuestionsList.size() > 0) {
                    showData(loadFreshData);
                    // The language fetch follows a successful load, so the menu stays hidden until
                    // there are questions to show.
                    updateLanguage();
                } else {
                    showNoData();
                }
            }
        });
    }

    /**
     * The spinner is built once; reloads from the spinner only rebuild the tabs and pages.
     */
    private void showData(boolean loadFreshData) {
        if(!loadFreshData)
           setupSpinnerData();
        setDataInList(loadFreshData);
    }

    private void showNoData() {
        // The toast uses the context held by PaidManager, not the activity.
        SupportUtil.showToastCentre(PaidManager.getInstance(this).getContext(), "Error in Section Data");
    }

    private void setDataInList(boolean loadFreshData) {
         tabLayout = findViewById(ResourceIds.ViewIds.tabLayout);
         tabLayout.setTabMode(TabLayout.MODE_FIXED);
         // The listener reads the viewPager field, which is assigned below before any tab can be
         // selected.
         tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        View progressBar = findViewById(ResourceIds.ViewIds.progressBar);
        // Hidden once the questions are in.
        progressBar.setVisibility(View.GONE);
        viewPager = findViewById(ResourceIds.ViewIds.viewPager);
        // Old tabs are removed so that the tabs added by setupViewPager are the only ones, in the
        // same order as the pages.
        tabLayout.removeAllTabs();
        setupViewPager(viewPager);
    }

    /**
     * The custom view layout sets each tab's look per category; the title carries the question
     * count, such as Correct(12).
     */
    private void addTab(TabLayout tabLayout, int layoutId, String title) {
        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setCustomView(layoutId);
        tab1.setText(title);
        tabLayout.addTab(tab1);
    }

    /**
     * Builds a new adapter on each load. getAllData adds the Correct, Incorrect and Unattempted
     * pages in that order, and Visited may come fourth. Tabs are added in the same order, so tab i
     * matches page i.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager(), sectionCount);
        int totalQuestion = paidQuestionsList.size();
        getAllData(adapter);
        // Example: 25 questions with 10 correct, 5 wrong and 8 unattended leave 2 unaccounted for,
        // so a Visited tab is added.
        if (totalQuestion - (paidSectionResult.getCorrect() + paidSectionResult.getUnattended() + paidSectionResult.getWrong()) > 0) {
            getOnlyVisited(adapter, "Visited");
        }
        viewPager.setAdapter(adapter);
        // Keeps up to sectionCount pages on each side of the current one in memory instead of
        // recreating them.
        viewPager.setOffscreenPageLimit(sectionCount);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                Log.e("viewPager", "onPageScrolled");
            }

            @Override
            public void onPageSelected(int i) {
                // Moves the tab indicator when a page is swiped, the reverse of the tab listener
                // in setDataInList.
                tabLayout.setScrollPosition(i, 0.0f, true);
                Log.e("viewPager", "onPageSelected");
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Log.e("viewPager", "onPageScrollStateChanged");
            }
        });
    }

    private void getCorrectData(ViewPagerAdapter viewPagerAdapter, String fragTitle) {
        ArrayList<PaidQuestion> questions;
        ArrayList<PaidMockTestResult> mockTestResults;
        int TotalSize = paidMockTestResultList.size();
        questions = new ArrayList<>();
        mockTestResults = new ArrayList<>();
        final DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(4);
        for (int i = 0; i < TotalSize; i++) {
            if(paidMockTestResultList.size()<=i || paidQuestionsList.size()<=i)
                continue;

            if(paidMockTestResultList.get(i).getStatus()>=20)
                continue;
            if (paidQuestionsList.get(i).getQuestType() == 1) {
                if (paidMockTestResultList.get(i).getStatus() == paidMockTestResultList.get(i).getActualAns()) {
                    mockTestResults.add(paidMockTestResultList.get(i));
                    questions.add(paidQuestionsList.get(i));
                }
            } else if (paidQuestionsList.get(i).getQuestType() == 3) {
                try {
                    if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) &&
                            !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                        if (!TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer()) &&
                                !TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer().trim())) {
                            if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                                String correctAnswer = paidQuestionsList.get(i).getMultiMcqAnswer().trim();
                                String userSelectedAnswer = paidMockTestResultList.get(i).getMulti_mcq_answer().trim();
                                if (userSelectedAnswer.equalsIgnoreCase(correctAnswer)) {
                                    mockTestResults.add(paidMockTestResultList.get(i));
                                    questions.add(paidQuestionsList.get(i));
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer()) &&
                        !TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer().trim())) {
                    if (!TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng()) &&
                            !TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim())) {
                        try {
                            String corrAns = decimalFormat.format(Float.parseFloat(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim()));
                            String userAns = decimalFormat.format(Float.parseFloat(paidMockTestResultList.get(i).getSubjectiveAnswer().trim()));
                            if(userAns.equalsIgnoreCase(corrAns))
                            {
                                mockTestResults.add(paidMockTestResultList.get(i));
                                questions.add(paidQuestionsList.get(i));
                            }

                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        addTab(tabLayout, ResourceIds.LayoutIds.tabCorrect, fragTitle + "(" + questions.size() + ")");
        insertFrag(viewPagerAdapter, questions, mockTestResults, fragTitle);
    }

    private void getWrongData(ViewPagerAdapter viewPagerAdapter, String fragTitle) {
        ArrayList<PaidQuestion> questions;
        int TotalSize = paidMockTestResultList.size();
        final DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(4);
        ArrayList<PaidMockTestResult> mockTestResults;
        questions = new ArrayList<>();
        mockTestResults = new ArrayList<>();
        for (int i = 0; i < TotalSize; i++) {
            if(paidMockTestResultList.size()<=i || paidQuestionsList.size()<=i)
                continue;

            if(paidMockTestResultList.get(i).getStatus()>=20)
                continue;

            if (paidQuestionsList.get(i).getQuestType() == 1) {
                if (paidMockTestResultList.get(i).getStatus() < 7 && paidMockTestResultList.get(i).getStatus() != paidMockTestResultList.get(i).getActualAns()) {
                    mockTestResults.add(paidMockTestResultList.get(i));
                    questions.add(paidQuestionsList.get(i));
                }
            } else if (paidQuestionsList.get(i).getQuestType() == 3) {
                try {
                    if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) &&
                            !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                        if (!TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer()) &&
                                !TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer().trim())) {
                            if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                                String correctAnswer = paidQuestionsList.get(i).getMultiMcqAnswer().trim();
                                String userSelectedAnswer = paidMockTestResultList.get(i).getMulti_mcq_answer().trim();
                                if (!userSelectedAnswer.equalsIgnoreCase(correctAnswer)) {
                                    mockTestResults.add(paidMockTestResultList.get(i));
                                    questions.add(paidQuestionsList.get(i));
                                }
                            }

                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer()) &&
                        !TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer().trim())) {
                    if (!TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng()) &&
                            !TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim())) {
                        try {
                            String corrAns = decimalFormat.format(Float.parseFloat(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim()));
                            String userAns = decimalFormat.format(Float.parseFloat(paidMockTestResultList.get(i).getSubjectiveAnswer().trim()));
                            if(!userAns.equalsIgnoreCase(corrAns))
                            {
                                mockTestResults.add(paidMockTestResultList.get(i));
                                questions.add(paidQuestionsList.get(i));
                            }

                        }
                        catch (NumberFormatException e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        addTab(tabLayout, ResourceIds.LayoutIds.tabIncorrect, fragTitle + "(" + questions.size() + ")");
        insertFrag(viewPagerAdapter, questions, mockTestResults, fragTitle);
    }

    /**
     * Sorts each question of the section into one of three lists in a single pass over the
     * index-paired results and questions, then adds one tab and one page per list. An index is
     * skipped when either list has no entry at it, so the extra entries of the longer list are
     * dropped.
     */
    private void getAllData(ViewPagerAdapter viewPagerAdapter) {

        ArrayList<PaidQuestion> correctQuestions;
        ArrayList<PaidMockTestResult> correctMockTestResults;
        ArrayList<PaidQuestion> inCorrectQuestions;
        ArrayList<PaidMockTestResult> inCorrectMockTestResults;
        ArrayList<PaidQuestion> unattemptedQuestions;
        ArrayList<PaidMockTestResult> unattemptedMockTestResults;
        int TotalSize = paidMockTestResultList.size();
        correctQuestions = new ArrayList<>();
        correctMockTestResults = new ArrayList<>();
        inCorrectQuestions = new ArrayList<>();
        inCorrectMockTestResults = new ArrayList<>();
        unattemptedQuestions = new ArrayList<>();
        unattemptedMockTestResults = new ArrayList<>();
        final DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(4);

        for (int i = 0; i < TotalSize; i++) {
            if(paidMockTestResultList.size()<=i || paidQuestionsList.size()<=i)
                continue;

            // a status of 20 or more marks a question that was not answered
            if(paidMockTestResultList.get(i).getStatus()>=20)
            {
                unattemptedMockTestResults.add(paidMockTestResultList.get(i));
                unattemptedQuestions.add(paidQuestionsList.get(i));
            }
            else if (paidQuestionsList.get(i).getQuestType() == 1) {
                // For type 1, a status below 7 is an answer and is compared with getActualAns(); a
                // status from 7 to 19 counts as unattempted.
                if (paidMockTestResultList.get(i).getStatus() < 7) {
                    if (paidMockTestResultList.get(i).getStatus() == paidMockTestResultList.get(i).getActualAns()) {
                        correctMockTestResults.add(paidMockTestResultList.get(i));
                        correctQuestions.add(paidQuestionsList.get(i));
                    } else {
                        inCorrectMockTestResults.add(paidMockTestResultList.get(i));
                        inCorrectQuestions.add(paidQuestionsList.get(i));
                    }
                } else {
                    unattemptedMockTestResults.add(paidMockTestResultList.get(i));
                    unattemptedQuestions.add(paidQuestionsList.get(i));
                }
            } else if (paidQuestionsList.get(i).getQuestType() == 3) {
                // Type 3 compares the trimmed answer strings, ignoring case. A blank key, a blank
                // user answer or any exception counts as unattempted.
                try {
                    if (!TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer()) &&
                            !TextUtils.isEmpty(paidQuestionsList.get(i).getMultiMcqAnswer().trim())) {
                        if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer()) && !TextUtils.isEmpty(paidMockTestResultList.get(i).getMulti_mcq_answer().trim())) {
                            String correctAnswer = paidQuestionsList.get(i).getMultiMcqAnswer().trim();
                            String userSelectedAnswer = paidMockTestResultList.get(i).getMulti_mcq_answer().trim();
                            if (userSelectedAnswer.equalsIgnoreCase(correctAnswer)) {
                                correctMockTestResults.add(paidMockTestResultList.get(i));
                                correctQuestions.add(paidQuestionsList.get(i));
                            } else {
                                inCorrectMockTestResults.add(paidMockTestResultList.get(i));
                                inCorrectQuestions.add(paidQuestionsList.get(i));
                            }
                        } else {
                            unattemptedMockTestResults.add(paidMockTestResultList.get(i));
                            unattemptedQuestions.add(paidQuestionsList.get(i));
                        }
                    } else {
                        unattemptedMockTestResults.add(paidMockTestResultList.get(i));
                        unattemptedQuestions.add(paidQuestionsList.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    unattemptedMockTestResults.add(paidMockTestResultList.get(i));
                    unattemptedQuestions.add(paidQuestionsList.get(i));
                }
            } else {
                // Other types are numeric: both strings are parsed as floats and formatted to at
                // most 4 fraction digits before comparing. Example: key 0.33333 and answer 0.3333
                // both format to 0.3333 and count as correct; 2.50 and 2.5 both give 2.5.
                if (!TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer()) &&
                        !TextUtils.isEmpty(paidMockTestResultList.get(i).getSubjectiveAnswer().trim())) {
                    if (!TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng()) &&
                            !TextUtils.isEmpty(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim())) {
                        try {
                            String corrAns = decimalFormat.format(Float.parseFloat(paidQuestionsList.get(i).getSubjectiveAnswerEng().trim()));
                            String userAns = decimalFormat.format(Float.parseFloat(paidMockTestResultList.get(i).getSubjectiveAnswer().trim()));
                            if(userAns.equalsIgnoreCase(corrAns))
                            {
                                correctMockTestResults.add(paidMockTestResultList.get(i));
                                correctQuestions.add(paidQuestionsList.get(i));
                            }
                            else
                            {
                                inCorrectMockTestResults.add(paidMockTestResultList.get(i));
                                inCorrectQuestions.add(paidQuestionsList.get(i));
                            }

                        }
                        catch (NumberFormatException e)
                        {
                            // An answer that is not a number counts as incorrect, not unattempted.
                            e.printStackTrace();
                            inCorrectMockTestResults.add(paidMockTestResultList.get(i));
                            inCorrectQuestions.add(paidQuestionsList.get(i));
                        }
                    }
                    else
                    {
                        // A blank key with a non-blank answer counts as unattempted.
                        unattemptedMockTestResults.add(paidMockTestResultList.get(i));
                        unattemptedQuestions.add(paidQuestionsList.get(i));
                    }
                }
                else
                {
                    unattemptedMockTestResults.add(paidMockTestResultList.get(i));
                    unattemptedQuestions.add(paidQuestionsList.get(i));
                }
            }
        }
        // The titles passed to insertFrag carry no count, because they double as keys into the
        // holder map.
        addTab(tabLayout, ResourceIds.LayoutIds.tabCorrect, "Correct" + "(" + correctQuestions.size() + ")");
        insertFrag(viewPagerAdapter, correctQuestions, correctMockTestResults, "Correct");
        addTab(tabLayout, ResourceIds.LayoutIds.tabIncorrect, "Incorrect" + "(" + inCorrectQuestions.size() + ")");
        insertFrag(viewPagerAdapter, inCorrectQuestions, inCorrectMockTestResults, "Incorrect");
        addTab(tabLayout, ResourceIds.LayoutIds.tabUnattempted, "Unattempted" + "(" + unattemptedQuestions.size() + ")");
        insertFrag(viewPagerAdapter, unattemptedQuestions, unattemptedMockTestResults, "Unattempted");
    }

    private void getUnAttemptedData(ViewPagerAdapter viewPagerAdapter, String fragTitle) {
        ArrayList<PaidQuestion> questions;
        ArrayList<PaidMockTestResult> mockTestResults;
        int TotalSize = paidMockTestResultList.size();
        questions = new ArrayList<>();
        mockTestResults = new ArrayList<>();
        for (int i = 0; i < TotalSize; i++) {

            if(paidMockTestResultList.size()<=i || paidQuestionsList.size()<=i)
                continue;

            if (paidMockTestResultList.get(i).getStatus() >= 20) {
                mockTestResults.add(paidMockTestResultList.get(i));
                questions.add(paidQuestionsList.get(i));
            }
        }
        addTab(tabLayout, ResourceIds.LayoutIds.tabUnattempted, fragTitle + "(" + questions.size() + ")");
        insertFrag(viewPagerAdapter, questions, mockTestResults, fragTitle);
    }

    /**
     * Collects questions whose status is strictly above 20. That test is narrower than the >= 20
     * used for unattempted, so these questions also appear in the Unattempted tab. The tab reuses
     * the unattempted layout.
     */
    private void getOnlyVisited(ViewPagerAdapter viewPagerAdapter, String fragTitle) {
        ArrayList<PaidQuestion> questions;
        ArrayList<PaidMockTestResult> mockTestResults;
        int TotalSize = paidMockTestResultList.size();
        questions = new ArrayList<>();
        mockTestResults = new ArrayList<>();
        for (int i = 0; i < TotalSize; i++) {
            // Only the question list is bounds-checked; the loop bound already keeps the result
            // index in range.
            if (paidQuestionsList.size() <= i)
                continue;
            if (paidMockTestResultList.get(i).getStatus() > 20) {
                mockTestResults.add(paidMockTestResultList.get(i));
                questions.add(paidQuestionsList.get(i));
            }
        }
        addTab(tabLayout, ResourceIds.LayoutIds.tabUnattempted, fragTitle + "(" + questions.size() + ")");
        insertFrag(viewPagerAdapter, questions, mockTestResults, fragTitle);
    }

    /**
     * Hands one page its lists and arguments. The lists go into the holder map under fragTitle,
     * and a later call with the same title replaces the earlier entry. The bundle carries the mock
     * id, the title to look the lists up by, and the section name.
     */
    private void insertFrag(ViewPagerAdapter viewPagerAdapter, ArrayList<PaidQuestion> questions, ArrayList<PaidMockTestResult> mockTestResults, String fragTitle) {
        // the fragment reads its lists from the shared holder map by title
        AdvSolutionDataHolder dataHolder = new AdvSolutionDataHolder();
        dataHolder.setPaidQuestions(questions);
        dataHolder.setPaidMockTestResults(mockTestResults);
        AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().put(fragTitle, dataHolder);

        SectionResultFragment allDataFragment = new SectionResultFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("mock_id", paidResult.getMockId());
        bundle.putString("Title", fragTitle);
        bundle.putString("sectionName", currentSectionName);
        allDataFragment.setArguments(bundle);


        // The adapter's page title includes the count, unlike the map key.
        viewPagerAdapter.addFrag(allDataFragment, fragTitle + "(" + questions.size() + ")");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The holder map is reached through getInstance(), so clearing it drops the lists stored
        // for this screen's pages.
        AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().clear();
    }

    /**
     * Starts at 1, adds 1 for each nonzero count of correct, wrong and unattended, then adds 1
     * more. Example: 5 correct, 3 wrong and 0 unattended give 1 + 1 + 1 = 3, returned as 4.
     */
    private int getSectionCount() {
        int count = 1;
        if (paidSectionResult.getCorrect() > 0) {
            count++;
        }
        if (paidSectionResult.getWrong() > 0) {
            count++;
        }
        if (paidSectionResult.getUnattended() > 0) {
            count++;
        }
        return count + 1;
    }

    private void setupSpinnerData() {
        spSec = findViewById(ResourceIds.ViewIds.spinnerSection);
        // The listener is registered before the adapter and the starting selection are set.
        spSec.setOnItemSelectedListener(this);
        updateSpinner();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Leads to refreshList, which reloads results and questions for the picked section.
        updateSectionOnItemSelected(position);
    }

    private void updateSectionOnItemSelected(int position) {
        refreshList(position);
    }


    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    private void updateSpinner() {
        getSectionNames();
        // Its items come from getSectionNames, so spinner index i is the i-th listed section,
        // matching sectionIndex.
        ArrayAdapter testCats = new ArrayAdapter<>(this, ResourceIds.LayoutIds.spinnerItem, sectionsName);
        testCats.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spSec.setAdapter(testCats);
        // the section opened, not the first, is the spinner's first selection
        spSec.setSelection(position, false);
    }

    /**
     * Uses the same isSectionListed test as sectionIndex, so names and positions line up; unlisted
     * sections are left out rather than shown blank.
     */
    private void getSectionNames() {
        int sectionCount = paidResult.getSectionCount();
        sectionsName = new ArrayList<>();
        for (int i = 0; i < sectionCount; i++) {
            if (!isSectionListed(i))
                continue;

            PaidTestCat paidTestCat = paidResult.getTestCats().get(i);
            sectionsName.add(paidTestCat.getTitle());
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIds.MenuIds.languageMenu, menu);
        menuLang = menu.findItem(ResourceIds.ViewIds.actionLanguage);
        // Hidden at first; updateLanguage shows it once the mock test's language data is known.
        menuLang.setVisible(false);
        setMenuTitle();
        return true;
    }

    /**
     * Without language data the title is En or Hi, following isLangEng. With it, the title is the
     * first two letters of lang1 when English is chosen, or of lang2 otherwise, such as Hi from
     * Hindi.
     */
    private void setMenuTitle() {
        if(menuLang!=null)
        {
            if(mLanguageData == null)
            {
                menuLang.setTitle(isLangEng?"En":"Hi");
            }
            else
            {
                String langName = isLangEng?mLanguageData.getLang1():mLanguageData.getLang2();
                String shortName = getDefaultLangSubString(langName);
                menuLang.setTitle(shortName);
            }
        }
    }

    /**
     * Falls back to En for a null, empty or one-letter name; a name like Hindi gives Hi.
     */
    private String getDefaultLangSubString(String langName) {
        try {
            if(TextUtils.isEmpty(langName) || langName.length()<2)
                return "En";
            else return langName.substring(0, 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "En";
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
        } else if (itemId == ResourceIds.ViewIds.actionLanguage) {
            // The dialog gets this activity as its callback, which lands in onCustomResponse.
            SupportUtil.openLangDialog(this, mLanguageData, this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCustomResponse(boolean isChanged) {
        isLangEng = SharedPrefUtil.getBoolean(this,"paid_lang_eng");
        setMenuTitle();
        refreshAllData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only once the options menu has been created.
        if(menuLang != null)
        {
            // A test without a second language stays forced to English.
            isLangEng = (mLanguageData != null && !mLanguageData.isShowLanguage2()) || SharedPrefUtil.getBoolean(this,"paid_lang_eng");
            setMenuTitle();
            refreshAllData();
        }
    }

    /**
     * Pushes the current language to each page. Indexes run up to sectionCount, limited by the
     * adapter's page count. A failure in one fragment is caught, so the rest still refresh.
     */
    private void refreshAllData() {
        // nothing to refresh before the pager has been set up
        if(adapter == null)
            return;
        for(int i=0;i<sectionCount;i++)
        {
            if(adapter.getCount()>i)
            {
                Fragment fragment = adapter.getItem(i);
                if(fragment!=null && fragment instanceof SectionResultFragment)
                {
                    try
                    {
                        ((SectionResultFragment) fragment).refreshData(isLangEng);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
