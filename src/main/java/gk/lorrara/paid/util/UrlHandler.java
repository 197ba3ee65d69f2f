/*
 * Turns an app link into an action. A link must contain "advance-mcq" and carry type=package with
 * a packageId to open that package through PaidManager; otherwise a "not supported" toast appears.
 * Links in an intent's data are first resolved through Firebase Dynamic Links, while a plain URL
 * string is checked and parsed directly. splitQuery builds the parameter map that handleUrl reads.
 */
package gk.lorrara.paid.util;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class UrlHandler {
    public static final String KEY_ACTION_TYPE = "type";
    public static final String KEY_ADVANCE_MCQ = "advance-mcq";
    public static final String KEY_PACKAGE_ID = "packageId";
    public static final String KEY_ACTION_TYPE_PACKAGE = "package";

    /**
     * Joins the DOMAIN_URL string resource and "advance-mcq" with no separator, so any slash the
     * link needs must come from the resource.
     */
    public static String getPrefixUrl(Activity activity) {
        return activity.getString(ResourceIds.StringIds.DOMAIN_URL) + KEY_ADVANCE_MCQ;
    }

    /**
     * A substring match anywhere in the URL; null or empty input gives false.
     */
    public static boolean isUrlValidAdvanceMCQ(String appLinkUrl) {
        boolean isValid = false;
        if (!TextUtils.isEmpty(appLinkUrl)) {
            isValid = appLinkUrl.contains(KEY_ADVANCE_MCQ);
        }
        return isValid;
    }


    public static void handleUrlAction(Activity activity, Intent intent, String appLinkUrl) {
        // An intent with a data URI takes precedence, and appLinkUrl is then ignored.
        if (intent.getData() != null) {
            decodeUrl(intent, activity);
        } else {
            if (appLinkUrl != null && isUrlValidAdvanceMCQ(appLinkUrl)) {
                handleUrl(appLinkUrl, activity);
            } else {
                showErrorMessage(activity);
            }
        }
    }


    public static void decodeUrl(Intent intent, Activity activity) {
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(intent)
                .addOnSuccessListener(activity, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // A null link data result or a failed lookup leaves the screen unchanged.
                        // Only a link that resolves but lacks "advance-mcq" shows the toast.
                        if (pendingDynamicLinkData != null) {
                            if (pendingDynamicLinkData.getLink() != null && isUrlValidAdvanceMCQ(pendingDynamicLinkData.getLink().toString())) {
                                handleUrl(pendingDynamicLinkData.getLink().toString(), activity);
                            } else {
                                if (activity != null) {
                                    showErrorMessage(activity);
                                }
                            }
                        }
                    }
                })
                .addOnFailureListener(activity, new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Log.w("", "getDynamicLink:onFailure", e);
                    }
                });
    }


    public static void handleUrl(String url_action, Activity activity) {
        //type  = package
        // packageId = 844

        if (url_action.contains("?") && url_action.split("\\?") != null && url_action.split("\\?").length > 0) {
            String actionUrl = url_action.split("\\?")[url_action.split("\\?").length - 1];
            // Requiring "&" rejects a query with only one parameter before any parsing.
            if (!TextUtils.isEmpty(actionUrl) && actionUrl.contains("&")) {
                try {
                    HashMap<String, String> map = splitQuery(actionUrl);
                    if (map != null && map.size() > 0 && !TextUtils.isEmpty(map.get(KEY_ACTION_TYPE)) && map.get(KEY_ACTION_TYPE).equalsIgnoreCase(KEY_ACTION_TYPE_PACKAGE) && !TextUtils
                            .isEmpty(map.get(KEY_PACKAGE_ID))) {
                        // A non-numeric packageId throws NumberFormatException, which is
                        // caught below.
                        PaidManager.openPackage(activity, Integer.parseInt(map.get(KEY_PACKAGE_ID)));
                    } else {
                        showErrorMessage(activity);
                    }
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    e.printStackTrace();
                    showErrorMessage(activity);
                }
            } else {
                showErrorMessage(activity);
            }
        }

    }

    /**
     * Splits on "&" and then on the first "=", URL-decoding both parts as UTF-8; a repeated key
     * keeps its last value. A pair with no "=", or nothing after it, gets a null value, so "flag"
     * maps to null. A pair starting with "=" keeps its whole raw text as the key, also with a null
     * value. Malformed escapes make URLDecoder throw IllegalArgumentException, which handleUrl
     * catches.
     */
    public static HashMap<String, String> splitQuery(String query) throws UnsupportedEncodingException {
        HashMap<String, String> query_pairs = new HashMap<String, String>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            query_pairs.put(idx > 0 ? URLDecoder.decode(pair.substring(0, idx), "UTF-8") : pair, idx > 0 && pair
                    .length() > idx + 1 ? URLDecoder.decode(pair.substring(idx + 1), "UTF-8") : null);
        }
        return query_pairs;
    }


    public static void showErrorMessage(Activity activity) {
        if (activity != null) {
            SupportUtil.showToastCentre(activity, "This link is not supported.");
        }
    }
}
