package com.pelvivik.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings of the PDF library, set by the app at start.
 */
public class PDFSupportPref {

    private static final String PREF_NAME = "pdf_support_pref";
    private static final String DOWNLOAD_DIRECTORY = "download_directory";
    private static final String ENABLE_FILE_STREAM_PATH = "enable_file_stream_path";
    private static final String HEADER_AUTH = "header_auth";
    private static final String HEADER_AUTH_ENC = "header_auth_enc";

    /**
     * MODE_PRIVATE: only this app reads these settings.
     */
    private static SharedPreferences getPref(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static void setDownloadDirectory(Context context, String downloadDirectory) {
        // apply() writes to disk in the background, but reads made right after already see the new
        // value.
        getPref(context).edit().putString(DOWNLOAD_DIRECTORY, downloadDirectory).apply();
    }

    public static String getDownloadDirectory(Context context) {
        // Default "PDF_DOWNLOADS". Changing the directory leaves earlier downloads in the old one,
        // where getStorageFileList no longer finds them.
        return getPref(context).getString(DOWNLOAD_DIRECTORY, "PDF_DOWNLOADS");
    }

    /**
     * @return true (the default) when downloads go to the app's own files, which need no storage
     * permission; false for the shared external storage
     */
    public static Boolean isEnableFileStreamPath(Context context) {
        // Boxed, but never null, since getBoolean always has a default.
        return getPref(context).getBoolean(ENABLE_FILE_STREAM_PATH, true);
    }

    public static void setHeaderAuth(Context context, String headerAuth) {
        getPref(context).edit().putString(HEADER_AUTH, headerAuth).apply();
    }

    public static void setHeaderAuthEnc(Context context, String headerAuthEnc) {
        getPref(context).edit().putString(HEADER_AUTH_ENC, headerAuthEnc).apply();
    }

    /**
     * @return the value of the download request's Authorization header: the encrypted one when
     * set, else the plain one (null when neither is set)
     */
    public static String getHeaderAuthorization(Context context) {
        String auth = getPref(context).getString(HEADER_AUTH_ENC, null);
        // An empty encrypted value counts as unset. The plain value is returned as stored, even
        // when it is empty.
        return auth != null && !auth.isEmpty() ? auth : getPref(context).getString(HEADER_AUTH, null);
    }
}
