/*
 * A WebView that configures itself in every constructor. JavaScript and file access are turned on,
 * pages are fitted to the view width, and zooming works by gesture with no controls shown. The
 * background is transparent and the layer type depends on the OS level. destroy blanks the page
 * before the view is released.
 */
package com.landelio.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

public class WebViewLite extends WebView {

    private final static String WEB_VIEW_TAG = WebViewLite.class.getName();

    public WebViewLite(Context context) {
        super(context);
        init();
    }

    public WebViewLite(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewLite(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setAllowFileAccess(true);
        // Together with the wide viewport on the next line, this zooms the page out to fit its
        // content width.
        getSettings().setLoadWithOverviewMode(true);
        getSettings().setUseWideViewPort(true);
        enableHardwareAcceleration();
        setBackgroundColor(Color.TRANSPARENT);
        getSettings().setSupportZoom(true);
        // Zoom stays enabled for pinch gestures, while both zoom control overlays are turned off.
        getSettings().setBuiltInZoomControls(false);
        getSettings().setDisplayZoomControls(false);
    }

    public void enableHardwareAcceleration() {
        // API 19 and above get a hardware layer and older versions a software layer; init calls
        // this, so every constructor applies it.
        if (Build.VERSION.SDK_INT >= 19) {
            // chromium, enable hardware acceleration
            setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            // older android version, disable hardware acceleration
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    @Override
    public void destroy() {
        // Clears history and loads an empty page, so the current content is replaced before child
        // views are removed and the base destroy runs.
        clearHistory();
        loadUrl("about:blank");
        removeAllViews();
        super.destroy();
    }
}
