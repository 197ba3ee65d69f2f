/*
 * Gathers static helpers that the app's screens call for connectivity checks, toasts, empty-state
 * views, image and ad loading, store and share intents, date and text formatting, and conversions
 * between app models and the MCQ library beans. Most methods are independent and hold no state of
 * their own. Shared state lives in the application singletons (AppInitApplication, McqApplication,
 * AdsManager) and in login preferences, so calls that reach those objects need them to be set up
 * already. handleNotification is the main routing path: it reads extras from the launching intent
 * and starts the matching screen, sometimes through getMcqCategoryProperties and
 * callMcqListActivity.
 */
package letest.ncertbooks.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import cbse.mcq.test.R;

import com.midanix.AdsManager;
import com.midanix.FullNativeAdViewHolder;
import com.midanix.NativeAdViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;
import com.helper.util.BaseUtil;
import com.login.util.CircleTransform;
import com.login.util.LoginSharedPrefUtil;
import com.login.util.LoginUtil;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQTest;
import com.landelio.util.MCQConstant;
import com.pelvivik.PdfViewerManager;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.BrowserActivity;
import letest.ncertbooks.DailyUpdateFullDesActivity;
import letest.ncertbooks.ImportantInfoDesActivity;
import letest.ncertbooks.MCQSubjectActivity;
import letest.ncertbooks.McqApplication;
import letest.ncertbooks.SubCategoryTreeActivity;
import letest.ncertbooks.SubjectData;
import letest.ncertbooks.mcq.model.MockHomeData;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.model2.CategoryItem;
import letest.ncertbooks.model2.MockTest;
import letest.ncertbooks.model2.VideoItem;
import letest.ncertbooks.news.NcertNewsUpdatesActivity;
import letest.ncertbooks.result.ContentActivity;
import letest.ncertbooks.result.utils.SocialUtil;

public class SupportUtil extends BaseUtil {

    public static boolean isEnableStatsInCurrentFlavour(Context context) {
        // True only when the running package name appears in AppConstant.statsEnabledPackages; the
        // match is exact and case-sensitive.
        return Arrays.asList(AppConstant.statsEnabledPackages).contains(context.getPackageName());
    }

    public static ColorStateList getNavColor(Context context) {
        // A ColorStateList returns the color of the first state set that matches, so a selected
        // item takes the primary color and any other item takes view_hide_color.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_selected}, // 1 - color for enabled state - ie when selected
                new int[]{-android.R.attr.state_selected}  // 2 - color for for not selected.

        };

        int[] colors = new int[]{// Colors must be in the same order as the above states.
                ContextCompat.getColor(context, R.color.colorPrimary), // 1
                ContextCompat.getColor(context, R.color.view_hide_color) // 2
        };
        return new ColorStateList(states, colors);
    }

    public static void showNoData(View view) {
        if (view != null) {
                // The container is made visible before its children are set, because the message
                // or spinner inside would not show while the parent is hidden.
                view.setVisibility(View.VISIBLE);
            TextView tvNoData = view.findViewById(R.id.tv_no_data);
            if (view.findViewById(R.id.player_progressbar) != null)
                view.findViewById(R.id.player_progressbar).setVisibility(View.GONE);
            if (tvNoData != null) {
                tvNoData.setVisibility(View.VISIBLE);
                // The message is chosen when this runs: with no active connection the user sees
                // the internet text, otherwise a plain no-data text.
                if (SupportUtil.isNotConnected(view.getContext())) {
                    tvNoData.setText("No internet connection. ");
                } else {
                    tvNoData.setText("No data");
                }
            }
        }
    }

    public static void showNoDataProgress(View view) {
        if (view != null) {
                // The inverse of showNoData: the same container stays visible, but the spinner
                // shows and the message is hidden while loading.
                view.setVisibility(View.VISIBLE);
            TextView tvNoData = view.findViewById(R.id.tv_no_data);

            if (view.findViewById(R.id.player_progressbar) != null)
                view.findViewById(R.id.player_progressbar).setVisibility(View.VISIBLE);
            if (tvNoData != null) {
                tvNoData.setVisibility(View.GONE);
            }
        }
    }
    public static int getNetworkSpeed(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // NetworkCapabilities and getActiveNetwork need API 23, so older devices always get 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (networkCapabilities != null)
                return networkCapabilities.getLinkDownstreamBandwidthKbps();
        }
        return 0;
    }

    public static String getNetworkDesc(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Follows the same API 23 and active-network checks as getNetworkSpeed, but returns the
        // whole capability description as text for display or logging.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
            if (networkCapabilities != null)
                return networkCapabilities.toString();
        }
        return "Not Found";
    }


    /**
     * Starts the sub-category tree screen. The host type travels under the "host_type" extra.
     * A null activity does nothing.
     */
    public static void openSubCategoryTreeActivity(Activity activity, int categoryId, String title, String hostType) {
        if (activity != null) {
            Intent intent = new Intent(activity, SubCategoryTreeActivity.class);
            // The category id goes in as an int under "cat_id", so the receiving screen must read
            // it with getIntExtra.
            intent.putExtra("cat_id", categoryId);
            intent.putExtra("host_type", hostType);
            intent.putExtra("title", title);
            activity.startActivity(intent);
        }
    }

    public static void openPdfDownloadActivity(Activity activity, int categoryId, String title, String pdf, String pdfBaseUrlPrefix, String
            pdfUrl, String subTitle, boolean isAutoDownload, boolean isOpenExternal, int viewCount) {
        // Passes the arguments straight through to PdfViewerManager; this overload also carries a
        // base URL prefix that is sent apart from pdfUrl.
        PdfViewerManager.openDownloadWithSubTitle(activity, categoryId, title, pdf, pdfBaseUrlPrefix, pdfUrl, subTitle, isAutoDownload, isOpenExternal, viewCount);
    }

    public static void openPdfDownloadActivity(Activity activity, int categoryId, String title, String pdf, String pdfUrl, String
            subTitle, boolean isAutoDownload, boolean isOpenExternal, int viewCount) {
        PdfViewerManager.openDownload(activity, categoryId, title, pdf, pdfUrl, subTitle, isAutoDownload, isOpenExternal, viewCount);
    }

    /**
     * Null, empty and unparsable input all give 0, so a caller cannot tell "0" from bad text; for
     * example "12a" throws NumberFormatException, which is caught, and 0 is returned.
     */
    public static int parseInt(String value) {
        int number = 0;
        try {
            if (TextUtils.isEmpty(value)) {
                number = 0;
            } else {
                number = Integer.parseInt(value);
            }
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return number;
    }


    public static boolean isSelfStudyConfig(String packageName){
        // Exact, case-sensitive lookup of the given package name in
        // AppConstant.PACKAGE_SELF_STUDY_CONFIG.
        return  Arrays.asList(AppConstant.PACKAGE_SELF_STUDY_CONFIG).contains(packageName);
    }

    private Drawable findDrawableByName(Context context, String drawableName) {
        Resources resources = context.getResources();
        // getIdentifier returns 0 when no drawable has that name, and getDrawable is then called
        // with that id.
        final int resourceId = resources.getIdentifier(drawableName, "drawable", context.getPackageName());
        return resources.getDrawable(resourceId);
    }

    public static String getAssets(Context context, String fileName) {
        try {
            InputStream is = context.getAssets().open(fileName);
            // The buffer is sized from available() and filled by one read, and the bytes are
            // decoded as UTF-8.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            // On an IOException the exception's text is returned in place of the file content, so
            // callers always get a string back.
            return ex.toString();
        }
    }


    public static byte[] getSecurityCodeByte(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES asks the package manager to fill PackageInfo.signatures for this app.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            // Only the first signing certificate is hashed; an empty array leads to the null
            // return at the end.
            if (signatures.length > 0) {
                Signature sig = signatures[0];
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                md.update(sig.toByteArray());
                byte[] codeByte = md.digest();
                // The digest is logged as URL-safe Base64, while the raw 32-byte SHA-256 value is
                // what the caller gets.
                Logger.e("printHashKey ff", Base64.encodeToString(codeByte, Base64.URL_SAFE));
                return codeByte;
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }

        // Also the result when the package lookup fails or SHA-256 is unavailable, since those
        // exceptions are swallowed.
        return null;
    }

    public static Spanned fromHtml(String date) {
        Spanned result;
        // On API 24 and up the legacy flag is passed to keep the older paragraph handling; below
        // that the single-argument form is the only one available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(date, Html.FROM_HTML_MODE_LEGACY);
        } else {
            result = Html.fromHtml(date);
        }
        return result;
    }

    public static void callMcqListActivity(Activity activity, CategoryItem categoryItem) {
        if (activity != null) {
            // Mutates the caller's item: an empty host is replaced with the main host and the type
            // is forced to mock before it goes to the MCQ manager.
            if (TextUtils.isEmpty(categoryItem.getHost()))
                categoryItem.setHost(AppConstant.HOST_MAIN);

            categoryItem.setType(MCQConstant.Category.CATEGORY_TYPE_MOCK);
            McqApplication.getInstance().getMcqManager().startCategory(activity, categoryItem);
        }
    }

    public static void openPayActivity(boolean advMcq) {
        // true sets up the advanced MCQ flow on the application; false refreshes the paid mock
        // state.
        if (advMcq) {
            McqApplication.getInstance().setupAdvanceMcq();
        } else {
            McqApplication.getInstance().refreshPaidMocker();
        }
    }

    public static void openMockLeaderBoard(Activity activity) {
        if (activity != null) {
            // Offline users get the centered internet toast and the leaderboard is not opened.
            if (SupportUtil.isNotConnected(activity)) {
                SupportUtil.showToastInternet(activity);
            } else {
                // The login status is checked before the leaderboard is opened.
                McqApplication.getInstance().checkLoginStatus();
                McqApplication.getInstance().getMcqManager().openLeaderBoard(activity);
            }
        }
    }

    public static boolean isNotConnected(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = null;
        if (connMgr != null) {
            networkInfo = connMgr.getActiveNetworkInfo();
        }
        // Returns true when there is no connectivity service, no active network, or the active
        // network is neither connected nor connecting.
        return !(networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static void loadUserImage(String imageUrl, ImageView imageView) {
        // Uses the default placeholder drawable for both the loading state and empty URLs.
        loadUserImage(imageUrl,imageView, R.drawable.place__holder);
    }

    public static String getSecurityCode(Context context)  {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = info.signatures;
            String msg = null;
            // A null signatures array is treated as empty, so the method then returns null.
            for (Signature signature : signatures != null ? signatures : new Signature[0]) {
                // Each certificate is hashed with SHA (SHA-1) and Base64-encoded without line
                // breaks; msg is overwritten each time, so only the last certificate's hash is
                // returned.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                msg = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
            return msg;
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {

        }
        return null;
    }

    public static void showToastInternet(Context context) {
        // Unlike showToastCentre, this does not check for a null context before building the
        // toast.
        Toast toast = Toast.makeText(context, "No internet connection. ", Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public static void loadUserImage(String imageUrl, ImageView imageView, int placeHolder) {
        if (!isEmptyOrNull(imageUrl)) {
            String url = "";
            // Absolute http or https URLs are used as they are; any other value is treated as a
            // file name and appended to the user-image base from getUserImageUrl.
            if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                url = imageUrl;
            } else {
                url = SupportUtil.getUserImageUrl() + imageUrl;
            }
            // Picasso downsizes to 80x80 with center crop before CircleTransform, so the circle is
            // cut from a square image; the placeholder shows until the load finishes.
            Picasso.get().load(url).resize(80, 80).centerCrop().placeholder(placeHolder).
                    transform(new CircleTransform()).into(imageView);
        } else {
            // A null or empty URL skips the network and shows the placeholder at once.
            imageView.setImageResource(placeHolder);
        }

    }

    public static void showToastWrongData(Context context) {
        showToastCentre(context, "Error, Sorry please try later");
    }

    public static void showToastCentre(Context context, String message) {
        // A null context, such as after a screen is detached, shows nothing rather than throwing.
        if (context != null) {
            Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public static void openPolicy(Activity activity) {
        // Opens the in-app browser screen on a fixed policy page with a fixed screen title.
        Intent i = new Intent(activity, BrowserActivity.class);
        i.putExtra("url", "https://learnportal.example/lederboard-privacy-policy");
        i.putExtra("name", "Leader Board Rank Calculation");
        activity.startActivity(i);
    }


    public static int getColor(int ids, Context context) {
        // ResourcesCompat resolves the color against the context's theme, so theme-dependent color
        // resources give the themed value.
        return ResourcesCompat.getColor(context.getResources(), ids, context.getTheme());
    }

    public static void share(String title, Context context) {
        try {
            // The shared text is the caller's title, a blank line, and a download line with the
            // app name and a store link built from this package name.
            String downLoadUrl = "Download " + context.getString(R.string.app_name) + " app. " + "\nLink : http://play.google.com/store/apps/details?id=" + context.getPackageName();

            title = title + "\n\n" + downLoadUrl;

            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            // FLAG_ACTIVITY_NEW_TASK lets this work from a non-activity context such as the
            // application.
            shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            shareIntent.putExtra(Intent.EXTRA_TEXT, title);
            shareIntent.setType("text/plain");
            context.startActivity(shareIntent);
        } catch (Exception e1) {
            // Any failure, including no app that can receive text/plain, is printed and otherwise
            // ignored.
            e1.printStackTrace();
        }
    }


    public static void rateUs(Context context) {
        // The market: scheme opens the store app directly on this app's page.
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // NEW_DOCUMENT needs API 21; with MULTIPLE_TASK it opens the store in its own task, and
        // NO_HISTORY keeps it out of the back stack once the user leaves.
        if (Build.VERSION.SDK_INT >= 21) {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        } else {
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            // With no store app installed, the same page is opened through the web store link.
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    public static void accountAppOpens(Context context) {
        if (context != null) {
            // Same intent setup as rateUs, but it targets the developer page named by the
            // account_name string resource.
            Uri uri = Uri.parse("market://developer?id=" + context.getString(R.string.account_name));
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= 21) {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            } else {
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            }
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                try {
                    // Unlike rateUs, the web fallback is wrapped too, so a device with no browser
                    // prints the error instead of crashing.
                    context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/developer?id=" + context.getString(R.string.account_name))));
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    public static void downloadPdfReader(Context context) {
        Uri uri = Uri.parse("market://details?id=com.google.android.apps.pdfviewer");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_DOCUMENT is added with no API check here, unlike rateUs and accountAppOpens.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        try {
            context.startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=com.google.android.apps.pdfviewer")));
        }
    }

    /**
     * Strict parsing from yyyy-MM-dd to dd-MMM-yyyy; the month abbreviation follows the default
     * locale. Null, the literal text "null" in any case, or a value that fails parsing (for
     * example month 13, which lenient mode would roll over) all give an empty string.
     */
    public static String convertTime(String server_time) {
        String formattedDate = "";
        if (server_time != null) {
            if (!server_time.equalsIgnoreCase("null")) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                sdf.setLenient(false);
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MMM-yyyy");
                sdf2.setLenient(false);

                try {
                    Date date = sdf.parse(server_time);
                    formattedDate = sdf2.format(date);
                    System.out.println(sdf2.format(date));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        return formattedDate;
    }

    public static String TodayTime() {
        String currentDate = "";
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        SimpleDateFormat sdf2 = new SimpleDateFormat("dd-MM-yyyy");
        try {
            // Formatting and then parsing with a date-only pattern drops the time of day, leaving
            // midnight of today, which is then written as dd-MM-yyyy.
            Date datef = isoDateFormat.parse(isoDateFormat.format(new Date()));
            currentDate = sdf2.format(datef);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return currentDate;
    }

    public static boolean isEmptyOrNull(String requestedText) {
        return requestedText == null || TextUtils.isEmpty(requestedText);
    }

    public static int getDataHolderType(Context context) {
        // 1 for the package matched by isAppNCERTHindi, 2 for every other package or a null
        // context.
        return isAppNCERTHindi(context) ? 1 : 2;
    }

    public static boolean isAppNCERTHindi(Context ctx) {
        // Null-safe; the package name is compared ignoring case.
        return ctx != null && ctx.getPackageName().equalsIgnoreCase("latest.ncert.hindi.books");
    }

    public static String getDailyUpdateIds() {
        // Returns "" when the application has no instance yet.
        return AppInitApplication.getInstance() == null ? "" : AppInitApplication.getInstance().getString(R.string.daily_updates_ids);
    }

    public static void openUpdatesActivity(Activity activity, String id, String title, int isbookmark) {
        Intent intent = new Intent(activity, NcertNewsUpdatesActivity.class);
        // Unlike openSubCategoryTreeActivity, the category id here is put in as a String, so the
        // receiving screen must read it with getStringExtra.
        intent.putExtra("cat_id", id);
        intent.putExtra("title", title);
        intent.putExtra("isbookmark", isbookmark);
        activity.startActivity(intent);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip label is just metadata; the text itself is placed as plain text on the primary
        // clip.
        ClipData clip = ClipData.newPlainText("Copied Text", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "Text is Copied", Toast.LENGTH_SHORT).show();
    }

    public static void customToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void initAds(RelativeLayout layout, Activity activity) {
        // If the ad manager is not ready, it is started once and checked again; if it is still
        // null, no banner is shown and nothing is reported.
        if (AppInitApplication.getInstance().getAdManager() != null) {
            AppInitApplication.getInstance().getAdManager().showBanner(layout, activity);
        } else {
            AppInitApplication.getAppInstance().initAdManager();
            if (AppInitApplication.getInstance().getAdManager() != null) {
                AppInitApplication.getInstance().getAdManager().showBanner(layout, activity);
            }
        }
    }

    public static String getDownloadFileName(String fileName) {
        String name = "";

        // Only values that start with "http" and contain a slash are cut to their last path
        // segment; for example a URL ending in /files/notes.pdf gives "notes.pdf". Other values,
        // null included, come back unchanged.
        if (!TextUtils.isEmpty(fileName) && fileName.startsWith("http") && fileName.contains("/")) {
            // String.split drops trailing empty strings, so a URL ending in "dir/" gives "dir"
            // rather than an empty name.
            name = fileName.split("/")[fileName.split("/").length - 1];

        } else {
            name = fileName;
        }
        return name;
    }

    public static String getUserImageUrl() {
        return  "https://learnportal.example/paid/users/images/";
    }


    private static NativeAdViewHolder getNative(RelativeLayout adContainer, int layoutRes) {
        // The chosen layout is inflated without a parent and then becomes the only child of the
        // container, so any earlier ad view is replaced.
        View adView = LayoutInflater.from(adContainer.getContext()).inflate(layoutRes, null, false);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        // The holder wraps the container, not the inflated view, so it must find the ad views by
        // searching inside the container.
        return new FullNativeAdViewHolder(adContainer);
    }

    public static void loadNativeAd(final Activity activity, final RelativeLayout relativeLayout, final boolean isSmall, final int layoutRes) {
        // Nothing is scheduled unless the ad SDK singleton already exists.
        if (AdsManager.getInstance() != null) {
            // Binding runs 100 ms later on the calling thread's looper, after the current layout
            // pass; the container is checked for null again when the task runs.
            new Handler(Looper.myLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (relativeLayout != null) {
                        NativeAdsUIUtil.bindUnifiedNativeAd(activity, SupportUtil.getNative(relativeLayout, layoutRes), isSmall);
                    }
                }
            }, 100);


        }
    }

    private static NativeAdViewHolder getNative(RelativeLayout adContainer, Context context) {
        // Always inflates the fixed pager app-install layout and wraps it in the plain
        // NativeAdViewHolder rather than the full-screen one.
        View adView = LayoutInflater.from(context).inflate(R.layout.native_pager_ad_app_install, null, false);
        adContainer.removeAllViews();
        adContainer.addView(adView);
        return new NativeAdViewHolder(adContainer);
    }


    public static ArrayList<Category> getClassModels(String[] titles, int[] id) {
        // Delegates with setInfo set to true.
        return getClassModels(titles, id, true);
    }

    public static ArrayList<Category> getClassModels(String[] titles, int[] id, boolean setInfo) {
        // Null or empty arrays give a new empty list; otherwise id must have at least as many
        // entries as titles, since it is read at each title index.
        if (titles != null && titles.length > 0 && id != null && id.length > 0) {
            ArrayList<Category> list = new ArrayList<>(titles.length);
            // Pairs entries by index, so titles {"A","B"} with ids {5,6} give two categories, A
            // with id 5 and B with id 6, in that order.
            for (int i = 0; i < titles.length; i++) {
                Category category = new Category();
                category.setCategoryId(id[i]);
                category.setTitle(titles[i]);
                list.add(category);
            }
            return list;
        } else {
            return new ArrayList<>();
        }
    }

    public static void actionBarColor(Activity activity, ActionBar actionBar) {
        // Sets the action bar background from the action_bar_bg drawable; actionBar must not be
        // null.
        actionBar.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.action_bar_bg));
    }


    public static String getCommaSeprateList(int[] downloadPdfItems) {
        // The array must hold at least one id, because the leading comma is stripped with
        // substring(1).
        int count = downloadPdfItems.length;
        String categoryIds = "";
        for (int i = 0; i < count; i++) {
            // For {3,7,9} this builds ",3,7,9", and the substring below returns "3,7,9".
            categoryIds += "," + downloadPdfItems[i];
        }
        return categoryIds.substring(1);// remove first comma (,)
    }

    public static void handleNotification(Activity activity) {
        Intent intent = activity.getIntent();
        // Every routing branch in this block needs a non-zero "type" extra; an intent without one
        // goes straight to the link checks below.
        if (intent != null && intent.getIntExtra("type", 0) != 0) {
            int type = intent.getIntExtra("type", 0);

            // Type 1 opens the MCQ subject screen only when the intent came from a notification,
            // passing along the title, category id and serialized VideoItem.
            if (type == 1) {
                boolean lETEST = intent.getBooleanExtra("from_notification", false);
                if (lETEST) {
                    String title = intent.getStringExtra("title");
                    int id = intent.getIntExtra("cat_id", 0);
                    VideoItem item = (VideoItem) activity.getIntent().getSerializableExtra("notification");
                    handleMCQNotification(title, id, item, activity);
                }
            } else if (type == 5) {
                boolean lETEST = intent.getBooleanExtra("from_notification", false);
                if (lETEST) {
                    int mcq_type = intent.getIntExtra("mcq_type", -1);
                    if (mcq_type != -1) {
                        int position = intent.getIntExtra("position", -1);
                        if (mcq_type == 0) {
                            callNewMcqCatActivity(position, activity);
                        } else if (mcq_type == 1) {
                            String title = intent.getStringExtra("title");
                            int sub_cat_id = intent.getIntExtra("sub_cat_id", 0);
                            callNewMcqSubCatActivity(position, sub_cat_id, title, activity);
                        }
                    }

                }
            } else if (activity.getIntent().getIntExtra("id", 0) != 0) {
                int id = activity.getIntent().getIntExtra("id", 0);
                int category_id = activity.getIntent().getIntExtra("cat_id", 0);

                // Category 999 opens the daily update detail screen; the three ids listed next
                // open the important-info screen with an empty description; any other category
                // opens nothing.
                if (category_id == 999) {
                    Intent intent1 = new Intent(activity, DailyUpdateFullDesActivity.class);
                    intent1.putExtra("id", id);
                    intent1.putExtra("cat_id", category_id);
                    activity.startActivity(intent1);

                } else if (category_id == 4952 || category_id == 4951 || category_id == 7315) {
                    Intent intent1 = new Intent(activity, ImportantInfoDesActivity.class);
                    intent1.putExtra("des", "");
                    intent1.putExtra("title", activity.getIntent().getStringExtra("title"));
                    intent1.putExtra("id", activity.getIntent().getIntExtra("id", 0));
                    activity.startActivity(intent1);
                }
            }


        }

        // Runs after the type routing and does not depend on it. Only the first extra present
        // among board_category_id, app_id, web_url and web_outer_url, in that order, is acted on.
        if (activity.getIntent() != null &&
                activity.getIntent().getStringExtra("board_category_id") != null) {
            String boardCategoryId = activity.getIntent().getStringExtra("board_category_id");
            Intent intent1 = new Intent(activity, ContentActivity.class);
            try {
                // The board id comes in as a string and is sent on as an int; a non-numeric value
                // is printed and the content screen is not started.
                intent1.putExtra("board_category_id", Integer.parseInt(boardCategoryId));
                activity.startActivity(intent1);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (activity.getIntent() != null &&
                activity.getIntent().getStringExtra("app_id") != null) {
            SocialUtil.openAppInPlayStore(activity, activity.getIntent().getStringExtra("app_id"));
        } else if (activity.getIntent() != null &&
                activity.getIntent().getStringExtra("web_url") != null) {
            SocialUtil.openLinkInWebView(activity, activity.getIntent().getStringExtra("web_url"), "Notification");
        } else if (activity.getIntent() != null &&
                activity.getIntent().getStringExtra("web_outer_url") != null) {
            SocialUtil.openLinkInBrowser(activity, activity.getIntent().getStringExtra("web_outer_url"));
        }
    }

    private static void handleMCQNotification(String title, int id, VideoItem item, Activity activity) {
        // from_notification is set to true again, so the subject screen knows it was opened from a
        // notification.
        Intent intent = new Intent(activity, MCQSubjectActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("cat_id", id);
        intent.putExtra("from_notification", true);
        intent.putExtra("notification", item);
        activity.startActivity(intent);
    }


    /**
     * SubjectData keeps parallel arrays indexed by position. Returns null when position is negative
     * or at or beyond their length.
     */
    private static CategoryItem getMcqCategoryProperties(int position) {
        CategoryItem item = null;
        // Only subjectIds is checked for length; the other SubjectData arrays must be at least as
        // long, or the reads below throw.
        if (position >= 0 && SubjectData.subjectIds.length > position) {
            item = new CategoryItem();
            item.setImageResId(SubjectData.subjectIcons[position]);
            item.setTitle(SubjectData.subjectNames[position]);
            item.setCategoryNumber(SubjectData.subjectIds[position]);
            item.setSelected(true);
            item.setSubCat(SubjectData.enabledFlags[position]);
            item.setSeeAnswer(SubjectData.freeFlags[position]);
        }
        return item;
    }

    private static void callNewMcqCatActivity(int position, Activity activity) {
        CategoryItem item = getMcqCategoryProperties(position);
        // An out-of-range position gives null, and then no screen is opened.
        if (item != null) {
            callMcqListActivity(activity, item);
        }
    }

    private static void callNewMcqSubCatActivity(int parent_id, int sub_id, String title, Activity activity) {
    }

    public static void newFacebookIntent(Context context,String id, String name) {
        try {
            // getPackageInfo throws when the app is not installed; that exception, or any failure
            // to start the page intent, sends the user to the web page built from name instead.
            context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/" + id));
            context.startActivity(facebookIntent);
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + name)));
        }
    }

    public static void migrateUserProfileSelfStudyToTopCoaching() {
        // Runs once per install: only with a login manager, a non-empty auto id, and the migration
        // flag still unset.
        if (McqApplication.getInstance().getLoginManager() != null
                && !isEmptyOrNull(McqApplication.getInstance().getLoginManager().getAutoId()) && !LoginSharedPrefUtil.getBoolean("MIGRATE_USER_SELF_STUDY_TO_TOP_COACHING")) {
            // Clears the stored identity fields and marks registration and login as incomplete, so
            // the user must sign in again.
            LoginUtil.updatePref("auto_id", null);
            LoginUtil.updatePref("userEmail", null);
            LoginUtil.updatePref("userName", null);
            LoginUtil.updatePref("userUid", null);
            LoginUtil.updatePref("photoUrl", null);
            McqApplication.getInstance().getLoginManager().setRegComplete(false);
            McqApplication.getInstance().getLoginManager().setLogComplete(false);
            // The flag is set last, so a failure partway through leaves it unset and the migration
            // runs again next time.
            LoginSharedPrefUtil.setBoolean("MIGRATE_USER_SELF_STUDY_TO_TOP_COACHING", true);

        }
    }

    public static void updateApp(Context context) {
        String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
        try {
            // Tries the store app first and falls back to the web store page if no activity
            // handles the market: scheme.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public static MCQMockHomeBean getMCQMockHomeBean(MockHomeData value) {
        // Copies seven fields one by one from the app's mock-home model into the library bean;
        // value must not be null.
        MCQMockHomeBean mockHomeBean = new MCQMockHomeBean();
        mockHomeBean.setNegativeMarking(value.getNegativeMarking());
        mockHomeBean.setTestMarks(value.getTestMarks());
        mockHomeBean.setSeeAnswer(value.getSeeAnswer());
        mockHomeBean.setTestTime(value.getTestTime());
        mockHomeBean.setQuestMarks(value.getQuestMarks());
        mockHomeBean.setTitle(value.getTitle());
        mockHomeBean.setId(value.getId());
        return mockHomeBean;
    }

    public static void downloadMCQWithGrandCatID(String host, String mcqHost, int mockId, int grandCatId, MCQTest.DownloadWithQuery downloadWithQuery) {
        // Calls the MCQ core with a fixed 20 and wraps the caller's callback in a new listener
        // that hands isFromCache and msg through unchanged.
        McqApplication.getInstance().getMcqCore().downloadTestByGrandCat(host, mcqHost, mockId, grandCatId, 20, new MCQTest.DownloadWithQuery() {
            @Override
            public void openMCQ(final boolean isFromCache, final String msg) {
                downloadWithQuery.openMCQ(isFromCache, msg);
            }
        });
    }

    public static MCQBaseMockTestBean convertMCQListToMCQSdkData(MockTest mQuest) {
        MCQBaseMockTestBean data = null;
        // A null question gives null; the question's parent id becomes the bean's category id.
        if (mQuest != null) {
            data = new MCQBaseMockTestBean();
            data.setId(mQuest.getId());
            data.setCategoryId(mQuest.getParent_id());
            data.setDescription(mQuest.getDescription());
            data.setSmall_description(mQuest.getSmall_description());
            data.setOptionQuestion(mQuest.getOptionQuestion());
            data.setOptionA(mQuest.getOptionA());
            data.setOptionB(mQuest.getOptionB());
            data.setOptionC(mQuest.getOptionC());
            data.setOptionD(mQuest.getOptionD());
            data.setOptionAns(mQuest.getOptionAns());
        }

        return data;
    }


    public static SparseArray<List<MCQBaseMockTestBean>> getListFilterWithSubcat(List<MCQBaseMockTestBean> data) {
        SparseArray<List<MCQBaseMockTestBean>> sdata = new SparseArray<>();
        // Groups beans by sub-category id; each group keeps the order the beans had in data, and a
        // null list throws.
        for (MCQBaseMockTestBean b : data) {
            if (sdata.get(b.getSubCatId()) == null) {
                sdata.put(b.getSubCatId(), new ArrayList<>());
            }
            sdata.get(b.getSubCatId()).add(b);
        }
        return sdata;
    }


    public static void downloadNormalMcqQue20(String mcqHost, int subId, String mainId, MCQTest.DownloadWithQuery query) {
        // The main-host flag is true only when mcqHost equals "gk_main_host" ignoring case;
        // mcqHost must not be null.
        boolean isMainHost = mcqHost.equalsIgnoreCase("gk_main_host");
        McqApplication.getInstance().getMcqCore().downloadQuestions(mcqHost, isMainHost, subId, mainId, query);
    }

    public static void insertMCQListInSDK(List<MCQBaseMockTestBean> data, int i, int offset, int limit, MCQTest.DownloadWithQuery query) {
    }
}
