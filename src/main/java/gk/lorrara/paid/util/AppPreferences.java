package gk.lorrara.paid.util;

import android.content.Context;

/**
 * Where the in-app browser opens and downloads PDFs by path: prefixes that the app keeps in the
 * paid preferences.
 */
public class AppPreferences {

    public static String getUrlPdfOpen(Context context) {
        return SharedPrefUtil.getString(context, "url_pdf_open");
    }

    public static String getUrlPdfDownload(Context context) {
        return SharedPrefUtil.getString(context, "url_pdf_download");
    }
}
