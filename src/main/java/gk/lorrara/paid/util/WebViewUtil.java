/*
 * Configures WebViews and loads an HTML fragment into one inside a small styled page.
 * setDataWebView enables JavaScript and zoom with hidden zoom buttons, wraps the fragment with
 * htmlData and loads it against the app's asset folder. The other helpers set the same options,
 * pick a layer type or tear a WebView down.
 */
package gk.lorrara.paid.util;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

public class WebViewUtil {

    public static void setDataWebView(WebView ds, String data) {
        // Default text colour is black with no background.
        setDataWebView(ds, data, "#000");
    }

    public static void setDataWebView(WebView ds, String data, String textColor, String bgColor) {
        // The colour string is spliced into the body's CSS color value, so textColor "#333" and
        // bgColor "#fff" become color: #333; background-color: #fff;.
        setDataWebView(ds, data, textColor + "; background-color: " + bgColor);
    }

    public static void setDataWebView(WebView ds, String data, String colorWithBg) {

        String mime = "text/html";
        String encoding = "UTF-8";
        String history = null;
        ds.getSettings().setJavaScriptEnabled(true);
        ds.getSettings().setSupportZoom(true);
        ds.getSettings().setBuiltInZoomControls(true);
        ds.getSettings().setDisplayZoomControls(false);
        String newData = htmlData(data, colorWithBg);
        // Using the asset folder as base URL lets relative links in the fragment resolve to files
        // under assets.
        ds.loadDataWithBaseURL("file:///android_asset/", newData, mime, encoding, history);
    }

    public static void destroyWebView(WebView ds) {
        if (ds != null) {
            ds.clearHistory();
            ds.clearView();
            ds.removeAllViews();
            ds.destroy();
        }
    }

    public static void enableHardwareAcceleration(WebView... webViews) {

        for (WebView webView : webViews) {
            enableHardwareAcceleration(webView);
        }

    }

    /**
     * Unlike the single-view enableSettings, this also applies the layer type to each view.
     */
    public static void enableSettings(WebView... webViews) {

        for (WebView webView : webViews) {
            enableSettings(webView);
            enableHardwareAcceleration(webView);
        }

    }

    public static void enableSettings(WebView webView) {

        if (webView != null) {
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setSupportZoom(true);
            webView.getSettings().setBuiltInZoomControls(true);
            webView.getSettings().setDisplayZoomControls(false);
        }

    }

    public static void enableHardwareAcceleration(WebView webView) {

        if (webView != null) {

            // KitKat and later get a hardware layer; older releases render through a software
            // layer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
            }

        }

    }

    /**
     * colorWithBg is inserted after "color: " as given, so it may carry further CSS declarations
     * separated by semicolons.
     */
    public static String htmlData(String data, String colorWithBg) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{color: " + colorWithBg + "; font-size:large; font-family:roboto_regular; }" +
                "</style><head><body>" + data + "</body></html>";
    }

}
