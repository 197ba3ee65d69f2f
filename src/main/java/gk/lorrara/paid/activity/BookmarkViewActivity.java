/*
 * Shows the questions held in the shared SingletonPaidQuestionList as ViewPager pages, each paired
 * with a result built from the question itself. An empty or missing list shows a toast and closes
 * the screen. The home arrow closes it too.
 */
package gk.lorrara.paid.activity;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.viewpager.widget.ViewPager;

import com.midanix.AdsActivity;

import lorrara.paid.ResourceIds.LayoutIds;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.fragment.QuestionSolutionAdapter;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.SingletonPaidQuestionList;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;

/**
 * The bookmarked questions (SingletonPaidQuestionList) as pages with their answer and solution,
 * opened at "position".
 */
public class BookmarkViewActivity extends AdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_bookmark_view);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Bookmark Questions");
        ArrayList<PaidQuestion> questions = SingletonPaidQuestionList.getInstance().getPaidQuestions();
        // The return stops onCreate here, so no adapter is built for an empty list.
        if (questions == null || questions.isEmpty()) {
            SupportUtil.showToastCentre(this, "Error, please try again.");
            finish();
            return;
        }
        // no answer of the user: each page shows the right option only
        ArrayList<PaidMockTestResult> results = new ArrayList<>();
        // Results are added in question order, so index i of results belongs to index i of
        // questions.
        for (PaidQuestion question : questions) {
            // Built from the question's id, its English answer option and its section id.
            results.add(new PaidMockTestResult(question.getId(), question.getOptionAnswerEng(), question.getSecId()));
        }
        ViewPager viewPager = findViewById(ViewIds.view_pager);
        viewPager.setAdapter(new QuestionSolutionAdapter(this, questions, results));
        // Without the extra the pager opens at 0; ViewPager clamps a value outside the page range.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
