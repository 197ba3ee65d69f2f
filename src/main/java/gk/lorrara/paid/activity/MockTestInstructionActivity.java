/*
 * Shows a mock test's description before the test starts, then launches the question screen. The
 * test comes from DataHolder, and the category id, title and practice flag come from the launching
 * Intent. The start button opens a language dialog whose callback runs openMcq. Through
 * DbHelper.callDBFunction, openMcq looks for a pending stored result for this test and turns it
 * into a TempResult in DataHolder, or stores null. It then starts PaidMCQActivity with the same
 * extras and finishes this screen.
 */
package gk.lorrara.paid.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds.ColorIds;
import lorrara.paid.ResourceIds.LayoutIds;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.data.DataHolder;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.model.TempResult;
import gk.lorrara.paid.util.DbHelper;
import gk.lorrara.paid.util.SupportUtil;
import gk.lorrara.paid.util.WebViewUtil;

import java.util.concurrent.Callable;

public class MockTestInstructionActivity extends BaseAdAppCompatActivity {

    private PaidMockTest paidMockTest;
    private int packageInfoId;
    private String packageInfoTitle;
    private AlertDialog dialog;
    private DbHelper dbHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_mock_test_instruction);
        setupToolBar();
        initDataFromIntent();
        initView();
    }

    private void initDataFromIntent() {
        // The test object is read from DataHolder, not the Intent. If it is null, a toast replaces
        // the description and the start button does nothing.
        paidMockTest = DataHolder.getPaidMockTest();
        packageInfoId = getIntent().getIntExtra("cat_id", 0);
        packageInfoTitle = getIntent().getStringExtra("Title");

        if (PaidManager.getInstance(this) != null) {
            // openMcq runs all of its lookups through this helper.
            dbHelper = PaidManager.getInstance(this).getDatabase();
        }
    }

    private void initView() {
        WebView webView = (WebView) findViewById(ViewIds.web_view);
        if (paidMockTest != null && paidMockTest.getDescription() != null) {
            setDataWebView(webView, paidMockTest.getDescription());
        } else {
            Toast.makeText(this, "Description not available.", Toast.LENGTH_SHORT).show();
        }
        findViewById(ViewIds.btn_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paidMockTest != null) {
                    // The callback ignores status, so any answer from the language dialog
                    // dismisses it and opens the test.
                    dialog = SupportUtil.openLangDialog(MockTestInstructionActivity.this, paidMockTest.getLanguageData(), true, new SupportUtil.OnCustomResponse() {
                        @Override
                        public void onCustomResponse(boolean status) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            openMcq();
                        }
                    });
                }
            }
        });
    }

    /**
     * Clears the WebView background and passes the primary-text and separator colours as strings
     * to WebViewUtil for the description markup.
     */
    public void setDataWebView(WebView webView, String desc) {
        webView.setBackgroundColor(Color.TRANSPARENT);
        String colorPrimaryText = SupportUtil.getColor(webView.getContext(), ColorIds.primary_text);
        String colorSeparator = SupportUtil.getColor(webView.getContext(), ColorIds.separator);
        WebViewUtil.setDataWebView(webView, desc, colorPrimaryText, colorSeparator);
    }

    private void openMcq() {
        dbHelper.callDBFunction(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Stays null when nothing is pending, and is stored either way, so a TempResult
                // left from another test is replaced.
                TempResult tempResult = null;
                if (dbHelper.isPaidGlobalResultPending(paidMockTest.getId())) {
                    PaidResult paidResult=dbHelper.fetchPaidResult(paidMockTest.getId(),true);
                    // The stored result is first updated against the current test, and the updated
                    // copy is what gets converted.
                    paidResult = dbHelper.updatePaidResult(paidResult, paidMockTest);
                    tempResult = getResult(paidResult);
                }
                DataHolder.setTempResult(tempResult);
                Intent intent = new Intent(MockTestInstructionActivity.this, PaidMCQActivity.class);
                // Passes the test id plus the category id and title this screen received; the
                // practice flag defaults to false when absent.
                intent.putExtra("data", paidMockTest.getId());
                intent.putExtra("Title", packageInfoTitle);
                intent.putExtra("cat_id", packageInfoId);
                intent.putExtra("IS_PRACTICE_TEST", getIntent().getBooleanExtra("IS_PRACTICE_TEST", false));
                startActivity(intent);
                // Finishing here means pressing back from the question screen skips this
                // instruction page.
                finish();
                return null;
            }
        });

    }

    /**
     * Copies the saved position, ids, timestamps, time taken, section count, per-test results and
     * practice flag into a TempResult for PaidMCQActivity to read from DataHolder.
     */
    private TempResult getResult(PaidResult paidResult) {
        TempResult tempResult = new TempResult();
        tempResult.setLastQuePos(paidResult.getLastQuePos());
        tempResult.setLastSectionPos(paidResult.getLastSectionPos());
        tempResult.setMockId(paidResult.getMockId());
        tempResult.setId(paidResult.getId());
        tempResult.setEndTimeStamp(paidResult.getEndTimeStamp());
        tempResult.setSectionCount(paidResult.getSectionCount());
        tempResult.setStartTimeStamp(paidResult.getStartTimeStamp());
        tempResult.setTimeTaken(paidResult.getTimeTaken());
        tempResult.setPaidMockTestResults(paidResult.getPaidMockTestResults());
        tempResult.setPractice(paidResult.isPracticeTest());
        return tempResult;
    }

    private void setupToolBar() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Instruction");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow acts the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
