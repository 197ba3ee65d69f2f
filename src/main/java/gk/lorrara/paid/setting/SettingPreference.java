/*
 * Static helpers read and write flags in one private SharedPreferences file named after the
 * package name plus "_advance_mcq": the question language, the language-screen and profile flags,
 * and per-subject exam selection. The instance form only wraps a preferences handle for
 * getBoolean. getCategoryId converts a server category id into the id for the chosen language.
 */
package gk.lorrara.paid.setting;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All keys live in the paid module's private preferences file, where its screens also read the
 * question language ("paid_lang_eng").
 */
public class SettingPreference {

    private SharedPreferences sharedPreferences;
    private final Context context;

    public SettingPreference(Context context) {
        this.context = context;
        sharedPreferences = getSharedPreferenceObj(context);
    }

    public static SettingPreference getInstance(Context context) {
        return new SettingPreference(context);
    }

    /**
     * Reads the stored language and delegates to the boolean overload.
     */
    public static int getCategoryId(int serverCatId, Context context) {

        return getCategoryId(serverCatId, isLanguageEnglish(context));
    }

    /**
     * Missing keys read as false.
     */
    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    /**
     * A null context yields false (Hindi), while a present context with no stored value yields
     * true (English).
     */
    public static boolean isLanguageEnglish(Context context) {
        boolean isEnglish = false;

        if (context != null) {
            SharedPreferences sharedPreferences = getSharedPreferenceObj(context);
            isEnglish = sharedPreferences.getBoolean("paid_lang_eng", true);
        }

        return isEnglish;
    }

    /**
     * One key per subject, e.g. subject 5 uses IS_FIRST_PAID_EXAM_SELECT_5; a null context reads
     * as false.
     */
    public static boolean isExamSubjectSelected(Context context, int subjectId) {
        boolean isFirstSelect = false;

        if (context != null) {
            SharedPreferences sharedPreferences = getSharedPreferenceObj(context);
            isFirstSelect = sharedPreferences.getBoolean("IS_FIRST_PAID_EXAM_SELECT_" + subjectId, false);
        }

        return isFirstSelect;
    }

    /**
     * A null context makes this a no-op.
     */
    public static void setExamSubjectSelected(Context context, boolean isSelected, int subjectId) {

        if (context != null) {
            SharedPreferences sharedPreferences = getSharedPreferenceObj(context);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            editor.putBoolean("IS_FIRST_PAID_EXAM_SELECT_" + subjectId, isSelected);
            // apply writes to disk asynchronously but updates the in-memory values at once, so
            // immediate reads see the change.
            editor.apply();
        }

    }


    public static SharedPreferences getSharedPreferenceObj(Context context) {
        return context.getSharedPreferences(context.getPackageName() + "_advance_mcq", Context.MODE_PRIVATE);
    }


    /**
     * true stores English, false Hindi, under the same key that isLanguageEnglish reads.
     */
    public static void setLanguage(Context context, boolean englishOrHindi) {
        SharedPreferences sharedPreferences = getSharedPreferenceObj(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("paid_lang_eng", englishOrHindi);
        editor.apply();
    }

    public static boolean isProfileOpened(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferenceObj(context);
        return sharedPreferences.getBoolean("advance_mcq_pref_profile", false);
    }

    public static void setProfileOpened(Context context, boolean isProfileOpen) {
        SharedPreferences sharedPreferences = getSharedPreferenceObj(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("advance_mcq_pref_profile", isProfileOpen);
        editor.apply();
    }

    /**
     * Uses key pref_lang_eng, separate from the language value key paid_lang_eng; reads false
     * until setLanguageSettingOpened stores true.
     */
    public static boolean isLanguageSettingOpened(Context context) {
        SharedPreferences sharedPreferences = getSharedPreferenceObj(context);
        return sharedPreferences.getBoolean("pref_lang_eng", false);
    }

    public static void setLanguageSettingOpened(Context context, boolean isOpened) {
        SharedPreferences sharedPreferences = getSharedPreferenceObj(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("pref_lang_eng", isOpened);
        editor.apply();
    }


    // Maps a server category id to the id used for the selected language.
    public static int getCategoryId(int serverCatId, boolean isLanguageEnglish) {

        // Only four ids are recognized: in English each maps to itself, otherwise 731 goes to 730,
        // 80 to 3, 96 to 17 and 95 to 16.
        if (serverCatId == 731) {
            return isLanguageEnglish ? 731 : 730;
        } else if (serverCatId == 80) {
            return isLanguageEnglish ? 80 : 3;
        } else if (serverCatId == 96) {
            return isLanguageEnglish ? 96 : 17;
        } else if (serverCatId == 95) {
            return isLanguageEnglish ? 95 : 16;
        }

        // Any other id, English or not, returns 0.
        return 0;
    }


}
