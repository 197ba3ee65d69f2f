/*
 * Collects static helpers that the paid screens share, on top of BaseUtil: toasts and dialogs,
 * colour and number conversion, image loading with Picasso, banner and native ads, and openers
 * that start activities with their extras. The test flow runs through openMock, which looks up the
 * stored test in DbHelper on TaskRunner. If the test is not stored, it falls back to
 * downloadMockTest, which fetches the test through ConfigManager and saves it. The test then
 * reaches MockTestInstructionActivity through DataHolder rather than the intent. The parsing
 * helpers return 0 or a placeholder on bad text instead of throwing.
 */
package gk.lorrara.paid.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.midanix.AdsManager;
import com.midanix.NativeAdViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;
import com.squareup.picasso.Picasso;

import gk.lorrara.paid.activity.BrowserActivity;
import gk.lorrara.paid.activity.ExamDetailActivity;
import gk.lorrara.paid.activity.ExamSelectionActivity;
import gk.lorrara.paid.activity.MockLeaderBoardActivity;
import gk.lorrara.paid.activity.MockTestInstructionActivity;
import gk.lorrara.paid.activity.ProfileActivity;
import gk.lorrara.paid.activity.SubscriptionActivity;
import gk.lorrara.paid.data.DataHolder;
import gk.lorrara.paid.model.LanguageData;
import gk.lorrara.paid.model.PaidMockResult;
import gk.lorrara.paid.model.PaidMockTest;
import gk.lorrara.paid.model.PaidSectionResult;
import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;

import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Helpers of the paid screens: messages, colours, images, ads, the language dialog, number
 * formats, and the openers of the paid screens.
 */
public class SupportUtil extends BaseUtil {

    /**
     * Gets a true or false when a choice or check ends; openLangDialog passes whether the first
     * language was picked.
     */
    public interface OnCustomResponse {
        void onCustomResponse(boolean isSuccess);
    }

    /**
     * Told whether a test download worked; the test is null when it did not.
     */
    public interface DownloadMCQ {
        void onResult(boolean isDownloaded, PaidMockTest paidMockTest);
    }

    public static boolean isNotConnected(Context context) {
        return !isConnected(context);
    }

    public static void showToastCentre(Context context, String message) {
        // A null context shows nothing instead of failing.
        if (context != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void showToastInternet(Context context) {
        showToastCentre(context, "No internet connection.");
    }

    /**
     * A progress dialog needs a screen: with any other context nothing is shown.
     */
    public static void showDialog(String message, Context context) {
        if (context instanceof Activity) {
            showDialog(context, message, false);
        }
    }

    public static int getColor(int colorRes, Context context) {
        // Resolves the colour with the context's theme, which matters for colour resources that
        // refer to theme attributes.
        return ResourcesCompat.getColor(context.getResources(), colorRes, context.getTheme());
    }

    /**
     * @return the colour as CSS text, e.g. "#1a2b3c"
     */
    public static String getColor(Context context, int colorRes) {
        // The mask drops the alpha byte and %06x pads to six hex digits; for example, 0xff00ff00
        // becomes "#00ff00".
        return String.format("#%06x", getColor(colorRes, context) & 0xffffff);
    }

    public static boolean isDayMode() {
        // Day mode is assumed while no PaidManager exists yet.
        return PaidManager.getInstance() == null || PaidManager.getInstance().isDayMode();
    }

    public static boolean isEnglish(Context context) {
        // Compares the device's default locale language; for example, a device set to Hindi gives
        // false.
        return Locale.getDefault().getLanguage().equals(Locale.ENGLISH.getLanguage());
    }

    /**
     * The SHA hash of the app's signing certificate (Base64), or null when it can't be read.
     */
    public static String getSecurityCode(Context context) {
        try {
            // GET_SIGNATURES makes the package manager fill info.signatures with the app's signing
            // certificates.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            String code = null;
            // Each certificate is hashed with "SHA", which is SHA-1 in the standard Java
            // providers. With several certificates the last one's hash is returned; with none,
            // code stays null.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                code = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
            return code;
        } catch (Exception e) {
            // Any failure, such as an unknown package or a missing digest algorithm, gives null.
            return null;
        }
    }

    public static void setFullScreenActivity(Window window) {
        // The flag and its mask are both FULLSCREEN, so no other window flag changes.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public static void setTranslucentStatus(Window window) {
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public static void initAds(RelativeLayout layout, Activity activity) {
        // Nothing happens without a layout or before AdsManager has an instance.
        if (layout != null && AdsManager.getInstance() != null) {
            AdsManager.getInstance().showBanner(layout, activity);
        }
    }

    /**
     * @param adType only banners (0) are shown
     */
    public static void initAds(RelativeLayout layout, Activity activity, int adType) {
        initAds(layout, activity);
    }

    public static void loadNativeAds(Activity activity, RelativeLayout container, int layoutRes, boolean isSmall) {
        if (container != null) {
            // The ad layout is inflated into a fresh wrapper that replaces whatever the container
            // held, so a repeated call swaps the ad view instead of stacking a second one.
            RelativeLayout adLayout = new RelativeLayout(activity);
            adLayout.addView(LayoutInflater.from(activity).inflate(layoutRes, adLayout, false));
            container.removeAllViews();
            container.addView(adLayout);
            NativeAdsUIUtil.bindUnifiedNativeAd(activity, new NativeAdViewHolder(adLayout), isSmall);
        }
    }

    public static void loadImage(Context context, ImageView imageView, String image, String imagePath) {
        if (!isEmptyOrNull(image)) {
            // Names that start with "http" are used as full links; any other name is appended to
            // imagePath, so "a.png" with "img/" gives "img/a.png". An empty name leaves the view
            // unchanged.
            Picasso.get().load(image.startsWith("http") ? image : imagePath + image).into(imageView);
        }
    }

    public static void loadUserImage(Context context, String url, ImageView imageView) {
        // An empty or null url leaves the view's current image untouched.
        if (!isEmptyOrNull(url)) {
            Picasso.get().load(url).into(imageView);
        }
    }

    public static void loadUserImage(Context context, String url, ImageView imageView, int placeholder) {
        // Without a url the placeholder is shown at once; with one, it shows while Picasso loads
        // the image.
        if (isEmptyOrNull(url)) {
            imageView.setImageResource(placeholder);
        } else {
            Picasso.get().load(url).placeholder(placeholder).into(imageView);
        }
    }

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * @return the time of the date, or 0 when it is not in the format
     */
    public static long currentTimeMillis(SimpleDateFormat format, String date) {
        try {
            // parse reads from the start of the text and can ignore trailing text; a null date
            // throws NullPointerException, which is caught and also gives 0.
            return format.parse(date).getTime();
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static long getSecondFromMillis(long millis) {
        // Truncates, so 1999 ms gives 1 s.
        return TimeUnit.MILLISECONDS.toSeconds(millis);
    }

    public static String getFormattedTime(double millis) {
        // Fractions of a millisecond are dropped before timeTaken formats the value.
        return timeTaken((long) millis);
    }

    public static float stringToFloat(String value) {
        try {
            // Surrounding spaces are trimmed, so " 12.5 " gives 12.5; null or non-numeric text
            // gives 0.
            return Float.parseFloat(value.trim());
        } catch (NumberFormatException | NullPointerException e) {
            return 0f;
        }
    }

    public static int stringToInt(String value) {
        // Goes through float and truncates toward zero, so "7.9" gives 7 and "-2.5" gives -2; text
        // past 2^24 can round, so "16777217" gives 16777216.
        return (int) stringToFloat(value);
    }

    /**
     * @return the number with at most two decimals, e.g. "12.5" for "12.50", "0" for no number
     */
    public static String stringToValidFloat(String value) {
        return new DecimalFormat("0.##").format(stringToFloat(value));
    }

    /**
     * @return the rank, or "?" when there is none
     */
    public static String isValidRank(String rank) {
        // Text that truncates to 0 or less, such as "0.5", "-3" or a word, gives "?"; any other
        // rank is returned as its original text.
        return stringToInt(rank) > 0 ? rank : "?";
    }

    public static void openDialogStateRank(Activity activity) {
        // The dialog only informs; OK just closes it.
        new AlertDialog.Builder(activity)
                .setTitle("State Rank")
                .setMessage("Your rank among the users of your state is shown once your profile has your state.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * The results as they go into an intent: copies without their pie charts.
     */
    public static ArrayList<PaidSectionResult> getSectionResults(ArrayList<PaidSectionResult> sectionResults) {
        // The round trip through Gson builds new objects, so the caller's list and its items are
        // left unchanged.
        return ConfigManager.getGson().fromJson(ConfigManager.getGson().toJson(sectionResults),
                new TypeToken<ArrayList<PaidSectionResult>>() {
                }.getType());
    }

    /**
     * Asks which language to show a test in, when it has a second one, and keeps the choice as
     * pref "paid_lang_eng"; a test in one language is told at once (no dialog, null).
     */
    public static AlertDialog openLangDialog(Activity activity, LanguageData languageData, boolean isStartTest, final OnCustomResponse response) {
        if (languageData == null || !languageData.isShowLanguage2()) {
            // With no second language, the flag is set to true and the response gets true.
            SharedPrefUtil.setBoolean(activity, "paid_lang_eng", true);
            response.onCustomResponse(true);
            return null;
        }
        String[] languages = {languageData.getLang1(), languageData.getLang2()};
        // Index 0 is lang1, which the flag marks as the English choice, so the saved flag decides
        // which row starts checked.
        int checked = SharedPrefUtil.getBoolean(activity, "paid_lang_eng") ? 0 : 1;
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(isStartTest ? "Start the test in" : "Language")
                .setSingleChoiceItems(languages, checked, (dialogInterface, which) -> {
                    SharedPrefUtil.setBoolean(activity, "paid_lang_eng", which == 0);
                    // When starting a test, a pick does not close the dialog; the dialog is
                    // returned so that the caller can close it.
                    if (!isStartTest) {
                        dialogInterface.dismiss();
                    }
                    // The response runs on every pick, so changing the choice twice calls it
                    // twice.
                    response.onCustomResponse(which == 0);
                })
                .create();
        dialog.show();
        return dialog;
    }

    public static void openLangDialog(Activity activity, LanguageData languageData, OnCustomResponse response) {
        openLangDialog(activity, languageData, false, response);
    }

    /**
     * Downloads a test and keeps it in the database; the server refuses a test of a package the
     * user has not bought.
     */
    public static void downloadMockTest(int mockId, final DownloadMCQ callback, Activity activity) {
        Map<String, String> params = new HashMap<>(3);
        params.put("application_id", activity.getPackageName());
        params.put("id", "" + mockId);
        // The request sends the package name, the test id and the user id, which is empty when
        // nobody is signed in.
        params.put("user_id", PaidManager.isLoggedIn() ? PaidManager.getInstance(activity).getLoginDetail().getUserId() : "");
        PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid", "download-mock-test-v2", params, (status, data) -> {
            PaidMockResult mockResult = null;
            try {
                // Only a successful call with non-empty data is parsed; malformed JSON is logged
                // and treated like a failed download.
                mockResult = status && !isEmptyOrNull(data) ? ConfigManager.getGson().fromJson(data, PaidMockResult.class) : null;
            } catch (JsonSyntaxException e) {
                Logger.e("downloadMockTest", e.toString());
            }
            if (mockResult != null && mockResult.isStatus() && mockResult.getPaidMockTest() != null) {
                final PaidMockTest test = mockResult.getPaidMockTest();
                final DbHelper dbHelper = PaidManager.getInstance(activity).getDatabase();
                // The save runs through callDBFunction on TaskRunner. The callback runs after it
                // and reports success with the downloaded test, whatever the save returned.
                TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> {
                    dbHelper.insertPaidMock(test);
                    return test;
                }), result -> callback.onResult(true, test));
            } else {
                // Every failure path shows one toast and reports false with a null test.
                showToastCentre(activity, "Error in Downloading.");
                callback.onResult(false, null);
            }
        });
    }

    /**
     * Opens the instructions of a test, downloading the test first when it is not stored yet.
     *
     * @param isReAttempt a new attempt from a result, taken as practice
     */
    public static void openMock(final int mockId, final Activity activity, final String packageTitle, final int packageId, final boolean isReAttempt) {
        final DbHelper dbHelper = PaidManager.getInstance(activity).getDatabase();
        // Looks up the stored test first; a database failure gives null and so leads to a
        // download.
        TaskRunner.getInstance().executeAsync(() -> dbHelper.callDBFunction(() -> dbHelper.fetchPaidMock(mockId)), stored -> {
            DownloadMCQ open = (isDownloaded, paidMockTest) -> {
                if (isDownloaded) {
                    // The test goes through DataHolder, not the intent, so the instruction screen
                    // has to read it from there. A failed download starts nothing; its toast comes
                    // from downloadMockTest.
                    DataHolder.setPaidMockTest(paidMockTest);
                    Intent intent = new Intent(activity, MockTestInstructionActivity.class);
                    intent.putExtra("cat_id", packageId);
                    intent.putExtra("Title", packageTitle);
                    intent.putExtra("IS_PRACTICE_TEST", isReAttempt);
                    activity.startActivity(intent);
                }
            };
            if (stored != null) {
                open.onResult(true, stored);
            } else {
                downloadMockTest(mockId, open, activity);
            }
        });
    }

    public static void openExamDetail(Context context, int id, boolean isTypeExam) {
        Intent intent = new Intent(context, ExamDetailActivity.class);
        // The "data" extra carries the id and "type" tells whether it is an exam.
        intent.putExtra("data", id);
        intent.putExtra("type", isTypeExam);
        context.startActivity(intent);
    }

    /**
     * The exam selection screen, started from the application in the entry flow.
     */
    public static void openExamPageWithoutResult(Context context, boolean isFirstTime) {
        Intent intent = new Intent(context, ExamSelectionActivity.class);
        intent.putExtra("type", isFirstTime);
        // NEW_TASK is required to start an activity from a context that is not an activity, such
        // as the application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openExamPage(Activity activity) {
        activity.startActivity(new Intent(activity, ExamSelectionActivity.class));
    }

    /**
     * The user's profile in the paid section (orders, help); with isSetting the app's own profile
     * settings.
     */
    public static void openProfile(Activity activity, boolean isSetting) {
        // With isSetting and no login callback, nothing opens.
        if (!isSetting) {
            activity.startActivity(new Intent(activity, ProfileActivity.class));
        } else if (PaidManager.getInstance(activity).getLoginCallback() != null) {
            PaidManager.getInstance(activity).getLoginCallback().openProfileWindow(activity, isSetting);
        }
    }

    /**
     * Covers a screen that needs a signed-in user with its login prompt while nobody is signed in.
     */
    public static void handleLoginView(final Context context, final View root) {
        // A null root, or a layout without ll_login, leaves the screen as it is.
        final View login = root == null ? null : root.findViewById(ResourceIds.ViewIds.ll_login);
        if (login != null) {
            login.setVisibility(PaidManager.isLoggedIn() ? View.GONE : View.VISIBLE);
            // After login succeeds, the view is checked again, which hides the prompt. The context
            // must be an activity, because it is cast to one here.
            login.findViewById(ResourceIds.ViewIds.btn_login).setOnClickListener(v -> Login.handleLogin((Activity) context, () -> {
                handleLoginView(context, root);
                return null;
            }));
        }
    }

    public static void openMockLeaderBoard(Activity activity) {
        activity.startActivity(new Intent(activity, MockLeaderBoardActivity.class));
    }

    /**
     * The rules of the monthly leaderboard, on the app's site (the page the app's own leaderboard opens).
     */
    public static void openPolicy(Activity activity) {
        // The path is appended as it is, so DOMAIN_URL must end with its slash.
        openLinkInWebView(activity, activity.getString(ResourceIds.StringIds.DOMAIN_URL) + "lederboard-privacy-policy", "Leaderboard Policy");
    }

    public static void openSubscriptionPlan(Context context) {
        context.startActivity(new Intent(context, SubscriptionActivity.class));
    }

    public static void openSubscriptionPlanDesc(Context context, String description, int planId) {
        new AlertDialog.Builder(context)
                .setMessage(fromHtml(description))
                .setPositiveButton("OK", null)
                .show();
    }

    public static void openAppInPlayStore(Context context, String appId) {
        // Tries the store app's market: link first; openLink falls back to the web page when no
        // app handles that link.
        openLink(context, "market://details?id=" + appId, "https://play.google.com/store/apps/details?id=" + appId);
    }

    public static void openFacebookIntent(Context context, String page) {
        openLink(context, page, page);
    }

    private static void openLink(Context context, String link, String webLink) {
        try {
            // If no app handles the web link either, ActivityNotFoundException reaches the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webLink)));
        }
    }

    public static void openLinkInWebView(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("data", url);
        intent.putExtra("Title", title);
        context.startActivity(intent);
    }

    public static void share(String text, Context context) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        // Empty text shares only the store link; otherwise the text comes first, with the link on
        // its own line.
        shareText(context, isEmptyOrNull(text) ? link : text + "\n" + link);
    }

    public static void sharePackage(String shortUrl, Activity activity, String title) {
        shareText(activity, title + "\n" + shortUrl);
    }

    private static void shareText(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // A chooser lets the user pick the target app each time.
        context.startActivity(Intent.createChooser(intent, "Share via"));
    }
}
