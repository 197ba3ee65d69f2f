/*
 * Gives the PDF library one entry point. A lazily built singleton holds the shared database, one
 * last-update listener, one bookmark listener, a list of stats listeners and a stats flag, while
 * static helpers write preferences and build intents. The viewer overloads call one another in
 * turn, each adding a default (null subtitle, empty stats JSON, already downloaded true, view
 * count 0), until openViewerWithModel builds a PDFModel. The Activity-based path ends in one call
 * that starts the viewer for a result. The download, viewer and deletion helpers each build a
 * PDFModel, and the intent helpers pass it under the extra key extra_property.
 */
package com.pelvivik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.helper.task.TaskRunner;
import com.helper.util.BaseUtil;
import com.pelvivik.activity.PDFBookmarkActivity;
import com.pelvivik.activity.PDFFileDownloadActivity;
import com.pelvivik.activity.PDFViewerActivity;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.model.PDFModel;
import com.pelvivik.task.DeleteBookTask;
import com.pelvivik.util.ArraysUtil;
import com.pelvivik.util.PDFCallback;
import com.pelvivik.util.PDFSupportPref;

import java.util.ArrayList;

public class PdfViewerManager {

    /**
     * Marked volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile PdfViewerManager instance;

    private PdfViewerManager() {
        super();
    }

    /**
     * Uses double-checked locking: the outer check skips the lock once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static PdfViewerManager getInstance() {
        if (instance == null) {
            synchronized (PdfViewerManager.class) {
                if (instance == null) {
                    instance = new PdfViewerManager();
                }
            }
        }
        return instance;
    }

    private PDFDatabase database;

    /**
     * The database is built on the first call with that call's context; every later call returns
     * the same instance and ignores its context.
     */
    public PDFDatabase getDatabase(Context context) {
        if (database == null)
            database = PDFDatabase.create(context);
        return database;
    }

    public static void setDownloadDirectory(Context context, String downloadDirectory) {
        PDFSupportPref.setDownloadDirectory(context, downloadDirectory);
    }

    public static Boolean isFileStreamPathEnabled(Context context) {
        return PDFSupportPref.isEnableFileStreamPath(context);
    }

    public static void setHeaderAuth(Context context, String headerAuth) {
        PDFSupportPref.setHeaderAuth(context, headerAuth);
    }

    public static void setHeaderAuthEnc(Context context, String headerAuthEnc) {
        PDFSupportPref.setHeaderAuthEnc(context, headerAuthEnc);
    }

    /**
     * Delegates with a null base URL prefix, so the model gets only the given pdf and pdfUrl.
     */
    public static void openDownload(Activity context, int id, String title,
                                    String pdf, String pdfUrl, String subTitle,
                                    boolean isAutoDownload, boolean isOpenExternal, int viewCount) {
        openDownloadWithSubTitle(context, id, title, pdf,
                null, pdfUrl, subTitle, isAutoDownload, isOpenExternal, viewCount);
    }

    public static void openDownloadWithSubTitle(Activity context, int id, String title,
                                                String pdf, String pdfBaseUrlPrefix, String pdfUrl,
                                                String subTitle, boolean isAutoDownload, boolean isOpenExternal, int viewCount) {
        PDFModel pdfModel = new PDFModel();
        pdfModel.setId(id);
        pdfModel.setTitle(title);
        pdfModel.setPdf(pdf);
        pdfModel.setPdfBaseUrlPrefix(pdfBaseUrlPrefix);
        pdfModel.setPdfUrl(pdfUrl);

        pdfModel.setSubTitle(subTitle);

        pdfModel.setViewCount(viewCount);
        // A view count of 0 gets an empty formatted string; any other count goes through
        // BaseUtil.convertNumberUSFormat, for example 1234 instead of 0.
        pdfModel.setViewCountFormatted(viewCount == 0 ? "" : BaseUtil.convertNumberUSFormat(viewCount));

        Intent intent = new Intent(context, PDFFileDownloadActivity.class);
        // PDFFileDownloadActivity receives the model plus the two flags telling it whether to
        // start downloading at once and whether to open the file externally.
        intent.putExtra("extra_property", pdfModel);
        intent.putExtra("is_auto_download", isAutoDownload);
        intent.putExtra("is_open_external", isOpenExternal);
        context.startActivity(intent);
    }

    public static void openViewer(Activity context, int id, String title,
                                  String pdf, Uri uri) {
        openViewerWithSubTitle(context, id, title, pdf, null, uri);
    }

    public static void openViewerWithSubTitle(Activity context, int id, String title,
                                              String pdf, String subTitle, Uri uri) {
        // Passes an empty string, not null, as the stats JSON.
        openViewerWithStats(context, id, title, pdf, subTitle, "", uri);
    }

    public static void openViewerWithStats(Activity context, int id, String title,
                                              String pdf, String subTitle, String statsJson,
                                              Uri uri) {
        openViewerWithAutoDownload(context, id, title, pdf, subTitle, statsJson, uri, true);
    }

    public static void openViewerWithAutoDownload(Activity context, int id, String title,
                                                  String pdf, String subTitle, String statsJson,
                                                  Uri uri, boolean fileAlreadyDownloaded) {
        openViewerWithModel(context, id, title, pdf, subTitle, statsJson, uri, fileAlreadyDownloaded, 0);
    }

    public static void openViewerWithModel(Activity context, int id, String title,
                                                  String pdf, String subTitle, String statsJson,
                                                  Uri uri, boolean fileAlreadyDownloaded, int viewCount) {
        PDFModel model = new PDFModel();
        model.setId(id);
        model.setTitle(title);
        model.setPdf(pdf);
        model.setStatsJson(statsJson);
        model.setSubTitle(subTitle);
        // The uri must not be null, since toString is called on it; the model stores it as the
        // file path string.
        model.setFilePath(uri.toString());

        model.setFileAlreadyDownloaded(fileAlreadyDownloaded);

        model.setViewCount(viewCount);
        model.setViewCountFormatted(viewCount == 0 ? "" : BaseUtil.convertNumberUSFormat(viewCount));

        openViewerForModel(context, model);
    }

    public static void openViewerForModel(Activity context, PDFModel model) {
        openViewerForModelWithBookmarkDialog(context, model, false);
    }

    public static void openViewerForModelWithBookmarkDialog(Activity context, PDFModel model, boolean openBookmarkDialog) {
        Intent intent = new Intent(context, PDFViewerActivity.class);
        intent.putExtra("extra_property", model);
        intent.putExtra("show_bookmark_dialog", openBookmarkDialog);
        // Started with request code 1000, so the calling activity can match the result in
        // onActivityResult; the show_bookmark_dialog extra carries the dialog flag.
        context.startActivityForResult(intent, 1000);
    }

    /**
     * Takes a plain Context, so it starts the viewer without a result and without the
     * bookmark-dialog extra.
     */
    public static void openViewerFromContext(Context context, PDFModel model) {
        Intent intent = new Intent(context, PDFViewerActivity.class);
        intent.putExtra("extra_property", model);
        context.startActivity(intent);
    }

    public static void openBookmarks(Context context) {
        Intent intent = new Intent(context, PDFBookmarkActivity.class);
        context.startActivity(intent);
    }

    public static void openDownloadedBookmarks(Context context) {
        Intent intent = new Intent(context, PDFBookmarkActivity.class);
        // The is_show_downloaded_list extra makes PDFBookmarkActivity show the downloaded list,
        // unlike openBookmarks, which sends no extra.
        intent.putExtra("is_show_downloaded_list", true);
        context.startActivity(intent);
    }

    public static void deleteBook(Activity context, int id, String pdf, TaskRunner.Callback<Boolean> callback) {
        // The model carries only id and pdf; DeleteBookTask runs on the given activity and reports
        // a Boolean through the callback.
        PDFModel model = new PDFModel();
        model.setId(id);
        model.setPdf(pdf);
        new DeleteBookTask(model, callback).execute(context);
    }

    //region last update
    private PDFCallback.LastUpdateListener lastUpdateListener;

    public void setLastUpdateListener(PDFCallback.LastUpdateListener l) {
        // Only one listener is held, so setting a new one replaces any earlier one, and passing
        // null removes it.
        if (lastUpdateListener != null) lastUpdateListener = null;
        lastUpdateListener = l;
    }

    public PDFCallback.LastUpdateListener getLastUpdateListener() {
        return lastUpdateListener;
    }
    //endregion

    //region bookmark update
    private PDFCallback.BookmarkUpdateListener bookmarkUpdateListener;

    public PDFCallback.BookmarkUpdateListener getBookmarkUpdateListener() {
        return bookmarkUpdateListener;
    }

	/**
	 * The paths string is turned into a list by ArraysUtil.shortStringArrayList before it is
	 * delivered; with no listener set, nothing happens.
	 */
	public void notifyBookmarkUpdate(int id, String paths) {
        if (getBookmarkUpdateListener() != null) {
            getBookmarkUpdateListener().onBookmarkUpdate(id, ArraysUtil.shortStringArrayList(paths));
        }
    }
    //endregion

    //region stats
    private boolean statsEnabled = false;

    public boolean isStatsEnabled() { return statsEnabled; }

    /**
     * Returns this so it can be chained with addStatsListener.
     */
    public PdfViewerManager setStatsEnabled(boolean statsEnabled) {
        this.statsEnabled = statsEnabled;
        return this;
    }

    private final ArrayList<PDFCallback.StatsListener> statsListeners = new ArrayList<>();

    /**
     * Adds under the list's lock; the same listener may be added twice and is then called twice
     * for each notification.
     */
    public PdfViewerManager addStatsListener(PDFCallback.StatsListener l) {
        synchronized (statsListeners) {
            statsListeners.add(l);
            return this;
        }
    }

    /**
     * Calls each registered stats listener in the order it was added.
     */
    public void notifyStatsUpdated() {
        for (PDFCallback.StatsListener l : statsListeners) {
            l.onStatsUpdated();
        }
    }
    //endregion
}
