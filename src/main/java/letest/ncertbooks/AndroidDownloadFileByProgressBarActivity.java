/*
 * Shows one book PDF. If the file already sits in NCERTBOOKS_DOWNLOADS on external storage it is
 * opened; otherwise a download control is shown and the file is streamed from a URL on a
 * TaskRunner worker. Intent extras set the book id, file name, tag, URL and viewer mode before
 * anything else runs. Storage permission is asked for first when PDFFileUtil says so. After a
 * download the worker stamps the download time in NcertDatabase, and the completion callback opens
 * the file, which also records the downloaded flag. Progress text is posted to the main looper
 * from the read loop.
 */
package letest.ncertbooks;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import cbse.mcq.test.R;

import com.helper.task.TaskRunner;
import com.pelvivik.PdfViewerManager;
import com.pelvivik.util.PDFFileUtil;
import com.pelvivik.util.PdfUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.Callable;

import letest.ncertbooks.activity.BaseActivity;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.CheckForSDCard;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

/**
 * Downloads a PDF file in a background thread showing its progress,
 * then opens the downloaded file
 */
public class AndroidDownloadFileByProgressBarActivity extends BaseActivity {


    /**
     * Set only when CheckForSDCard reports a card. The download worker uses it to build the target
     * file and for the cleanup check.
     */
    File storageDir = null;

    /**
     * progressLayout is the tappable download control; downloadLayout holds the percentage text
     * shown during a transfer.
     */
    LinearLayout progressLayout, downloadLayout;
    File downloadedFile = null;
    /**
     * File name inside NCERTBOOKS_DOWNLOADS. It is also the last segment of the default download
     * URL and the name used to find an existing copy.
     */
    String imageName = "";
    /**
     * Zero means no book, and readIntentExtras then finishes the activity.
     */
    int bookId = 0;
    private String downloadTag, bookTitle, subCategory;
    /**
     * True selects PdfViewerManager and false a system ACTION_VIEW intent. It is overwritten from
     * the isadvanced extra, which defaults to false.
     */
    Boolean isAdvanced = true;
    private boolean autoDownload;
    TextView percentageView;

    /**
     * Left empty, prepareDownload builds it from the base URL, the book id and the file name.
     */
    private String fileUrl = "";
    /**
     * The download loop runs off the main thread, so percentage updates are posted through this
     * handler.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maindownlaod);
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.adViewtop), AndroidDownloadFileByProgressBarActivity.this);
        // Extras must be read before openOrDownload, because the file path and URL depend on
        // imageName and bookId.
        readIntentExtras();
        initViews();
        // When permission has to be requested, openOrDownload runs later from
        // onRequestPermissionsResult instead of here.
        if (PDFFileUtil.shouldAskPermissions(AndroidDownloadFileByProgressBarActivity.this)) {
            requestStoragePermissions();
        } else {
            openOrDownload();
        }

    }

    void initViews() {

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            SupportUtil.actionBarColor(this, actionBar);
        }
        progressLayout = (LinearLayout) findViewById(R.id.btnProgressBar);
        downloadLayout = (LinearLayout) findViewById(R.id.ll_download);
        percentageView = (TextView) findViewById(R.id.tv_download_percentage);
    }

    @SuppressWarnings("deprecation")
    private void openOrDownload() {

        // This is the same path openPdf and downloadPdf use, so a copy left by an earlier download
        // opens without network access.
        File file = new File(Environment.getExternalStorageDirectory() + "/NCERTBOOKS_DOWNLOADS/" + imageName);
        if (file.exists()) {
            // A failure to open is only printed, and the screen stays as it is.
            try {
                openPdf();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            prepareDownload();
        }
    }

    private void prepareDownload() {
        SupportUtil.loadNativeAd(AndroidDownloadFileByProgressBarActivity.this, (RelativeLayout) findViewById(R.id.rl_native_ads), false, R.layout.native_pager_ad_app_install);
        setProgressVisible(false);
        // For example, base URL B, bookId 12 and imageName a.pdf give B + download-pdf/12/a.pdf.
        if (TextUtils.isEmpty(fileUrl)) {
            fileUrl = AppPreferences.getBaseUrl(AppInitApplication.getInstance()) + "download-pdf/" + bookId + "/" + imageName;
        }

        // Each tap repeats the online check, so the user can retry after connecting.
        progressLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadIfOnline();
            }
        });
        // With auto_download set, the download starts without a tap, still only when online.
        if (autoDownload){
            downloadIfOnline();
        }
    }

    private void downloadIfOnline(){
        if (AppNetworkStatus.getInstance(AndroidDownloadFileByProgressBarActivity.this).isOnline()) {
            downloadPdf(fileUrl);
        } else {
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
        }
    }

    /**
     * Passing true hides the download control, as done after a download completes; passing false
     * shows it. The percentage layout is not touched here.
     */
    void setProgressVisible(Boolean visible) {
        if (visible) {
            progressLayout.setVisibility(View.GONE);
        } else {
            progressLayout.setVisibility(View.VISIBLE);
        }

    }


    /**
     * A FileProvider content URI can only be read by apps given access, so every activity that can
     * handle the intent gets read and write access to the URI, on top of any flag on the intent.
     */
    private void grantPdfUriPermissions(Context context, Intent intent, Uri uri) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Marks the book as downloaded under its tag in NcertDatabase. Nothing happens if the
     * application instance or its local store is null.
     */
    void recordDownload() {


        if (AppInitApplication.getAppInstance() != null) {
            final NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
            if (database != null) {
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        database.updatePdfDownloadPath(bookId, downloadTag, NcertDatabase.downloadedFlag);
                        return null;
                    }
                });
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            // For request code 1000, RESULT_OK closes the screen and any other result brings the
            // download control back.
            case 1000:
                // Make sure the request was successful
                if (resultCode == RESULT_OK) {
                    finish();
                } else {
                    prepareDownload();
                }
                break;
        }
    }

    /* Open PDF file by intent .*/
    @SuppressWarnings("deprecation")
    void openPdf() throws Exception {
        String path = "";
        path = Environment.getExternalStorageDirectory()
                + "/NCERTBOOKS_DOWNLOADS/" + imageName;
        File file = new File(path);
        File downloadsDir = new File(Environment.getExternalStorageDirectory() + "/NCERTBOOKS_DOWNLOADS");
        // isInsideFolder rejects names such as ../other.pdf that resolve outside the downloads
        // folder. If either check fails, nothing is opened.
        if (file.exists() && isInsideFolder(downloadsDir, file)) {

            // The flag is recorded before a viewer is chosen, so it is set even if no viewer can
            // start.
            recordDownload();

            // In this mode PdfViewerManager gets a URI from PdfUtil, and the method returns here
            // without finishing the activity.
            if (isAdvanced) {
                PdfViewerManager.openViewer(this, bookId, subCategory, bookTitle, PdfUtil.getUriForFile(AndroidDownloadFileByProgressBarActivity.this, file));
                return;
            }
            Intent target = new Intent(Intent.ACTION_VIEW);

            // The extension is the text after the last dot, so book.pdf gives pdf. With no dot,
            // lastIndexOf returns -1, and the whole name is used.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") + 1));
            // From Android N a file URI cannot be handed to another app, so a content URI from the
            // app's FileProvider authority is used, with the type fixed to application/pdf.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Uri apkURI = FileProvider.getUriForFile(AndroidDownloadFileByProgressBarActivity.this, "cbse.mcq.test" + getString(R.string.file_provider), file);
                target.setDataAndType(apkURI, "application/pdf");
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                grantPdfUriPermissions(this, target, apkURI);
            } else {
                target.setDataAndType(Uri.fromFile(file), mimeType);
            }

            target.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);


            try {
                if (isAdvanced) {
                    Uri fileUri = Uri.fromFile(file);
                    if (fileUri != null &&
                            !TextUtils.isEmpty(fileUri.toString())) {
                        target.setAction(Intent.ACTION_VIEW);
                        target.setData(fileUri);
                        startActivity(target);
                        finish();
                    }
                } else {
                    startActivity(target);
                }
                finish();


            } catch (ActivityNotFoundException e) {
                showNoReaderDialog();
                Toast.makeText(AndroidDownloadFileByProgressBarActivity.this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * OK sends the user to SupportUtil.downloadPdfReader; Cancel shows the download control again.
     */
    private void showNoReaderDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.DialogTheme);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setMessage(getString(R.string.dialog_message));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                SupportUtil.downloadPdfReader(AndroidDownloadFileByProgressBarActivity.this);
            }
        });
        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                setProgressVisible(false);
            }
        });
        builder.create().show();
    }

    /**
     * Downloads the file from the given url in background showing the progress,
     * then opens the downloaded file
     */
    public void downloadPdf(final String... f_url) {
        // The download control is swapped for the percentage layout before the worker starts.
        progressLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        TaskRunner.getInstance().executeAsync(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                try {
                    int count;
                    if (new CheckForSDCard().isSDCardPresent()) {
                        //If SD Card is present then create a new directory NCERTBOOKS_DOWNLOADS inside it
                        storageDir = new File(Environment.getExternalStorageDirectory() + "/NCERTBOOKS_DOWNLOADS");
                    }
                    if (!storageDir.exists()) {
                        if (!storageDir.mkdir()) {
                            //If there is problem creating new directory then log it
                            Log.e("Download Task", "Fail to create apkStorage.mkdir");
                        }
                    }

                    // create a new file for Saving downloaded PDF
                    downloadedFile = new File(storageDir, imageName);
                    // This is checked before any file is created, so a name that escapes the
                    // folder ends in an IOException and nothing is written.
                    if (!isInsideFolder(storageDir, downloadedFile)) {
                        throw new IOException("Invalid file name: " + imageName);
                    }
                    if (!downloadedFile.exists()) {
                        downloadedFile.createNewFile();
                        //Now new File is created
                        Log.e("Download Task", "File Created");
                    }
                    // Only the first URL argument is used.
                    URL url = new URL(f_url[0]);
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.connect();
                    // this will be useful so that you can show a tipical 0-100%
                    // progress bar
                    int lenghtOfFile = connection.getContentLength();
                    // downlod the file
                    Log.d("File Download", "Lenght of file: " + lenghtOfFile);
                    InputStream input = new BufferedInputStream(connection
                            .getInputStream());
                    OutputStream output = new FileOutputStream(downloadedFile);
                    byte data[] = new byte[1024];
                    long total = 0;
                    // Each pass reads up to 1024 bytes and reports progress before writing the
                    // chunk.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // total is a long, so total * 100 cannot overflow for large files. For
                        // example, 512 of 2048 bytes gives 25.
                        int currentProgress = (int) ((total * 100) / lenghtOfFile);
                        String progress = "" + currentProgress;
                        // publishing the progress....
                        updateProgress(progress);
                        output.write(data, 0, count);
                    }
                    output.flush();
                    output.close();
                    input.close();
                } catch (Exception e) {
                    // Any failure ends up here, from a missing folder to a dropped connection. The
                    // worker still goes on to the time update and the completion callback.
                    e.printStackTrace();
                    // Removes an empty or partial file so the next launch downloads it again.
                    if (downloadedFile != null && storageDir != null && isInsideFolder(storageDir, downloadedFile)) {
                        downloadedFile.delete();
                    }
                }

                // This runs whether or not the download succeeded and stamps the download time for
                // bookId.
                if (AppInitApplication.getAppInstance() != null) {
                    final NcertDatabase database = AppInitApplication.getAppInstance().getLocalStore();
                    if (database != null) {
                        database.runInTransaction(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                database.updatePdfDownloadTime(bookId);
                                return null;
                            }
                        });
                    }
                }

                return null;
            }
        }, new TaskRunner.Callback<Void>() {
            @Override
            public void onComplete(Void result) {
                try {
                    // openPdf opens only a file that exists inside the downloads folder, so
                    // nothing opens when a failed download removed the file.
                    openPdf();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                setProgressVisible(true);
                Toast.makeText(AndroidDownloadFileByProgressBarActivity.this, "download complete", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The separator is appended so that a sibling such as NCERTBOOKS_DOWNLOADS2 does not match the
     * prefix. Canonical paths resolve .. segments first, and an IOException counts as outside.
     */
    private boolean isInsideFolder(File folder, File file) {
        try {
            String basePath = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(basePath);
        } catch (IOException e) {
            return false;
        }
    }

    protected void updateProgress(final String... values) {
        try {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (percentageView != null) {
                            // The text built in the loop is parsed back to an int, so values[0]
                            // must hold digits only.
                            percentageView.setText(Integer.parseInt(values[0]) + " % ");
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Code 200 matches requestStoragePermissions. Only the first result, for
            // READ_EXTERNAL_STORAGE, decides, and a denial or an empty result array closes the
            // screen.
            case 200:
                boolean readGranted = false;
                if (grantResults.length > 0) {
                    readGranted = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                }

                if (readGranted) {
                    openOrDownload();
                } else {
                    finish();
                }
                break;
        }
    }

    /* Request Internal Storage permissions. Need to ask on Android Version  M */
    @SuppressLint("NewApi")
    protected void requestStoragePermissions() {
        int VERSION = Build.VERSION.SDK_INT;
        // Runtime permissions are requested only above API 22; on older versions nothing is asked
        // here.
        if (VERSION > Build.VERSION_CODES.LOLLIPOP_MR1) {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    200);
        }
    }

    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookId = extras.getInt("bookid", 0);
            subCategory = extras.getString("title_sub_cat");
            bookTitle = extras.getString("title");
            imageName = extras.getString("imagename", "");
            fileUrl = extras.getString("file_url", "");
            isAdvanced = extras.getBoolean("isadvanced", false);
            autoDownload = extras.getBoolean("auto_download", false);

            // A missing bundle, a zero book id, an empty file name or an empty tag each lead to
            // finish.
            if (bookId == 0 || imageName == null || imageName.equals("")) {
                finish();
            }
            String tag = extras.getString("tag_download", "");
            if (tag.equals("")) {
                //DO something for tag not found
                Toast.makeText(this, "Please send Tag", Toast.LENGTH_SHORT).show();
                finish();
            }
            downloadTag = tag;
        } else {
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_classes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The up arrow behaves like Back.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
