/*
 * Opens the file Uri from the model, counts its pages, and shows one page at a time, with the
 * previous and next buttons moving the current index. Bookmarks are stored through PDFBookmarkDAO
 * as comma-separated 1-based page numbers. toggleBookmark rewrites that list and notifies
 * PdfViewerManager, and showPage rereads it to set the button label. onPause writes the current
 * page into the history table, and onDestroy closes the renderer. Without a PDF engine, the page
 * count comes from scanning the file's text and no page images are drawn.
 */
package com.pelvivik.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.pelvivik.AppResources;
import com.pelvivik.PdfViewerManager;
import com.pelvivik.database.PDFDatabase;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.ArraysUtil;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Shows a downloaded PDF (extra "extra_property", a PDFModel whose filePath is the file's Uri) one
 * page at a time with Android's PdfRenderer, starting at the model's page. Bookmarks pages, shows
 * the bookmark list at once when "show_bookmark_dialog" is set, and keeps the page the reader
 * leaves at in the reading history. Its result is RESULT_OK once the file is open.
 */
public class PDFViewerActivity extends AppCompatActivity {

    /**
     * Matches "/Type /Page" but not "/Type /Pages", because the lookahead rejects a following
     * letter. For example, a file with one /Pages tree and three /Page objects counts 3.
     */
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private PDFModel model;
    /**
     * Null when the file was counted without a PDF engine; showPage then skips drawing.
     */
    private PdfRenderer renderer;
    private int pageCount;
    /**
     * The current page, 0-based. The label and the bookmarks use this value plus one.
     */
    private int page;
    private PDFDatabase database;
    private ImageView pageView;
    private TextView pageNumberView;
    private Button previousButton;
    private Button nextButton;
    private Button bookmarkButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.pdf_activity_viewer);
        model = (PDFModel) getIntent().getSerializableExtra("extra_property");
        // A missing model or filePath gives 0 pages, which is treated as a failed open.
        pageCount = model != null && model.getFilePath() != null ? open(Uri.parse(model.getFilePath())) : 0;
        // Catches both an unreadable file and a file with no pages. Because the screen finishes
        // here, database stays null and onPause writes nothing.
        if (pageCount <= 0) {
            Toast.makeText(this, AppResources.StringRes.pdf_open_failed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Set only after the count check, so a failed open leaves the default RESULT_CANCELED.
        setResult(RESULT_OK);
        setTitle(model.getTitle());
        database = PdfViewerManager.getInstance().getDatabase(this);
        pageView = findViewById(AppResources.IdRes.iv_page);
        pageNumberView = findViewById(AppResources.IdRes.tv_page_number);
        previousButton = findViewById(AppResources.IdRes.btn_previous);
        nextButton = findViewById(AppResources.IdRes.btn_next);
        bookmarkButton = findViewById(AppResources.IdRes.btn_bookmark);
        previousButton.setOnClickListener(view -> showPage(page - 1));
        nextButton.setOnClickListener(view -> showPage(page + 1));
        bookmarkButton.setOnClickListener(view -> toggleBookmark());
        // Clamps a stored page past the end; for example, page 12 of a 10-page file opens index 9.
        showPage(Math.min(model.getPage(), pageCount - 1));

        if (PdfViewerManager.getInstance().isStatsEnabled()) {
            PdfViewerManager.getInstance().notifyStatsUpdated();
        }
        if (getIntent().getBooleanExtra("show_bookmark_dialog", false)) {
            showBookmarkDialog();
        }
    }

    /**
     * @return the number of pages, 0 when the file can't be read as a PDF
     */
    private int open(Uri uri) {
        try {
            // PdfRenderer throws IOException when the descriptor does not hold a readable PDF, and
            // that case returns 0 below.
            renderer = new PdfRenderer(getContentResolver().openFileDescriptor(uri, "r"));
            return renderer.getPageCount();
        } catch (IOException | SecurityException e) {
            Log.e("PDFViewer", "can't open " + uri, e);
            return 0;
        } catch (RuntimeException | LinkageError e) {
            // This runtime has no PDF engine (a JVM test host): the file is read without page
            // images, its pages counted from its page objects.
            renderer = null;
            return countPages(uri);
        }
    }

    private int countPages(Uri uri) {
        try (InputStream input = getContentResolver().openInputStream(uri)) {
            // ISO-8859-1 maps every byte to exactly one char, so binary content survives and the
            // ASCII markers can still be matched.
            String text = new String(input.readAllBytes(), StandardCharsets.ISO_8859_1);
            // The "%PDF" header must appear at the very start; anything else counts as 0 pages.
            if (!text.startsWith("%PDF")) {
                return 0;
            }
            int count = 0;
            for (Matcher matcher = PAGE_OBJECT.matcher(text); matcher.find(); ) {
                count++;
            }
            return count;
        } catch (IOException | RuntimeException e) {
            Log.e("PDFViewer", "can't read " + uri, e);
            return 0;
        }
    }

    private void showPage(int index) {
        page = index;
        // For example, index 2 of 10 pages fills pdf_page_number with 3 and 10.
        pageNumberView.setText(getString(AppResources.StringRes.pdf_page_number, page + 1, pageCount));
        // Disabling the buttons at either end keeps their clicks within 0 to pageCount-1.
        previousButton.setEnabled(page > 0);
        nextButton.setEnabled(page < pageCount - 1);
        // Compares the 1-based page text with the stored bookmark list, so page index 4 matches
        // "5".
        bookmarkButton.setText(getBookmarks().contains(String.valueOf(page + 1))
                ? AppResources.StringRes.pdf_remove_bookmark : AppResources.StringRes.pdf_bookmark);
        if (renderer != null) {
            // try-with-resources closes the page again, since PdfRenderer allows only one page
            // open at a time.
            try (PdfRenderer.Page pdfPage = renderer.openPage(page)) {
                // Renders at twice the page's point size. The white fill gives the page a
                // background, because render draws onto a bitmap that starts transparent.
                Bitmap bitmap = Bitmap.createBitmap(pdfPage.getWidth() * 2, pdfPage.getHeight() * 2, Bitmap.Config.ARGB_8888);
                bitmap.eraseColor(Color.WHITE);
                pdfPage.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                pageView.setImageBitmap(bitmap);
            }
        }
    }

    /**
     * @return the bookmarked pages (1-based) of this PDF, in page order
     */
    private ArrayList<String> getBookmarks() {
        // Queried on every call, so the result always reflects the latest toggle.
        return ArraysUtil.shortStringArrayList(database.pdfBookmarkDAO().getPages(model.getId()));
    }

    private void toggleBookmark() {
        ArrayList<String> pages = getBookmarks();
        String current = String.valueOf(page + 1);
        // remove returns true when the page was already bookmarked, so one call both tests and
        // removes; otherwise the page is appended. For example, on page 5 "2,5" becomes "2", and
        // on page 3 it becomes "2,5,3".
        if (!pages.remove(current)) {
            pages.add(current);
        }
        // An empty list joins to "", which setPages treats as removing this PDF's bookmark row.
        String joined = TextUtils.join(",", pages);
        // Saves the current page into the model, which is stored as the bookmark row's JSON.
        model.setPage(page);
        database.pdfBookmarkDAO().setPages(model, joined);
        PdfViewerManager.getInstance().notifyBookmarkUpdate(model.getId(), joined);
        // Redraws so the bookmark button's label flips.
        showPage(page);
    }

    private void showBookmarkDialog() {
        final ArrayList<String> pages = getBookmarks();
        AlertDialog.Builder builder = new AlertDialog.Builder(this).setTitle(AppResources.StringRes.pdf_bookmarks);
        if (pages.isEmpty()) {
            builder.setMessage(AppResources.StringRes.pdf_no_bookmarks);
        } else {
            String[] items = new String[pages.size()];
            for (int i = 0; i < items.length; i++) {
                items[i] = getString(AppResources.StringRes.pdf_page, pages.get(i));
            }
            // which indexes pages. The stored 1-based number becomes an index clamped to the last
            // page; for example, bookmark "12" in a 10-page file shows index 9.
            builder.setItems(items, (dialog, which) ->
                    showPage(Math.min(Integer.parseInt(pages.get(which)) - 1, pageCount - 1)));
        }
        builder.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // database is set only after a successful open, so a failed open writes no history row.
        if (database != null) {
            model.setPage(page);
            database.pdfHistoryDAO().insert(model);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // renderer is null after a failed or engine-less open, so there is nothing to close then.
        if (renderer != null) {
            renderer.close();
        }
    }
}
