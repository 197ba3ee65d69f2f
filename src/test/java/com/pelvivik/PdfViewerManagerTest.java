/*
 * Robolectric tests drive the PDF feature through PdfViewerManager's static entry points. Each
 * test calls an open or delete method with the host activity, then builds the screen it started
 * from the recorded intent with start(), and checks views, the files in the download folder and
 * the reading history. setUp resets the manager, clears FileProvider's static cache, starts a
 * local ContentServer and sets the download folder name, all before any test code runs. Download
 * tests fetch from the server's base URL, while viewer tests copy the sample file straight into
 * storage. Results that arrive later, such as download progress and deletes, are polled with
 * waitFor.
 */
package com.pelvivik;

import static com.config.ConfigTestSupport.resetInstance;
import static com.config.ConfigTestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.helper.model.HistoryModelResponse;
import com.pelvivik.activity.PDFBookmarkActivity;
import com.pelvivik.activity.PDFFileDownloadActivity;
import com.pelvivik.activity.PDFViewerActivity;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFFileUtil;
import com.pelvivik.util.PdfUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import cbse.mcq.test.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PdfViewerManagerTest {

    /**
     * Path relative to the test run's working directory. The downloaded file must match these
     * bytes, and copySample puts the same bytes directly into storage.
     */
    private static final String SAMPLE = "stubs/server/data/download-pdf/1/sample.pdf";
    private ContentServer server;
    private Activity host;

    @Before
    public void setUp() throws Exception {
        // Runs first, so no manager instance built in an earlier test carries over into this one.
        resetInstance(PdfViewerManager.class);
        // FileProvider keeps the folders of the first test's app (each test has its own)
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so it is made accessible and then read with a null
        // target.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Port 0 lets the system choose a free port, and getBaseUrl reports the port that was
        // chosen.
        server = ContentServer.start(0);
        // A bare Activity serves as the launching context; its shadow records every intent it
        // starts, and start() reads them from there.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before any test opens or stores a file, so downloads and PDFFileUtil.getFile use the
        // same folder name.
        PdfViewerManager.setDownloadDirectory(host, "NCERTBOOKS_DOWNLOADS");
    }

    @After
    public void tearDown() {
        // Each test starts its own server, so this one is stopped to release its port and thread.
        server.stop();
    }

    @Test
    public void downloadShowsItsProgressAndOpensTheFileInTheViewer() throws Exception {
        // The URL path matches the layout of SAMPLE under the data folder, so the file that
        // arrives can be compared byte for byte with SAMPLE.
        PdfViewerManager.openDownload(host, 1, "Physics", "sample.pdf",
                server.getBaseUrl() + "download-pdf/1/sample.pdf", "Class 11", true, false, 0);
        PDFFileDownloadActivity download = start(PDFFileDownloadActivity.class).get();

        ShadowActivity shadow = shadowOf(download);
        // other starts may be logged too (the download screen itself): wait for the viewer, started when the file is in
        waitFor(() -> {
            ShadowActivity.IntentForResult next;
            // Peeking, rather than taking, leaves the viewer's intent in the queue for the
            // getNextStartedActivityForResult call after the wait; every other start ahead of it
            // is dropped.
            while ((next = shadow.peekNextStartedActivityForResult()) != null
                    && !next.intent.getComponent().getClassName().equals(PDFViewerActivity.class.getName())) {
                shadow.getNextStartedActivityForResult();
            }
            // Returns true only once the viewer's start is at the head of the queue, and waitFor
            // polls until then.
            return next != null;
        });
        ShadowActivity.IntentForResult viewer = shadow.getNextStartedActivityForResult();
        assertEquals(PDFViewerActivity.class.getName(), viewer.intent.getComponent().getClassName());
        // The viewer is started for a result with request code 1000.
        assertEquals(1000, viewer.requestCode);
        // Progress text is checked as shown, including the space before the percent sign.
        assertEquals("100 %", text(download, R.id.tv_download_percentage));
        assertArrayEquals(Files.readAllBytes(Paths.get(SAMPLE)),
                Files.readAllBytes(PDFFileUtil.getFile(host, "sample.pdf").toPath()));
        // The storage folder must hold exactly this one name, so no second or partial file may
        // remain after the download.
        assertEquals(List.of("sample.pdf"), PDFFileUtil.getStorageFileList(host));
    }

    @Test
    public void failedDownloadLeavesNoFileAndOffersTheDownloadAgain() throws Exception {
        // The URL names a file the download is expected to fail on; the test then checks that the
        // screen offers the download again and stores nothing.
        PdfViewerManager.openDownload(host, 2, "Chemistry", "missing.pdf",
                server.getBaseUrl() + "download-pdf/2/missing.pdf", "Class 11", true, false, 0);
        PDFFileDownloadActivity download = start(PDFFileDownloadActivity.class).get();

        // The download button becoming visible again is the sign that the failed download has
        // ended.
        waitFor(() -> download.findViewById(R.id.btn_download).getVisibility() == View.VISIBLE);
        assertTrue(PDFFileUtil.getStorageFileList(host).isEmpty());
        // No screen at all was started, so the viewer never opened.
        assertEquals(null, shadowOf(download).peekNextStartedActivity());
    }

    @Test
    public void viewerOpensTheFileShowsItsPageCountAndKeepsTheReadingHistory() throws Exception {
        ActivityController<PDFViewerActivity> controller = openDownloadedSample();
        PDFViewerActivity viewer = controller.get();
        assertEquals("Page 1 of 2", text(viewer, R.id.tv_page_number));
        // The viewer has already set RESULT_OK by the time it has opened the file.
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        viewer.findViewById(R.id.btn_next).performClick();
        assertEquals("Page 2 of 2", text(viewer, R.id.tv_page_number));
        // On the last page (2 of 2) the next button is disabled.
        assertFalse(viewer.findViewById(R.id.btn_next).isEnabled());
        // Pausing is the step the later reopen at page 2 depends on; the history read afterwards
        // reflects the page the viewer was on.
        controller.pause();

        PdfViewerManager.openDownloadedBookmarks(host);
        PDFBookmarkActivity downloads = start(PDFBookmarkActivity.class).get();
        RecyclerView list = downloads.findViewById(R.id.rv_list);
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        assertEquals("Physics", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());

        // the row reopens the PDF at the page the reader left it
        row.performClick();
        // The row starts the viewer from the downloads screen, so the intent is read from that
        // screen's shadow, not from the host's.
        Intent reopen = shadowOf(downloads).getNextStartedActivity();
        PDFViewerActivity again = Robolectric.buildActivity(PDFViewerActivity.class, reopen).setup().get();
        assertEquals("Page 2 of 2", text(again, R.id.tv_page_number));

        // Deleting the row must also remove it from the stored history, not only from the list.
        row.findViewById(R.id.iv_delete).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertTrue(new PdfHistoryStore(host).loadHistory(false).isEmpty());
    }

    @Test
    public void viewerRefusesAFileThatIsNoPdf() throws Exception {
        File file = PDFFileUtil.getFile(host, "broken.pdf");
        file.getParentFile().mkdirs();
        // HTML bytes under a .pdf name: the viewer has to reject the file by its contents, since
        // the name alone would pass.
        Files.write(file.toPath(), "<html>not found</html>".getBytes());
        PdfViewerManager.openViewer(host, 3, "Broken", "broken.pdf", PdfUtil.getUriForFile(host, file));
        PDFViewerActivity viewer = start(PDFViewerActivity.class).get();

        // The viewer closes itself at once with RESULT_CANCELED and leaves no history row.
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(viewer).getResultCode());
        assertTrue(new PdfHistoryStore(host).loadHistory(false).isEmpty());
    }

    @Test
    public void bookmarkedPagesAreListedAndOpenTheViewerWithThem() throws Exception {
        PDFViewerActivity viewer = openDownloadedSample().get();
        viewer.findViewById(R.id.btn_next).performClick();
        viewer.findViewById(R.id.btn_bookmark).performClick();
        // Page 2 is bookmarked, so the button's label switches to its remove form.
        assertEquals("Remove bookmark", text(viewer, R.id.btn_bookmark));

        PdfViewerManager.openBookmarks(host);
        PDFBookmarkActivity bookmarks = start(PDFBookmarkActivity.class).get();
        RecyclerView list = bookmarks.findViewById(R.id.rv_list);
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        View row = list.getChildAt(0);
        // Only page 2 was bookmarked, so the 2 here is that page number and not a count.
        assertEquals("Bookmarked pages: 2", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());
        row.performClick();
        Intent reopen = shadowOf(bookmarks).getNextStartedActivity();
        // This extra makes the reopened viewer show its bookmark list as a dialog.
        assertTrue(reopen.getBooleanExtra("show_bookmark_dialog", false));
        Robolectric.buildActivity(PDFViewerActivity.class, reopen).setup();
        // The latest dialog is the one the viewer showed during setup.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Page 2", dialog.getListView().getAdapter().getItem(0));
    }

    @Test
    public void deleteBookRemovesTheDownloadedFile() throws Exception {
        File file = copySample();
        // Starts out null and is set only by the callback, so the wait below ends once deleteBook
        // has reported its result.
        AtomicReference<Boolean> deleted = new AtomicReference<>();
        PdfViewerManager.deleteBook(host, 1, "sample.pdf", deleted::set);
        waitFor(() -> deleted.get() != null);

        assertTrue(deleted.get());
        assertFalse(file.exists());
    }

    @Test
    public void uniqueHistoryKeepsTheNewestRowOfEachPdf() {
        PDFModel model = new PDFModel();
        model.setId(1);
        model.setTitle("Physics");
        // Three rows for the same PDF id; the last one has page 0, which makes it the newest row
        // for id 1.
        for (int page : new int[]{0, 3, 0}) {
            model.setPage(page);
            PdfViewerManager.getInstance().getDatabase(host).pdfHistoryDAO().insert(model);
        }
        // The model keeps page 0 from the loop's last pass, so the row for id 2 also has page 0.
        model.setId(2);
        PdfViewerManager.getInstance().getDatabase(host).pdfHistoryDAO().insert(model);

        PdfHistoryStore store = new PdfHistoryStore(host);
        assertEquals(3, store.loadHistory(false).size());
        List<HistoryModelResponse> unique = store.loadHistory(true);
        // One entry per PDF id: the newest row for id 2 comes first, followed by id 1's newest
        // row, whose page is 0 and not 3.
        assertEquals(2, unique.size());
        assertEquals(2, unique.get(0).getId());
        // getJsonModel parses the stored JSON back into a PDFModel through the TypeToken.
        assertEquals(0, unique.get(1).getJsonModel(new com.google.gson.reflect.TypeToken<PDFModel>() {
        }).getPage());
    }

    private File copySample() throws Exception {
        File file = PDFFileUtil.getFile(host, "sample.pdf");
        file.getParentFile().mkdirs();
        // Files.copy without REPLACE_EXISTING throws if the file is already there, so each test
        // copies the sample at most once.
        Files.copy(Paths.get(SAMPLE), file.toPath());
        return file;
    }

    private ActivityController<PDFViewerActivity> openDownloadedSample() throws Exception {
        File file = copySample();
        // The URI comes from FileProvider, which depends on the cache cleared in setUp.
        PdfViewerManager.openViewer(host, 1, "Physics", "sample.pdf", PdfUtil.getUriForFile(host, file));
        return start(PDFViewerActivity.class);
    }

    /**
     * Builds the screen the host (or the last screen) started, from its intent.
     */
    private <T extends Activity> ActivityController<T> start(Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue, so calling start again returns
        // the next screen that was started.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // after other test classes, the same start is also listed "for result" (code -1)
        shadowOf(host).getNextStartedActivityForResult();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so its views are ready when
        // it is returned.
        return Robolectric.buildActivity(screen, intent).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
