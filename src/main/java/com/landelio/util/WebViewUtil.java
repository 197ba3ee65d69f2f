/*
 * Static helpers that configure plain WebViews and show HTML fragments in them. The setDataWebView
 * overloads all end in the three-argument form, which turns on JavaScript and pinch zoom. That
 * form loads the text wrapped by htmlData, with the asset folder as base URL, so relative paths in
 * the fragment resolve to bundled assets. The other helpers apply the same settings and layer
 * choice to several views at once, or tear a view down.
 */
package com.landelio.util;

import android.graphics.Paint;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

public class WebViewUtil {

    public static void setDataWebView(WebView item, String text) {
        // Falls back to black text.
        setDataWebView(item, text, "#000");
    }

    public static void setDataWebView(WebView item, String text, String color, String backgroundColor) {
        // Folds the background into the color value, so htmlData emits "color: red;
        // background-color: white;" inside the body rule.
        setDataWebView(item, text, color + "; background-color: " + backgroundColor);
    }

    public static void setDataWebView(WebView item, String text, String color) {
        item.getSettings().setJavaScriptEnabled(true);
        item.getSettings().setSupportZoom(true);
        item.getSettings().setBuiltInZoomControls(true);
        item.getSettings().setDisplayZoomControls(false);
        item.loadDataWithBaseURL("file:///android_asset/", WebViewUtil.htmlData(text, color), "text/html", "UTF-8", null);
    }

    /**
     * Does nothing for null, and otherwise follows the same blanking order as WebViewLite.destroy.
     */
    public static void destroyWebView(WebView webView) {
        if (webView != null) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Both the single-view helpers skip null, so null entries in the array are passed over.
     */
    public static void enableHardwareAcceleration(WebView... webViews) {
        for (WebView view : webViews) {
            enableHardwareAcceleration(view);
        }
    }


    /**
     * Applies the settings first and then the layer type to each view.
     */
    public static void enableSettings(WebView... webViews) {
        for (WebView view : webViews) {
            enableSettings(view);
            enableHardwareAcceleration(view);
        }
    }

    public static void enableSettings(WebView view) {
        if (view != null) {
            view.getSettings().setJavaScriptEnabled(true);
            view.getSettings().setSupportZoom(true);
            view.getSettings().setBuiltInZoomControls(true);
            view.getSettings().setDisplayZoomControls(false);
        }
    }

    /**
     * API 19 and above get a hardware layer and older versions a software layer, each with a new
     * Paint.
     */
    public static void enableHardwareAcceleration(WebView view) {
        if (view != null) {
            // Enable Hardware Acceleration.
            if (Build.VERSION.SDK_INT >= 19) // chromium, enable hardware acceleration
                view.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
            else // older android version, disable hardware acceleration
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
        }
    }

    /**
     * The text is placed into the body without escaping, so any markup in it is rendered as HTML.
     * The color is inserted into the CSS rule as given, which is what lets the four-argument
     * overload append a background.
     */
    public static String htmlData(String text, String color) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>" +
                "<html><head>" +
                "<meta http-equiv=\"content-type\" content=\"text/html; charset=utf-8\" />" +
                "<style type=\"text/css\">" +
                "body{color: " + color + "; font-size:large; font-family:roboto_regular; }" +
                "</style>" +
                "<head><body>" + text + "</body></html>";
    }
}
