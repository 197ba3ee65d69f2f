package com.pelvivik.util;

import androidx.core.content.FileProvider;

/**
 * The library's own FileProvider (authority: application id + {@link #AUTHORITY_SUFFIX}), so it
 * does not clash with the app's.
 */
public class PDFFileProvider extends FileProvider {

    /**
     * PdfUtil appends this to the package name. The provider's declared authority must be exactly
     * that, or getUriForFile throws.
     */
    public static final String AUTHORITY_SUFFIX = ".pdfprovider";
}
