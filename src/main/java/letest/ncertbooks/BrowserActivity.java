/*
 * Shows one web page in a WebView between ad views. It uses the url and name extras and falls back
 * to a default policy page and title. Links stay inside the WebView, and the progress bar is
 * hidden once the page first becomes visible or finishes loading.
 */
package letest.ncertbooks;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import cbse.mcq.test.R;

import com.midanix.BaseActivity;

import letest.ncertbooks.utils.SupportUtil;

public class BrowserActivity extends BaseActivity {

    /**
     * This default page is replaced in both branches of readIntentExtras.
     */
    private String pageUrl = "https://app.example/privacy-policy";
    private String pageTitle;
    private ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        readIntentExtras();
        setupWebView();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(pageTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.adViewtop), BrowserActivity.this);
        SupportUtil.loadNativeAd(BrowserActivity.this, (RelativeLayout) findViewById(R.id.rl_native_ads), true, R.layout.ads_native_unified_card);
    }

    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            pageUrl = extras.getString("url", "https://app.example/privacy-policy");
            // Each extra falls back on its own, so a bundle with only a url still gets the policy
            // title.
            pageTitle = extras.getString("name", getResources().getString(R.string.title_policy));
        } else {
            pageUrl = "https://app.example/privacy-policy";
            pageTitle = getResources().getString(R.string.title_policy);
        }
    }

    private void setupWebView() {
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        WebView webView = ((WebView) findViewById(R.id.webView));
        webView.setWebViewClient(new ProgressWebViewClient());
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // JavaScript and pinch zoom are on, and LOAD_NO_CACHE makes every load go to the network.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.loadUrl(pageUrl);
    }

    private class ProgressWebViewClient extends WebViewClient {
        // If you will not use this method url links are open in new browser not in webview
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            super.shouldOverrideUrlLoading(view, url);
            // Loading the link in the same view and returning true keeps clicked links in this
            // WebView instead of passing them to another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onPageCommitVisible(WebView view, String url) {
            super.onPageCommitVisible(view, url);

            // The bar is hidden as soon as the new page is drawn, which can happen before
            // onPageFinished; hiding it a second time has no effect.
            progressBar.setVisibility(View.GONE);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {

            // The up arrow behaves like Back, and returning true marks the item as handled.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
