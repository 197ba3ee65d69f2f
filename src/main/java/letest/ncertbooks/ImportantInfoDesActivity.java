/*
 * Shows one info article's HTML body in a WebView, styled for day or night mode, with a banner ad,
 * a native ad and floating buttons for sharing and font size. The body is taken from the intent
 * extras. If the extras give none, loadContent reads it from the local database on a TaskRunner
 * task. If that is still empty, the server is asked, and onCustomResponse delivers its reply.
 * Every path ends in showContent, which records history, wraps the body in a coloured page and
 * sends PDF link taps to the download screen and other taps to the in-app browser. The content
 * field is shared by these steps, and an empty string means nothing is loaded yet.
 */
package letest.ncertbooks;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;

import cbse.mcq.test.R;

import com.midanix.AdsManager;
import com.midanix.nativead.NativeAdManager;
import com.midanix.util.AdsCallBack;
import com.config.statistics.BaseStatsAdsActivity;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.helper.task.TaskRunner;

import java.util.concurrent.Callable;

import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.history.HistoryManager;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

public class ImportantInfoDesActivity extends BaseStatsAdsActivity implements View.OnClickListener, AdsCallBack, NetworkUtil.OnCustomResponse {

    private FloatingActionButton fabMain, fabShare, fabFont;
    private WebView webView;
    /**
     * Stays 0 when the intent has no extras. It keys the database lookup, the server request and
     * the PDF download screen.
     */
    private int contentId = 0;
    /**
     * Written by readIntentExtras and by the database task, and read by setupViews and
     * handleResult. The empty string is the "not loaded" marker they test for.
     */
    private String content = "";
    protected String title = "";
    private View contentMainView;
    /**
     * nativeAdLoaded stops the ad callback from being registered or handled more than once.
     * isDayMode is read in setupViews before any showContent call, which depends on it.
     */
    private boolean isDayMode, nativeAdLoaded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_update_full_des);
        // Must run before the action bar title is set and before setupViews, because both use
        // title and content from the extras.
        readIntentExtras();
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.adViewtop), this);
        loadNativeAd();
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(title);
            SupportUtil.actionBarColor(this, getSupportActionBar());
        }
        setupViews();
    }

    /**
     * If a native ad is already cached, it is shown at once. Otherwise this activity registers
     * under its class name, so that onNativeAdsCache can retry later.
     */
    private void loadNativeAd() {
        if (NativeAdManager.getInstance() != null && NativeAdManager.getInstance().isNativeAdCache()) {
            SupportUtil.loadNativeAd(this, (RelativeLayout) findViewById(R.id.rl_native_ads), true, R.layout.ads_native_unified_card);
        } else if (AdsManager.getInstance() != null && !nativeAdLoaded) {
            AdsManager.getInstance().registerCallback(getClass().getName(), this);
        }
    }

    @Override
    public void onNativeAdsCache() {
        // The flag is set before the retry at the end. Because of that, the nested loadNativeAd
        // call can never register the callback a second time, even when no ad is cached yet.
        if (!nativeAdLoaded) {
            nativeAdLoaded = true;
            if (AdsManager.getInstance() != null)
                AdsManager.getInstance().unregisterCallback(getClass().getName());
            loadNativeAd();
        }
    }

    private void setupViews() {
        // Hides the app bar and article header that come with the layout.
        findViewById(R.id.app_bar_layout).setVisibility(View.GONE);
        findViewById(R.id.rl_article_header).setVisibility(View.GONE);
        webView = (WebView) findViewById(R.id.tv_full_des);
        fabMain = findViewById(R.id.fb_main);
        fabShare = findViewById(R.id.fb_share);
        fabFont = findViewById(R.id.fb_font);
        fabMain.setOnClickListener(this);
        fabShare.setOnClickListener(this);
        fabFont.setOnClickListener(this);
        contentMainView = findViewById(R.id.content_main);
        isDayMode = AppPreferences.isDayMode(this);
        // A body passed in the extras is shown directly, with no database or network work.
        if (!content.equalsIgnoreCase("")) {
            showContent(content);
        } else {
            loadContent();
        }
    }

    private void readIntentExtras() {
        // With no bundle, the defaults stay in place (empty content and title, id 0), no
        // statistics are added and setEnableOnDestroyMethod is not called.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            content = bundle.getString("des", "");
            title = bundle.getString("title", "");
            contentId = bundle.getInt("id", 0);
            addStatistics(getStatisticsLevel(contentId, title));
            setEnableOnDestroyMethod();
        }
    }

    @Override
    public void onCustomResponse(boolean isSuccess, String text) {
        // A failed fetch does nothing, so the page stays blank with no message.
        if (isSuccess) {
            showContent(text);
        }
    }

    /**
     * The database read runs inside a transaction in the TaskRunner callable and writes the result
     * into the content field. The completion callback then decides what to show from that field,
     * not from the task's return value.
     */
    public void loadContent() {
        final TaskRunner taskRunner = TaskRunner.getInstance();
        taskRunner.executeAsync(new Callable() {
            @Override
            public Object call() throws Exception {
                return doWork();
            }

            public Void doWork() throws Exception {
                final NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
                database.runInTransaction(new Callable() {
                    @Override
                    public Object call() throws Exception {
                        return updateContent();
                    }

                    public Void updateContent() {
                        content = database.getImportantInfoDescription(contentId);
                        return null;
                    }
                });
                return null;
            }
        }, new TaskRunner.Callback() {
            @Override
            public void onComplete(Object result) {
                // The task always returns null. handleResult relies only on the content field set
                // during the transaction.
                handleResult((Void) result);
            }

            public void handleResult(Void result) {
                // Nothing stored locally: fall back to the server
                if (!content.equalsIgnoreCase("")) {
                    showContent(content);
                } else {
                    fetchContentFromServer();
                }
            }
        });
    }

    private void fetchContentFromServer() {
        // Passes this activity as the response listener, so the reply comes back through
        // onCustomResponse.
        NetworkUtil.fetchContentImportantID(contentId, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        // The dialog's minus and plus buttons land here too, because showFontDialog registers this
        // activity as their listener. Each tap moves the stored size by 10, for example 100 to 90
        // or 110.
        switch (view.getId()) {
            case R.id.fb_main:
                toggleFabs();
                break;
            case R.id.fb_share:
                shareContent();
                break;
            case R.id.fb_font:
                showFontDialog();
                break;
            case R.id.dlg_minus_font:
                changeFontSize(AppPreferences.getWebFontSize(this) - 10);
                break;
            case R.id.dlg_plus_font:
                changeFontSize(AppPreferences.getWebFontSize(this) + 10);
                break;
        }
    }

    private void toggleFabs() {
        // The share button's visibility serves as the open or closed state. Open hides both side
        // buttons and shows the plus icon; closed shows them and the cross icon.
        if (fabShare.getVisibility() == View.VISIBLE) {
            fabMain.setImageResource(R.drawable.plus_white);
            setFabVisibility(View.GONE);
        } else {
            fabMain.setImageResource(R.drawable.cross);
            setFabVisibility(View.VISIBLE);
        }
    }

    private void setFabVisibility(int visibility) {
        fabShare.setVisibility(visibility);
        fabFont.setVisibility(visibility);
    }

    private void shareContent() {
        // Shares only the title, with its HTML tags stripped, not the article body.
        final String text = Html.fromHtml(title).toString();
        SupportUtil.share(text, this);
    }

    private void showFontDialog() {
        // Each font tap is applied at once through changeFontSize, so the "ok" button only
        // dismisses the dialog.
        final AlertDialog.Builder view = new AlertDialog.Builder(this, R.style.DialogTheme);
        final View subView = getLayoutInflater().inflate(R.layout.dialog_font, null);
        subView.findViewById(R.id.dlg_minus_font).setOnClickListener(this);
        subView.findViewById(R.id.dlg_plus_font).setOnClickListener(this);
        view.setView(subView);
        view.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        view.create().show();
    }

    private void changeFontSize(int fontSize) {
        // The value is saved first, so the next showContent uses the same size. setTextZoom treats
        // it as a percentage.
        AppPreferences.setWebFontSize(this, fontSize);
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(fontSize);
    }

    private void showContent(String desc) {
        // Runs on every display, including the display after a server reply, so each showing adds
        // a history entry.
        HistoryManager.getInstance(this).addArticleToHistory(getIntent(), title);
        contentMainView.setBackgroundColor(isDayMode ? Color.WHITE : Color.BLACK);
        WebSettings settings = webView.getSettings();
        settings.setTextZoom(AppPreferences.getWebFontSize(this));
        // Text and background colours swap for night mode so the page matches the container colour
        // set just above.
        String color = (isDayMode) ? "#000" : "#FFF";
        String bgColor = (isDayMode) ? "#FFF" : "#000";
        String htmlString = "<html><head><style type=\"text/css\">body{color: "
                + color + "; background-color: " + bgColor + "}</style></head><body>" + desc + "</body></html>";
        // No base URL is given, so links in the body resolve only if they are absolute.
        webView.loadDataWithBaseURL(null, htmlString, "text/html", "utf-8", null);
        // Links open in the in-app browser, PDF links go to the download screen
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                super.shouldOverrideUrlLoading(view, request);
                // Each override acts only on its own API range: N and later use the request form,
                // older versions the string form. A tap is therefore handled once. Returning true
                // stops the WebView from navigating by itself.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    if (isNotPdf(request.getUrl().toString())) {
                        openInBrowser(request.getUrl().toString(), title);
                    } else {
                        openPdfDownload(request.getUrl().toString());
                    }
                }
                return true;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                super.shouldOverrideUrlLoading(view, url);
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    if (isNotPdf(url)) {
                        openInBrowser(url, title);
                    } else {
                        openPdfDownload(url);
                    }
                }
                return true;
            }
        });
    }

    private boolean isNotPdf(String url) {
        // The check is on the suffix and ignores case. A URL such as "x/ch1.PDF" counts as a PDF,
        // while "x/ch1.pdf?v=1" does not.
        return !url.toLowerCase().endsWith(".pdf");
    }

    private void openPdfDownload(String url) {
        try {
            // Nothing opens when the title is empty. Any exception is printed and otherwise
            // ignored.
            if (!TextUtils.isEmpty(title)) {
                SupportUtil.openPdfDownloadActivity(this, contentId, title, extractPdfName(url), url, title, true, false, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String extractPdfName(String url) {
        // For "files/ch1.pdf" this returns "ch1", the text between the last slash and the last
        // dot. A URL without a slash or without a .pdf ending gives "error.pdf".
        if (!TextUtils.isEmpty(url) && !isNotPdf(url) && url.contains("/")) {
            return url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
        } else {
            return "error.pdf";
        }
    }

    private void openInBrowser(String url, String name) {
        // The article title is sent both as the screen name and as the click statistic label. The
        // type flag is always true here.
        Intent intent = new Intent(this, BrowserActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        intent.putExtra("type", true);
        intent.putExtra("_Click_Article", name);
        startActivity(intent);
    }
}
