/*
 * Static helpers shared by the MCQ screens. They cover lenient number parsing, builders for test,
 * result and category property beans, no-data and toast feedback, a single progress dialog, window
 * styling, native and banner ads, circular image loading through the SDK's Picasso, and intents
 * for sharing and browsing. Most helpers depend on the McqSdkManager and AdsManager singletons.
 * The download host lookup reads MCQCustomData, and the policy address reads MCQPreferences. The
 * only state held here is the dialog field shared by showDialog and hideDialog.
 */
package com.landelio.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;

import com.midanix.AdsManager;
import com.midanix.FullNativeAdViewHolder;
import com.midanix.NativeAdViewHolder;
import com.helper.util.BaseUtil;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.activity.MCQBookmarkViewActivity;
import com.landelio.activity.MCQBrowserActivity;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.bean.MCQResultDataBean;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQLoginCallback;
import com.landelio.util.ui.McqDialogBuilder;
import com.landelio.util.piechart.CircleImageTransform;

import java.util.HashMap;
import java.util.Map;

public class MCQUtil {

    /**
     * Null, empty or unparsable text gives 0. Parse errors are logged, not thrown. For example,
     * "12.5" gives 12.5f and "abc" gives 0.
     */
    public static float stringToFloat(String data) {
        float ret_val = 0.0f;
        try {
            if (!isEmptyOrNull(data))
                ret_val = Float.parseFloat(data);
        } catch (NumberFormatException e) {
            Logger.d(Logger.getClassPath(MCQUtil.class, "stringToFloat"), e.toString());
        }
        return ret_val;
    }

    /**
     * Follows the same rules as stringToFloat, but with double precision.
     */
    public static double stringToDouble(String data) {
        double ret_val = 0.0;
        try {
            if (!isEmptyOrNull(data))
                ret_val = Double.parseDouble(data);
        } catch (NumberFormatException e) {
            Logger.d(Logger.getClassPath(MCQUtil.class, "stringToDouble"), e.toString());
        }
        return ret_val;
    }

    /**
     * Has no guard, so null or non-numeric text throws NumberFormatException, unlike stringToInt.
     */
    public static int getDateInteger(String date) {
        return Integer.parseInt(date);
    }

    public static String getQuery(int categoryId) {
        return "cat_id=" + categoryId;
    }

    public static MCQTestProperty getTestProperty(int testId, String title, boolean isSolution, MCQMockHomeBean mockHomeBean, MCQResultDataBean dataBean, MCQCategoryProperty mcqCategoryProperty) {
        return new MCQTestProperty().setTestId(testId)
                .setTestTitle(title).setSolution(isSolution)
                .setMockBean(mockHomeBean).setResultDataBean(dataBean).setCategoryProperty(mcqCategoryProperty);
    }

    /**
     * mockId becomes the result id and isMock becomes the update flag. The three beans are
     * attached as given.
     */
    public static MCQTestProperty getResultProperty(int correctAnswer, int totalQuestion, int wrongAnswer, String title, long mockId, boolean isMock, boolean play, boolean isMaintained, MCQMockHomeBean mockHomeBean, MCQResultDataBean dataBean, MCQCategoryProperty mcqCategoryProperty) {
        return new MCQTestProperty().setCorrectAns(correctAnswer).setNumberOfQue(totalQuestion)
                .setWrongAns(wrongAnswer).setTestTitle(title).setResultId(mockId).setUpdate(isMock)
                .setPlay(play).setResultMaintain(isMaintained)
                .setMockBean(mockHomeBean).setResultDataBean(dataBean).setCategoryProperty(mcqCategoryProperty);
    }

    public static int stringToInt(String str) {
        // Truncates toward zero after a float parse, so "7.9" gives 7, "-2.5" gives -2 and invalid
        // text gives 0. Float precision limits large values: "16777217" gives 16777216.
        return (int) stringToFloat(str);
    }

    public static void generateGASub(String main, String sub) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("Main category", main);
        params.put("Main category", sub);
    }

    public static int getColor(int color, Context context) {
        return ContextCompat.getColor(context, color);
    }

    public static void setTranslucentStatus(Window window) {
        // Only API 21 and above set a colour. The status bar colour takes effect only together
        // with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS, and on API 19 and 20 nothing changes.
        if (Build.VERSION.SDK_INT >= 19) {
            if (Build.VERSION.SDK_INT >= 21) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(ContextCompat.getColor(window.getContext(), AppResources.ColorRes.status_bar_color));
            }
        }
    }

    public static void showNoData(View view, int visibility) {
        if (null != view) {
            view.setVisibility(visibility);
            // Only the VISIBLE case swaps content: it hides content_list and shows tv_no_data with
            // a message chosen by connectivity. Other values only set the root's visibility.
            if (visibility == View.VISIBLE) {
                TextView tvNoData = view.findViewById(AppResources.IdRes.tv_no_data);
                if (view.findViewById(AppResources.IdRes.content_list) != null) {
                    view.findViewById(AppResources.IdRes.content_list).setVisibility(View.GONE);
                }
                if (null != tvNoData) {
                    tvNoData.setVisibility(View.VISIBLE);
                    if (!isConnected(view.getContext())) {
                        tvNoData.setText("No internet connection. ");
                    } else {
                        tvNoData.setText("No Data");
                    }
                }
            }
        }
    }

    /**
     * Expects a non-null view that contains tv_no_data, because both are dereferenced without
     * checks. content_list may be absent.
     */
    public static void showNoDataViews(View view) {
        showView(view);
        TextView tvNoData = (TextView) view.findViewById(AppResources.IdRes.tv_no_data);
        View mroContentList = view.findViewById(AppResources.IdRes.content_list);

        showView(tvNoData);
        tvNoData.setText(isConnected(view.getContext()) ? "No Data" : "No internet connection. ");
        hideView(mroContentList);
    }

    private static void hideView(View view) {
        if (null != view) {
            view.setVisibility(View.GONE);
        }
    }

    private static void showView(View view) {
        if (null != view) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public static int getTimeForPlayLevel(int level) {
        // Level 1 gives 38, level 5 gives 30 and level 20 gives 0. Levels above 20 go negative.
        return (20 - level) * 2;
    }

    public static boolean isConnected(Context context) {
        return BaseUtil.isConnected(context);
    }

    public static boolean isEmptyOrNull(String text) {
        // True for null or zero-length text. Whitespace-only text counts as non-empty.
        return text == null || TextUtils.isEmpty(text);
    }

    /**
     * @return image url.
     */
    public static String getMockImageUrl() {
        return "https://mcqapp.example/uploads/crudfiles/";
    }

    public static String getValidString(String str) {
        return str;
    }

    /**
     * Plain concatenation: 7 gives "7", and the double overload turns 3.0 into "3.0".
     */
    public static String getValidString(int v) {
        return v + "";
    }

    public static String getValidString(double v) {
        return v + "";
    }

    public static String getPrivacyPolicyUrl(Context context) {
        // A stored "privacy_policy" preference overrides the built-in default address.
        return MCQPreferences.getString(context, "privacy_policy", "https://mcqapp.example/lederboard-privacy-policy");
    }

    public static Spanned fromHtml(String html) {
        return BaseUtil.fromHtml(html);
    }

    public static void share(String extraTxt, Context context) {
        extraTxt += "Download " + context.getString(AppResources.StringRes.app_name) +
                " app. \nLink : http://play.google.com/store/apps/details?id=";
        Intent sharingIntent = new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        // The package name is appended after the store link prefix, so the shared text ends with a
        // store link for this app.
        String shareBody = extraTxt + context.getPackageName();
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.setType("text/plain");
        context.startActivity(sharingIntent);
    }

    public static void openBugReportActivity(Context context, String question, int questionId) {
        // Has no null check on the manager, so the SDK must already be initialised.
        McqSdkManager.getInstance().openBugReport(context, question, questionId);
    }

    /**
     * Hide the dialog shown by showDialog.
     */
    public static void hideDialog() {
        try {
            // The field is reset whether or not the held dialog is still showing.
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Clearing the field lets the next showDialog call create a new dialog.
                dialog = null;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Holds one shared dialog. showDialog ignores calls while a dialog is held, so only one
     * message shows until hideDialog runs.
     */
    private static AlertDialog dialog;


    public static void showDialog(Context context, String message) {
        // A second call while a dialog is held does nothing, even if its message differs.
        if (null == dialog) {
            try {
                dialog = McqDialogBuilder.create(context, message).show();
            } catch (Exception e) {
                Logger.d(Logger.getClassPath(MCQUtil.class, "showDialog"), e.toString());
            }
        }
    }

    /**
     * set activity fullscreen.
     *
     * @param window {@link Window}
     */
    public static void setFullScreenActivity(Window window) {
        try {
            // Flags are applied only on API 19 and above. Errors are printed, not thrown.
            if (Build.VERSION.SDK_INT >= 19) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(1024);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showErrorToastAndFinish(Activity activity, String... data) {
        String message = "Error, please try later.";
        showErrorToastAndFinish(message, activity, data);
    }

    public static void showErrorToastAndFinish(String errorMessage, Activity activity, String... data) {
        // The toast is shown before the activity finishes. The extra data strings go only to the
        // debug log.
        showToastCentre(activity, errorMessage);
        Logger.d(data);
        activity.finish();
    }


    public static void showToastInternet(Context context) {
        final String noInternetMsg = "No internet connection. ";
        Toast toast = Toast.makeText(context, noInternetMsg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void showToastCentre(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static String getColor(Context context, int colorResId) {
        try {
            int colorValue = ContextCompat.getColor(context, colorResId);
            // Masking drops the alpha byte, so opaque red 0xFFFF0000 becomes "#ff0000". Leading
            // zeros are padded: 0x0000FF gives "#0000ff".
            return String.format("#%06x", colorValue & 0x00ffffff);
        } catch (Exception e) {
            e.printStackTrace();
            // The fallback is black in day mode and white in night mode, as decided by isDayMode.
            return isDayMode() ? "#000000" : "#ffffff";
        }
    }


    public static boolean isDayMode() {
        // True for every mode except MODE_NIGHT_YES, including follow-system, so a device in
        // system dark mode still counts as day here.
        return AppCompatDelegate.getDefaultNightMode() != AppCompatDelegate.MODE_NIGHT_YES;
    }

    /**
     * @param activity  {@link Activity}
     * @param listeners {@link com.landelio.listeners.MCQLoginCallback.LoginSuccessful}
     */
    public static void openLoginPage(Activity activity, MCQLoginCallback.LoginSuccessful listeners) {
        // Does nothing when the manager or login callback is missing. In that case the listeners
        // are never called.
        if (McqSdkManager.getInstance() != null && McqSdkManager.getInstance().getLoginCallback() != null) {
            McqSdkManager.getInstance().getLoginCallback().openLoginWindow(activity, listeners);
        }
    }

    public static void openLangDialog(Context context, MCQBookmarkViewActivity bookmarkViewActivity) {
    }

    public static void openExternalBrowser(Activity activity, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Throws ActivityNotFoundException when no installed app handles the address.
        activity.startActivity(browserIntent);
    }

    public static void openPolicy(Activity activity) {
        try {
            Intent browserIntent = new Intent(activity, MCQBrowserActivity.class);
            browserIntent.putExtra("Title", "Leader Board Privacy Policy");
            browserIntent.putExtra("data", getPrivacyPolicyUrl(activity));
            activity.startActivity(browserIntent);
        } catch (Exception e) {
            Logger.d(Logger.getClassPath(MCQUtil.class, "openPolicy"), e.toString());
            // Falls back to the built-in address, not the stored preference.
            MCQUtil.openExternalBrowser(activity, "https://mcqapp.example/lederboard-privacy-policy");
        }
    }

    public static void loadNativeAds(Context context, RelativeLayout rlNativeAd, int layoutRes, boolean isSmall) {
        // Does nothing unless the ads manager and its native loader both exist.
        if (AdsManager.getInstance() != null && AdsManager.getInstance().getNativeLoader() != null) {
            // Binding is deferred 10 ms on the main thread and re-checks isLoaded at run time. If
            // no ad is loaded by then, nothing is bound and there is no retry.
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rlNativeAd != null && AdsManager.getInstance().getNativeLoader().isLoaded()) {
                        // The second argument is !isSmall, so small layouts pass false.
                        McqSdkManager.getInstance().getAdManager().getNativeLoader().bindAd(getNative(rlNativeAd, layoutRes), !isSmall);
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 100 ms after binding, the loaded flag is reset, so a later call
                                // finds isLoaded false and does not bind the same ad again.
                                AdsManager.getInstance().getNativeLoader().setLoaded(false);
                            }
                        }, 100);
                    }
                }
            }, 10);
        }
    }

    private static NativeAdViewHolder getNative(RelativeLayout rlNativeAd, int resource) {
        // Replaces whatever the container held with a fresh copy of the layout. The returned
        // holder wraps the container, not the inflated view.
        LayoutInflater inflater = LayoutInflater.from(rlNativeAd.getContext());
        View adView = inflater.inflate(resource, null, false);
        rlNativeAd.removeAllViews();
        rlNativeAd.addView(adView);
        return new FullNativeAdViewHolder(rlNativeAd);
    }

    public static String getCatHostForDownloading(String currentDomain, int catId) {
        String domain = currentDomain;
        // The host is overridden only in demo mode and only when a non-empty host is registered
        // for catId. Otherwise currentDomain is returned unchanged.
        if (McqSdkManager.getInstance() != null && McqSdkManager.getInstance().isDemoMode() && MCQCustomData.getInstance().getCatHostMap() != null && !TextUtils.isEmpty(MCQCustomData.getInstance().getCatHostMap().get(catId))) {
            domain = MCQCustomData.getInstance().getCatHostMap().get(catId);
        }
        return domain;
    }

    public static String removePadding(String data) {
        if (null != data) {
            // Removes every CRLF pair. Closing tags are removed only when an opening <p> is
            // present, so "a</p>" stays as it is.
            if (data.contains("\r\n")) {
                data = data.replaceAll("\r\n", "");
            }
            if (data.contains("<p>")) {
                data = data.replaceAll("<p>", "").replaceAll("</p>", "");
            }
        }
        return data;
    }

    public static void loadUserImage(Context context, String photoUrl, ImageView view) {
        loadUserImage(context, photoUrl, view, AppResources.DrawableRes.ic_user_placeholder, null);
    }

    public static void loadUserImage(Context context, String photoUrl, ImageView view, String host) {
        loadUserImage(context, photoUrl, view, AppResources.DrawableRes.ic_user_placeholder, host);
    }

    public static void loadUserImage(Context context, String photoUrl, ImageView view, int eResId, String hostUrl) {
        if (!MCQUtil.isEmptyOrNull(photoUrl)) {
            if (!photoUrl.startsWith("http://") && (!photoUrl.startsWith("https://")) && (!photoUrl.startsWith("file://"))) {
                if (!isEmptyOrNull(hostUrl)) {
                    photoUrl = hostUrl + photoUrl;
                } else if (MCQNetworkApi.isValidLoginDetails()) {
                    photoUrl = McqSdkManager.getInstance().getUserPreferences().getPhotoHost() + photoUrl;
                }
            }
            // McqSdkManager.getInstance() is used without a null check from here on, so the SDK
            // must be initialised.
            if (McqSdkManager.getInstance().isProEnabled()) {
                Logger.d("photoUrl = " + photoUrl);
            }
            try {
                // Loads a 240x240 centre-cropped circle, showing the placeholder while loading.
                // Exceptions thrown synchronously are printed, not rethrown.
                McqSdkManager.getInstance().getPicasso().load(photoUrl)
                        .resize(240, 240).centerCrop()
                        .placeholder(eResId)
                        .transform(new CircleImageTransform())
                        .into(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // An empty or null address shows the placeholder directly, without calling Picasso.
            view.setImageResource(eResId);
        }
    }

    public static void loadUserImage(String url, String host, ImageView userImage, int resId) {
        if (!MCQUtil.isEmptyOrNull(url)) {
            String photoUrl = url;
            // Unlike the overload above, only http and https count as absolute, so a file address
            // also gets host as a prefix. Images load at 80x80.
            if (!photoUrl.startsWith("http://") && (!photoUrl.startsWith("https://"))) {
                photoUrl = host + url;
            }
            try {
                McqSdkManager.getInstance().getPicasso().load(photoUrl)
                        .resize(80, 80).centerCrop()
                        .placeholder(resId)
                        .transform(new CircleImageTransform())
                        .into(userImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            userImage.setImageResource(resId);
        }
    }


    public static void initAds(RelativeLayout adView, Activity activity, int type) {
        // Shows the banner whatever the fullscreen setting is, unlike
        // setSmartBannerAdsOnViewForChild.
        MCQNetworkApi.setSmartBannerAdsOnView(adView, activity);
    }


    public static MCQMockHomeBean getMockHomeBean(String title, int id, int testTime, int questMarks) {
        MCQMockHomeBean mockHomeBean = new MCQMockHomeBean();
        mockHomeBean.setTitle(title);
        mockHomeBean.setId(id);
        mockHomeBean.setQuestMarks(questMarks);
        mockHomeBean.setTestTime(testTime);
        return mockHomeBean;
    }

    public static MCQCategoryProperty getCatProperty(String host, int catId) {
        MCQCategoryProperty property = new MCQCategoryProperty();
        property.setHost(host);
        property.setCatId(catId);
        return property;
    }

    public static MCQCategoryProperty getCatProperty(MCQCategoryProperty property, int catId) {
        return getCatProperty(property, catId, null);
    }

    public static MCQCategoryProperty getCatProperty(MCQCategoryProperty property, int catId, String query) {
        MCQCategoryProperty property1;
        // Starts from property.getClone() or a new bean. catId is always set, but query is set
        // only when non-null, so a cloned query survives a null argument.
        if (null != property) {
            property1 = property.getClone();
        } else {
            property1 = new MCQCategoryProperty();
        }
        property1.setCatId(catId);
        if (null != query) {
            property1.setQuery(query);
        }
        return property1;
    }

    public static void setupToolBar(ActionBar actionBar, String s) {
        // A null action bar is ignored. Otherwise the up button is enabled and the title is set.
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(s);
        }
    }

}
