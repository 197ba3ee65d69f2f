/*
 * Takes one PDF from its URL to an opened file. onCreate first checks storage. download() hides
 * the button and runs downloadFile through TaskRunner; downloadFile posts progress back through
 * mainHandler. The result callback then either opens the file or restores the button and shows a
 * message. openFile hands the Uri either to an external app or to the built-in viewer. A result
 * arriving with request code 1000 either closes this screen or brings the button back.
 */
package com.pelvivik.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.helper.task.TaskRunner;
import com.pelvivik.AppResources;
import com.pelvivik.PdfViewerManager;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFFileUtil;
import com.pelvivik.util.PDFSupportPref;
import com.pelvivik.util.PdfUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a PDF (extra "extra_property", a PDFModel with pdf and pdfUrl) into the download
 * directory with its progress, then opens it: in the built-in viewer, or in another app when
 * "is_open_external" is set. A file already downloaded opens at once; "is_auto_download" starts
 * the download without a tap.
 */
public class PDFFileDownloadActivity extends AppCompatActivity {

    /**
     * Read from the intent in onCreate. Every later method assumes it is non-null, which the early
     * finish guarantees.
     */
    private PDFModel model;
    private boolean isOpenExternal;
    private ProgressBar progressBar;
    private TextView percentageView;
    private View downloadButton;
    /**
     * Bound to the main looper, so progress updates posted from the download thread touch views on
     * the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.pdf_activity_download);
        // A missing extra closes the screen before any view is wired, so no other method ever sees
        // a null model.
        model = (PDFModel) getIntent().getSerializableExtra("extra_property");
        if (model == null) {
            finish();
            return;
        }
        isOpenExternal = getIntent().getBooleanExtra("is_open_external", false);
        setTitle(model.getTitle());
        ((TextView) findViewById(AppResources.IdRes.tv_title)).setText(model.getTitle());
        ((TextView) findViewById(AppResources.IdRes.tv_subtitle)).setText(model.getSubTitle());
        progressBar = findViewById(AppResources.IdRes.pb_download);
        percentageView = findViewById(AppResources.IdRes.tv_download_percentage);
        downloadButton = findViewById(AppResources.IdRes.btn_download);
        downloadButton.setOnClickListener(view -> download());

        // Uses the same path the download writes to, so a file left by an earlier complete
        // download opens without any request.
        File file = PDFFileUtil.getFile(this, model.getPdf());
        if (file.exists()) {
            openFile(file);
        } else if (getIntent().getBooleanExtra("is_auto_download", false)) {
            download();
        }
    }

    private void download() {
        // The button stays hidden while the transfer runs, so no second tap can start another
        // download into the same part file.
        downloadButton.setVisibility(View.GONE);
        showProgress(0);
        final File file = PDFFileUtil.getFile(this, model.getPdf());
        final String url = model.getPdfUrl();
        // Read on the main thread and passed in, so the background task works only with these
        // captured values.
        final String auth = PDFSupportPref.getHeaderAuthorization(this);
        // The first lambda runs downloadFile in the background. The second lambda receives its
        // boolean and either opens the file or restores the button with a toast.
        TaskRunner.getInstance().executeAsync(() -> downloadFile(url, auth, file), success -> {
            if (success) {
                openFile(file);
            } else {
                downloadButton.setVisibility(View.VISIBLE);
                Toast.makeText(this, AppResources.StringRes.pdf_download_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs off the main thread. The file gets its name only once it is complete, so an unfinished
     * download never counts as downloaded.
     */
    private boolean downloadFile(String url, String auth, File file) {
        // Data is written to a sibling file named with PART_SUFFIX added. Only a complete copy is
        // renamed to the real name.
        File part = new File(file.getPath() + PDFFileUtil.PART_SUFFIX);
        HttpURLConnection connection = null;
        try {
            // Creates the download directory if it is missing. The result is ignored; if creation
            // fails, the error surfaces when the part file cannot be opened.
            file.getParentFile().mkdirs();
            connection = (HttpURLConnection) new URL(url).openConnection();
            // When the stored header is empty, no Authorization header is sent at all.
            if (!TextUtils.isEmpty(auth)) {
                connection.setRequestProperty("Authorization", auth);
            }
            // Any status other than 200 counts as a failure. The finally block still disconnects
            // and deletes the part file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            // This is -1 when the server sends no length. In that case no progress is posted and
            // the bar stays at 0 until the file opens.
            long length = connection.getContentLengthLong();
            try (InputStream input = connection.getInputStream(); OutputStream output = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                long total = 0;
                int count;
                while ((count = input.read(buffer)) != -1) {
                    output.write(buffer, 0, count);
                    total += count;
                    if (length > 0) {
                        // Long arithmetic avoids overflow on large files; for example, 4096 of
                        // 16384 bytes gives 25. A post is queued after every read, often repeating
                        // the same percentage.
                        final int percentage = (int) (total * 100 / length);
                        mainHandler.post(() -> showProgress(percentage));
                    }
                }
            }
            // The try-with-resources has already closed both streams, so the data is flushed
            // before the rename. A failed rename is reported as a failed download.
            return part.renameTo(file);
        } catch (IOException e) {
            Log.e("PDFFileDownload", "download failed: " + url, e);
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // Runs on every path. After a successful rename the part file no longer exists;
            // otherwise this removes the unfinished copy.
            part.delete();
        }
    }

    private void showProgress(int percentage) {
        progressBar.setProgress(percentage);
        percentageView.setText(getString(AppResources.StringRes.pdf_download_percentage, percentage));
    }

    private void openFile(File file) {
        // The same Uri serves both the external intent and, as text, the viewer's filePath.
        Uri uri = PdfUtil.getUriForFile(this, file);
        if (isOpenExternal) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(uri, "application/pdf");
            // Without this grant, the receiving app cannot read a content Uri it does not own.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                startActivity(intent);
                // Closes this screen once another app has taken the file.
                finish();
                return;
            } catch (ActivityNotFoundException e) {
                // no PDF app here: the built-in viewer opens it
            }
        }
        // The viewer reads this text back with Uri.parse.
        model.setFilePath(uri.toString());
        PdfViewerManager.openViewerForModel(this, model);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1000 is handled here; results with any other code are ignored.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                // the viewer could not open the file: it may be downloaded again
                downloadButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
