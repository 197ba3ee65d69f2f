/*
 * Lists one section's questions next to the user's answers through SectionResultAdapter. The
 * question and result lists arrive as serializable extras "data" and "_Click_Article", and are
 * also stored in AdvSolutionDataHolderMap under the screen title. The language flag comes from the
 * "paid_lang_eng" preference. TaskFetchMockTest then loads the mock test by "mock_id" to get its
 * LanguageData, which decides whether the language menu item is shown. Picking a language in the
 * dialog returns through onCustomResponse, which rereads the preference and redraws the list.
 */
package gk.lorrara.paid.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.task.TaskRunner;

import lorrara.paid.R;
import gk.lorrara.paid.adapter.SectionResultAdapter;
import gk.lorrara.paid.model.LanguageData;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.PaidSectionResult;
import gk.lorrara.paid.tasks.TaskFetchMockTest;
import gk.lorrara.paid.util.AdvSolutionDataHolder;
import gk.lorrara.paid.util.AdvSolutionDataHolderMap;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;

public class SectionResultActivity extends BaseAdAppCompatActivity implements SupportUtil.OnCustomResponse {

    private ArrayList<PaidQuestion> paidQuestions;
    private String title;

    private ArrayList<PaidMockTestResult> paidMockTestResults;
    private int mockId;
    private SectionResultAdapter sectionResultAdapter;
    private boolean isLangEng;
    private LanguageData mLanguageData;
    /**
     * Set first in onCreate, because initDataFromArgs uses it for the error toast and finish().
     */
    private Activity activity;
    /**
     * Null until onCreateOptionsMenu runs. updateMenuVisibility and setMenuTitle do nothing while
     * it is null.
     */
    private MenuItem menuLang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_result);
        // Order matters: the lists and title must be read before setDataInList builds the adapter,
        // and updateLanguage comes last because its callback uses that adapter. Any exception is
        // printed and leaves the screen partly set up.
        try {
            activity = this;
            initDataFromArgs();
            setDataInList();
            setupToolbar();
            updateLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateLanguage() {
        new TaskFetchMockTest(mockId, new TaskRunner.Callback<PaidMockTest>() {
            @Override
            public void onComplete(PaidMockTest result) {
                if (result != null && result.getLanguageData() != null) {
                    mLanguageData = result.getLanguageData();
                    // When the test has no second language, the menu item is hidden and English is
                    // forced.
                    if (!result.getLanguageData().isShowLanguage2()) {
                        updateMenuVisibility(false);
                        // Forced to true and applied to the adapter directly, without re-reading
                        // the stored preference.
                        isLangEng = true;
                        try {
                            sectionResultAdapter.setLangEng(isLangEng);
                            sectionResultAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        updateMenuVisibility(true);
                    }
                } else {
                    updateMenuVisibility(true);
                }
            }
        });
    }

    private void updateMenuVisibility(boolean isVisible) {
        if (menuLang != null) {
            menuLang.setVisible(isVisible);
            if (isVisible) setMenuTitle();
        }
    }

    private void setupToolbar() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
        }
    }

    /**
     * Rereads the stored language and redraws every row. It throws if the adapter has not been
     * built yet.
     */
    public void refreshData() throws Exception {
        isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        sectionResultAdapter.setLangEng(isLangEng);
        sectionResultAdapter.notifyDataSetChanged();
    }

    private void initData() {
        PaidResult paidResult = (PaidResult) getIntent().getSerializableExtra("data");
        PaidSectionResult sectionResult = (PaidSectionResult) getIntent().getSerializableExtra("_Click_Article");
        int position = getIntent().getIntExtra("position", 0);
        if (paidResult != null) {
            paidMockTestResults = new ArrayList<>(paidResult.getPaidMockTestResults().get(position).size());
            paidQuestions = new ArrayList<>(paidResult.getTestCats().get(position).getPaidQuestions().size());
            paidQuestions.addAll(paidResult.getTestCats().get(position).getPaidQuestions());
            paidMockTestResults.addAll(paidResult.getPaidMockTestResults().get(position));
        }
    }

    private void initDataFromArgs() throws Exception {
        title = getIntent().getStringExtra("Title");
        mockId = getIntent().getIntExtra("mock_id", 0);
        paidQuestions = (ArrayList<PaidQuestion>) getIntent().getSerializableExtra("data");
        paidMockTestResults = (ArrayList<PaidMockTestResult>) getIntent().getSerializableExtra("_Click_Article");
        isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        // A missing extra for either list ends the screen with an error toast.
        if (paidMockTestResults == null || paidQuestions == null) {
            SupportUtil.showToastCentre(activity, "Error, please try again");
            activity.finish();
        }
    }

    private void setDataInList() throws Exception {
        findViewById(R.id.emptyView).setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity.getApplicationContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        // The one-question view finds the list under its title.
        AdvSolutionDataHolder dataHolder = new AdvSolutionDataHolder();
        dataHolder.setPaidQuestions(paidQuestions);
        dataHolder.setPaidMockTestResults(paidMockTestResults);
        // The map is keyed by title alone, so a later screen with the same title, such as "Wrong"
        // for another section, replaces this holder.
        AdvSolutionDataHolderMap.getInstance().getDataHolderHashMap().put(title, dataHolder);
        sectionResultAdapter = new SectionResultAdapter(this, mockId, title, "",
                paidQuestions, paidMockTestResults, isLangEng, activity);
        recyclerView.setAdapter(sectionResultAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.section_result_menu, menu);
        menuLang = menu.findItem(R.id.menu_lang);
        // Hidden until the updateLanguage callback decides whether a second language exists.
        menuLang.setVisible(false);
        setMenuTitle();
        return true;
    }

    private void setMenuTitle() {
        if (menuLang == null) return;
        // Without language data the title is "En" or "Hi". Otherwise it is the first two
        // characters of lang1 or lang2, so "English" becomes "En"; the name must be at least two
        // characters long or substring throws.
        if (mLanguageData == null) {
            menuLang.setTitle(isLangEng ? "En" : "Hi");
        } else {
            String title = isLangEng ? mLanguageData.getLang1() : mLanguageData.getLang2();
            menuLang.setTitle(title.substring(0, 2));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            onBackPressed();
        } else if (itemId == R.id.menu_lang) {
            // This activity is passed as the response listener, so the dialog's result comes back
            // in onCustomResponse.
            SupportUtil.openLangDialog(this, mLanguageData, this);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCustomResponse(boolean isSuccess) {
        // The stored choice is read before setMenuTitle so the label shows the new language;
        // refreshData then applies it to the list.
        isLangEng = SharedPrefUtil.getBoolean(this, "paid_lang_eng");
        setMenuTitle();
        try {
            refreshData();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
