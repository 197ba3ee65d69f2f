/*
 * Lists the sections of a finished mock test, taken from the PaidResult in the "data" extra.
 * Tapping a section opens a dialog offering All, Correct, Wrong or UnAttempted. The choice filters
 * that section's questions and results into two parallel lists, which are passed to
 * SectionResultActivity. A result status below 20 is an answer, compared against actualAns; a
 * status of 20 or more marks the question as unattempted. A section appears only if it has a test
 * category and a non-empty result list, and sectionIndexes maps each list row back to its section
 * index.
 */
package gk.lorrara.paid.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.R;
import gk.lorrara.paid.adapter.CategoryListAdapter;
import gk.lorrara.paid.bean.CategoryBean;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.PaidSectionResult;
import gk.lorrara.paid.model.PaidTestCat;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

public class SolutionActivity extends BaseAdAppCompatActivity implements CategoryListAdapter.OnCustomClick {

    String title;
    /**
     * sectionListTitles, sectionResults and sectionIndexes are parallel: entry k of each describes
     * the k-th listed section.
     */
    private ArrayList<CategoryBean> sectionListTitles;
    private ArrayList<PaidSectionResult> sectionResults;
    private ArrayList<Integer> sectionIndexes = new ArrayList<>();
    /**
     * These are reused buffers, cleared and refilled on every choice. Index i of the questions
     * matches index i of the results.
     */
    private ArrayList<PaidQuestion> paidQuestions = new ArrayList<>();
    private ArrayList<PaidMockTestResult> paidMockTestResults = new ArrayList<>();
    /**
     * Result count of the chosen section, used as the loop bound by the three filters.
     */
    private int length;
    /**
     * Each index matches a dialog choice and a case of the switch in openSolution, from 0 (All) to
     * 3 (UnAttempted).
     */
    private String[] titles = {"All", "Correct", "Wrong", "UnAttempted"};
    PaidResult paidResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_result);
        initData();
        setupToolbar();
    }

    private void initData() {
        paidResult = (PaidResult) getIntent().getSerializableExtra("data");
        // With no result or zero sections nothing is built, and the layout's empty view stays
        // visible.
        if (paidResult != null && paidResult.getSectionCount() > 0) {
            sectionResults = new ArrayList<>(paidResult.getSectionCount());
            int sectionCount = paidResult.getSectionCount();
            sectionListTitles = new ArrayList<>();
            for (int i = 0; i < sectionCount; i++) {
                // Sections missing a category or results are skipped. For example, with three
                // sections where section 1 has no results, the list rows map to sectionIndexes [0,
                // 2].
                if (paidResult.getTestCats() != null && paidResult.getTestCats().size() > i && paidResult.getTestCats().get(i) != null
                        && paidResult.getPaidMockTestResults() != null
                        && paidResult.getPaidMockTestResults().size() > i && paidResult.getPaidMockTestResults().get(i) != null
                        && paidResult.getPaidMockTestResults().get(i).size() > 0) {
                    final PaidTestCat paidTestCat = paidResult.getTestCats().get(i);
                    PaidSectionResult sectionResult = parseSectionData(paidTestCat, paidResult.getPaidMockTestResults().get(i));
                    sectionResults.add(sectionResult);
                    sectionIndexes.add(i);
                    CategoryBean bean = new CategoryBean();
                    bean.setCategoryName(paidTestCat.getTitle());
                    sectionListTitles.add(bean);
                }
            }
            if (sectionListTitles.size() > 0) initListView();
        }
    }

    private void initListView() {
        findViewById(R.id.emptyView).setVisibility(View.GONE);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        CategoryListAdapter listAdapter = new CategoryListAdapter(sectionListTitles, this,
                R.layout.categoryitem);
        listAdapter.setTextual(true);
        recyclerView.setAdapter(listAdapter);
    }

    private void setupToolbar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Solution");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCustomItemClick(int position) {
        openDialog(position);
    }

    private void openSolution() {
        Intent i = new Intent(this, SectionResultActivity.class);
        // The choice label, such as "Correct", becomes the next screen's toolbar title and its
        // data-holder key.
        i.putExtra("Title", title);
        i.putExtra("mock_id", paidResult.getMockId());
        i.putExtra("data", paidQuestions);
        i.putExtra("_Click_Article", paidMockTestResults);
        startActivity(i);
    }

    private void openDialog(final int pos) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        builder.setTitle(sectionListTitles.get(pos).getCategoryName())
                .setItems(titles, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int choice) {
                        dialogInterface.dismiss();
                        // title is set before openSolution, because openSolution puts it into the
                        // intent.
                        title = titles[choice];
                        openSolution(pos, choice);
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        builder.create().show();
    }

    private void openSolution(int pos, int choice) {
        // Cleared first so that rows from an earlier choice don't carry over.
        paidMockTestResults.clear();
        paidQuestions.clear();
        final PaidSectionResult paidSectionResult = sectionResults.get(pos);
        // From here on pos is the section index in paidResult, not the list position.
        pos = sectionIndexes.get(pos);
        // The filters index the questions with the same i as the results, so the question list
        // must be at least this long.
        length = paidResult.getPaidMockTestResults().get(pos).size();
        switch (choice) {
            case 0:
                paidQuestions.addAll(paidResult.getTestCats().get(pos).getPaidQuestions());
                paidMockTestResults.addAll(paidResult.getPaidMockTestResults().get(pos));
                break;
            case 1:
                // The counts from parseSectionData skip the scan when a category is empty, which
                // leads to the "no data" toast below.
                if (paidSectionResult.getCorrect() > 0) {
                    getCorrectData(pos);
                }
                break;
            case 2:
                if (paidSectionResult.getWrong() > 0) {
                    getWrongData(pos);
                }
                break;
            case 3:
                if (paidSectionResult.getUnattended() > 0) {
                    getUnAttemptedData(pos);
                }
                break;
        }
        if (paidQuestions.size() > 0) {
            openSolution();
        } else {
            // For example, "There is no data in Wrong".
            SupportUtil.showToastCentre(this, "There is no data in " + titles[choice]);
        }
    }

    private void getCorrectData(int pos) {
        for (int i = 0; i < length; i++) {

            // A row counts as correct when its status equals actualAns.
            if (paidResult.getPaidMockTestResults().get(pos).get(i).getStatus() == paidResult.getPaidMockTestResults().get(pos).get(i).getActualAns()) {
                paidMockTestResults.add(paidResult.getPaidMockTestResults().get(pos).get(i));
                paidQuestions.add(paidResult.getTestCats().get(pos).getPaidQuestions().get(i));
            }
        }
    }

    private void getWrongData(int pos) {
        for (int i = 0; i < length; i++) {
            // Wrong means answered (status below 20) with a status different from actualAns.
            if (paidResult.getPaidMockTestResults().get(pos).get(i).getStatus() < 20 && paidResult.getPaidMockTestResults().get(pos).get(i).getStatus() != paidResult.getPaidMockTestResults().get(pos).get(i).getActualAns()) {
                paidMockTestResults.add(paidResult.getPaidMockTestResults().get(pos).get(i));
                paidQuestions.add(paidResult.getTestCats().get(pos).getPaidQuestions().get(i));
            }
        }
    }

    private void getUnAttemptedData(int pos) {
        for (int i = 0; i < length; i++) {
            // Only a status of exactly 20 is picked here.
            if (paidResult.getPaidMockTestResults().get(pos).get(i).getStatus() == 20) {
                paidMockTestResults.add(paidResult.getPaidMockTestResults().get(pos).get(i));
                paidQuestions.add(paidResult.getTestCats().get(pos).getPaidQuestions().get(i));
            }
        }
    }

    /**
     * Counts correct, wrong and unattended rows for one section and returns them with the section
     * title. For example, statuses [2, 20, 1] against actualAns [2, 3, 3] give correct 1,
     * unattended 1 and wrong 1.
     */
    private PaidSectionResult parseSectionData(PaidTestCat paidTestCat,
                                               List<PaidMockTestResult> paidMockTestResultList) {
        PaidSectionResult sectionResult = new PaidSectionResult();
        sectionResult.setTitle(paidTestCat.getTitle());
        int correct = 0, wrong = 0, unattended = 0;
        for (PaidMockTestResult paidMockTestResult : paidMockTestResultList) {
            double timeTaken = paidMockTestResult.getTimeTaken();
            // a status of 20 or more marks a question left unattempted
            if (paidMockTestResult.getStatus() < 20) {
                if (paidMockTestResult.getStatus() == paidMockTestResult.getActualAns()) {
                    correct++;
                    timeTaken += timeTaken;
                } else {
                    wrong++;
                    timeTaken += timeTaken;
                }

            } else {
                unattended++;
            }
        }
        sectionResult.setCorrect(correct);
        sectionResult.setWrong(wrong);
        sectionResult.setUnattended(unattended);
        return sectionResult;
    }
}
