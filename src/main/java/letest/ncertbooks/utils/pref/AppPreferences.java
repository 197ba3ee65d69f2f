/*
 * Stores app settings in one SharedPreferences file named after the package. The file is opened
 * lazily from the first non-null Context and cached in a static field that every accessor shares.
 * Most getters return a fixed default when no file is available, and most setters skip the write
 * in that case; a few accessors use the cached object without that check. Writes use apply()
 * except for play level, offline article data and day mode, which use commit(). The class also
 * derives a Base64 SHA digest of the package signatures, and keeps the home list as a size key
 * plus one key per index.
 */
package letest.ncertbooks.utils.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.landelio.util.MCQPreferences;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.utils.AppConstant;
import letest.ncertbooks.utils.HomeListData;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.SupportUtil;

public class AppPreferences {
    private static final String USER_SELECTED_CLASS ="user_selected_class";

    /**
     * The prefix is joined with a syllabus id, so each syllabus gets its own key; for example, id
     * 3 gives "play_level-3".
     */
    private static final String PLAY_LEVEL = "play_level-";
    private static final String FONT_SIZE = "font_size";
    private static final String WEBFONT_SIZE = "web_font_size";
    private static final String MAXID_DAILY_UPDATE = "daily_update";
    private static final String DAY_MODE = "dayMode";
    private static final String Is_MUPDF_LOADED = "is_mupdf_loaded";
    private static final String HOMELIST = "home_list";
    private static final String HOMELIST_SIZE = "home_list_size";
    private static final String API_URL = "api_url";
    static final String HOST_ANALYTICS = "host_analytics";

    public static final String API_HOME_URL = "api_Home_url";
    public static final String API_TranslateKey = "TranslateKey";

    private static final String AlcatelTabletShow = "AlcatelTabletShow";
    private static final String AlcatelTablet_URL = "AlcatelTablet_url";
    private static final String AlcatelTablet_NAME = "AlcatelTablet_name";
    private static final String DAILY_UPDATES_ARTICLE_OFFLINE_DATA = "daily_updates_offline_data";

    /**
     * Set on the first call that passes a non-null context, then reused by every accessor for the
     * life of the process.
     */
    private static SharedPreferences sharedPreferences;

    /**
     * Returns null only while nothing is cached and the given context is null. Once cached, the
     * context argument no longer matters.
     */
    private static SharedPreferences getSharedPreferenceObj(Context context) {
        if (sharedPreferences == null && context != null)
            sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        return sharedPreferences;
    }

    /**
     * The level is read through MCQPreferences.getPlayLevel for the same syllabus id.
     */
    public static int getPlayLevel(Context context, int syllabusId) {
        return MCQPreferences.getPlayLevel(context,syllabusId);
    }
    /**
     * commit() writes synchronously on the calling thread, unlike the apply() used by most
     * setters.
     */
    public static void setPlayLevel(Context context, int level, int syllabusId) {
        if(getSharedPreferenceObj(context) != null)
            getSharedPreferenceObj(context).edit().putInt(PLAY_LEVEL + syllabusId, level).commit();
    }
    public static int getFontSize(Context context) {
        // Falls back to 18 both when the key is unset and when no preferences object is available.
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getInt(FONT_SIZE, 18) : 18;
    }
    public static void setFontSize(Context context, int level) {
        if(getSharedPreferenceObj(context) != null)
            getSharedPreferenceObj(context).edit().putInt(FONT_SIZE, level).apply();
    }
    public static int getWebFontSize(Context context) {
        // Falls back to 110 in both the unset and the no-preferences cases.
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getInt(WEBFONT_SIZE, 110) : 110;
    }
    public static void setWebFontSize(Context context, int fontSize) {
        if(getSharedPreferenceObj(context) != null)
            getSharedPreferenceObj(context).edit().putInt(WEBFONT_SIZE, fontSize).apply();
    }

    public static int getMaxIdDailyUpdate(Context context) {
        // Zero is returned when no id has been stored yet.
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getInt(MAXID_DAILY_UPDATE, 0) : 0;
    }
    public static void setMaxIdDailyUpdate(Context context, int maxId) {
        if(getSharedPreferenceObj(context) != null)
            getSharedPreferenceObj(context).edit().putInt(MAXID_DAILY_UPDATE, maxId).apply();
    }

    public static String getDailyUpdatesArticleOfflineData(Context context) {
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getString(DAILY_UPDATES_ARTICLE_OFFLINE_DATA, "") : "";
    }
    public static void setDailyUpdatesArticleOfflineData(Context context, String offlineData) {
        // Also uses synchronous commit().
        if(getSharedPreferenceObj(context) != null)
            getSharedPreferenceObj(context).edit().putString(DAILY_UPDATES_ARTICLE_OFFLINE_DATA, offlineData).commit();
    }

    public static boolean isDayMode(Context context) {
        // Defaults to day mode when nothing is stored or no preferences object exists.
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getBoolean(DAY_MODE, true) : true;
    }
    public static void setDayMode(Context context,boolean dayMode) {
        // A null context skips both the stored value and the night-mode changes below.
        if (context != null) {
            getSharedPreferenceObj(context).edit().putBoolean(DAY_MODE, dayMode).commit();

            // An activity also gets a local override so its own theme changes.
            if (context instanceof AppCompatActivity) {
                ((AppCompatActivity) context).getDelegate().setLocalNightMode(dayMode?AppCompatDelegate.MODE_NIGHT_NO:AppCompatDelegate.MODE_NIGHT_YES);
            }

            // Sets the process-wide default night mode for later screens.
            if (dayMode) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            }
        }
    }
    /**
     * The base URL set here, else the app's content server of the loaded config.
     */
    public static String getBaseUrl(Context context) {
        // Takes the main host from the config manager when the application instance exists.
        String host = AppInitApplication.getAppInstance() != null ? AppInitApplication.getAppInstance().getConfigManager().getHostUrl(AppConstant.HOST_MAIN) : null;
        String defaultUrl = host != null ? host : "https://www.studyapp.example/api/v7/";
        // A stored base URL wins over both the config host and the built-in fallback.
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getString(API_URL, defaultUrl) : defaultUrl;
    }
    public static void setBaseUrl(Context context,String baseUrl) {
        if(getSharedPreferenceObj(context) != null)
            getSharedPreferenceObj(context).edit().putString(API_URL, baseUrl).apply();
    }
    public static void setHostAnalytics(Context context, String baseUrl) {
        if(getSharedPreferenceObj(context) != null)
            getSharedPreferenceObj(context).edit().putString(HOST_ANALYTICS, baseUrl).apply();
    }
    public static String getHostAnalytics(Context context) {
        // The built-in analytics host is used until setHostAnalytics stores a value.
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getString(HOST_ANALYTICS, "https://stats.example/analytics/") : "https://stats.example/analytics/";
    }

    public static boolean isTodateQuoteHit(Context context) {
        // Compares the stored day string with SupportUtil.TodayTime(), ignoring case. It needs a
        // non-null context unless the preferences are already cached.
        return getSharedPreferenceObj(context).getString("LASTHIT", "").equalsIgnoreCase(SupportUtil.TodayTime());
    }

    public static void setTodayQuoteHitServer(Context context) {
        if(getSharedPreferenceObj(context) != null)
            getSharedPreferenceObj(context).edit().putString("LASTHIT", "" + (SupportUtil.TodayTime())).apply();
    }

    public static String getSecurityCode(Context context) {
        String security_code = null;
        try {
            // GET_SIGNATURES makes the signing certificates available in info.signatures.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatureArr = info.signatures;
            // Each signature is hashed, but only the last digest is kept. The result is null if
            // the lookup throws or there are no signatures.
            for (Signature signature : signatureArr) {
                // "SHA" is the standard MessageDigest name for SHA-1, so each digest is 20 bytes.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                // NO_WRAP keeps the Base64 text on a single line.
                security_code = Base64.encodeToString(md.digest(), Base64.NO_WRAP);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.e("printHashKey", "SHA-1 generation: the key count not be generated: NameNotFoundException thrown");
        } catch (NoSuchAlgorithmException e) {
            Logger.e("printHashKey", "SHA-1 generation: the key count not be generated: NoSuchAlgorithmException thrown");
        }
        return security_code;
    }

    public static void addHomeListDataAppPref(Context context, ArrayList<Integer> homeListData) {
        if (getSharedPreferenceObj(context) != null) {

            // The size is stored first; the reader uses it as the count of index keys to fetch.
            getSharedPreferenceObj(context).edit().putInt(HOMELIST_SIZE, homeListData.size()).apply();

            for (int i = 0; i < homeListData.size(); i++) {
                // Each index key is cleared and rewritten in separate edits. For example, [5, 2]
                // stores size 2, then home_list0 = 5 and home_list1 = 2.
                getSharedPreferenceObj(context).edit().remove(HOMELIST + i).apply();
                getSharedPreferenceObj(context).edit().putInt(HOMELIST + i, homeListData.get(i)).apply();
            }
        }
    }

    public static ArrayList<Integer> getHomeListDataAppPref(Context context) {
        ArrayList<Integer> listData = new ArrayList<>();

        if (getSharedPreferenceObj(context) != null) {
            // Only keys below the stored size are read, so keys left over from a longer earlier
            // list are ignored.
            int size = getSharedPreferenceObj(context).getInt(HOMELIST_SIZE, 0);

            for (int i = 0; i < size; i++) {
                listData.add(getSharedPreferenceObj(context).getInt(HOMELIST + i, 0));
            }

            // A size of zero returns the built-in id list from HomeListData instead of the empty
            // list.
            if (size == 0) {
                return HomeListData.getHomeIdsArrayList();
            }
        }

        return listData;
    }

    public static boolean isAlcatelTabletShow(Context context) {
        // Shown by default until a false value is stored.
        return getSharedPreferenceObj(context) != null ? getSharedPreferenceObj(context).getBoolean(AlcatelTabletShow, true) : true;
    }
    public static void setAlcatelTabletShow(Context context,boolean isShow) {
        if (getSharedPreferenceObj(context) != null) {
            getSharedPreferenceObj(context).edit().putBoolean(AlcatelTabletShow, isShow).apply();
        }
    }
    public static String getAlcatelTabletUrl(Context context) {
        // This getter and those below use the cached object directly, so they need a non-null
        // context on the first call.
        return getSharedPreferenceObj(context).getString(AlcatelTablet_URL, "http://www.tablets.example/in/");
    }
    public static void setAlcatelTabletUrl(Context context,String url) {
        getSharedPreferenceObj(context).edit().putString(AlcatelTablet_URL, url).apply();
    }
    public static String getAlcatelTabletName(Context context) {
        return getSharedPreferenceObj(context).getString(AlcatelTablet_NAME, "Partner Tablets");
    }
    public static void setAlcatelTabletName(Context context,String name) {
        getSharedPreferenceObj(context).edit().putString(AlcatelTablet_NAME, name).apply();
    }

    public static boolean getIsMupdfLoaded(Context context) {
        // Reports false until a value is stored.
        return getSharedPreferenceObj(context).getBoolean(Is_MUPDF_LOADED, false);
    }
    public static void setIsMupdfLoaded(Context context, Boolean isLoaded) {
        getSharedPreferenceObj(context).edit().putBoolean(Is_MUPDF_LOADED, isLoaded).apply();
    }

    public static String getUserSelectedClass(Context context) {
        // Returns an empty string when no class has been chosen.
        return getSharedPreferenceObj(context).getString(USER_SELECTED_CLASS, "");
    }
    public static void setUserSelectedClass(Context context, String className) {
        getSharedPreferenceObj(context).edit().putString(USER_SELECTED_CLASS, className).apply();
    }


}
