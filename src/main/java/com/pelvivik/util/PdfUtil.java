package com.pelvivik.util;

import android.content.Context;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class PdfUtil {

    /**
     * @return a content Uri that the viewer, or another app given the read grant, can open
     */
    public static Uri getUriForFile(Context context, File file) {
        // The file must lie under a path configured for the provider, otherwise getUriForFile
        // throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + PDFFileProvider.AUTHORITY_SUFFIX, file);
    }
}
