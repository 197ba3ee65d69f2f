/*
 * Shows test instructions in a web view with a start button, and records which category and test
 * were opened. The presenter comes from ViewModelProviders, so it is kept across configuration
 * changes, and it is initialised with the intent and the "test_property" key. initUI, the
 * MCQInstruction.View callback, builds the toolbar, loads the instruction HTML, records statistics
 * and attaches a banner ad. Pressing start hands the gathered statistics back to the presenter.
 */
package com.landelio.activity;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.config.statistics.BaseStatsAdsActivity;
import com.config.statistics.model.StatisticsEntry;
import com.landelio.AppResources;
import com.landelio.listeners.MCQInstruction;
import com.landelio.presenter.MCQInstructionPresenter;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQUtil;
import com.landelio.util.WebViewUtil;

public class MCQInstructionActivity extends BaseStatsAdsActivity implements MCQInstruction.View {

    private MCQInstructionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_mcq_instruction);
        presenter = ViewModelProviders.of(this).get(MCQInstructionPresenter.class);
        presenter.init(this, getIntent(), "test_property");
    }

    @Override
    public void initUI() {
        MCQUtil.setupToolBar(getSupportActionBar(), "Instruction");
        initView();
        if (presenter != null && presenter.getTestProperty() != null) {
            // The test property's category name is preferred; when it is empty, the category
            // property's title is used instead.
            String title = TextUtils.isEmpty(presenter.getTestProperty().getCatName())
                    ? presenter.getCategoryProperty().getTitle()
                    : presenter.getTestProperty().getCatName();

            addStatistics(new StatisticsEntry(presenter.getCategoryProperty().getSubCatId(), title));

            // A second entry records the test itself, tagged "category" when the test is a
            // category and "content" otherwise.
            addStatistics(
                    new StatisticsEntry(presenter.getTestProperty().getTestId(), presenter.getTestProperty().getTestTitle()),
                    presenter.getTestProperty().isTestCategory() ? "category" : "content");
        }
        MCQNetworkApi.setSmartBannerAdsOnViewForChild((RelativeLayout) findViewById(AppResources.IdRes.rl_banner_ads), this);
    }

    private void initView() {
        try {
            // Everything here, including the start button's listener, is set up only when the
            // layout contains the web view.
            if (findViewById(AppResources.IdRes.web_view) != null) {
                WebView webView = (WebView) findViewById(AppResources.IdRes.web_view);
                webView.setBackgroundColor(Color.TRANSPARENT);
                // The text colour is passed as a string so WebViewUtil can apply it to the HTML
                // drawn over the transparent background.
                String foreground = MCQUtil.getColor(this, AppResources.ColorRes.web_text);

                WebViewUtil.setDataWebView(webView, presenter.getInstruction(), foreground);

                findViewById(AppResources.IdRes.btn_start_mcq).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.openMcq(getStatistics());
                    }
                });
            }
        } catch (Resources.NotFoundException e) {
            Toast.makeText(this, "Error, please try later.", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
