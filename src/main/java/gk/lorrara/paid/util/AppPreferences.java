package gk.lorrara.paid.util;

import android.content.Context;

import lorrara.paid.R;

/**
 * Where the in-app browser opens and downloads PDFs by path: the prefixes of the app's settings.
 */
public class AppPreferences {

    /**
     * Read from string resources, so each app sets its own prefix.
     */
    public static String getUrlPdfOpen(Context context) {
        return context.getString(R.string.paid_url_pdf_open);
    }

    public static String getUrlPdfDownload(Context context) {
        return context.getString(R.string.paid_url_pdf_download);
    }
}
