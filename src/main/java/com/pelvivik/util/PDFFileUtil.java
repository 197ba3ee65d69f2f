package com.pelvivik.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Where the downloaded PDFs are kept: the directory {@link PDFSupportPref#getDownloadDirectory}
 * in the app's files, or in the external storage when the file stream path is off.
 */
public class PDFFileUtil {

    /**
     * Suffix of a file while it is being downloaded.
     */
    public static final String PART_SUFFIX = ".part";

    /**
     * The directory is not created here; it may not exist yet.
     */
    public static File getDownloadDirectory(Context context) {
        // The external storage root needs the write permission; see shouldAskPermissions.
        File parent = PDFSupportPref.isEnableFileStreamPath(context)
                ? context.getFilesDir() : Environment.getExternalStorageDirectory();
        return new File(parent, PDFSupportPref.getDownloadDirectory(context));
    }

    /**
     * @param pdf the file name of the PDF
     */
    public static File getFile(Context context, String pdf) {
        // A null pdf makes the File constructor throw NullPointerException.
        return new File(getDownloadDirectory(context), pdf);
    }

    /**
     * @return the names of the downloaded PDFs, without the unfinished downloads
     */
    public static List<String> getStorageFileList(Context context) {
        List<String> list = new ArrayList<>();
        // list() gives null when the directory is missing or unreadable, which leaves the result
        // empty.
        String[] names = getDownloadDirectory(context).list();
        if (names != null) {
            for (String name : names) {
                // Names ending in PART_SUFFIX are downloads still in progress.
                if (!name.endsWith(PART_SUFFIX)) {
                    list.add(name);
                }
            }
        }
        return list;
    }

    /**
     * @return true when the download directory is in the external storage and writing there is
     * not granted yet
     */
    public static boolean shouldAskPermissions(Context context) {
        // The app's own files need no permission, so this is false whenever the file stream path
        // is on.
        return !PDFSupportPref.isEnableFileStreamPath(context)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
    }
}
