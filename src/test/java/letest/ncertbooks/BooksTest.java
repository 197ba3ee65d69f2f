/*
 * Robolectric tests of the class PDF path, run against a fresh ContentServer. The home class tab
 * leads to NewSubjectsActivity, then BooksActivity, then the PDF library's download screen. The
 * StudyScreens helpers are given the row count each list must reach, tap a row, and build the
 * activity that was just started. downloadPhysicalWorld drives a real download through
 * PDFFileDownloadActivity and then shows the book list again. Later assertions use it to check the
 * delete marker, the downloaded filter and the stored file list. Other tests cover a subject
 * without books and the subject list offline.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static letest.ncertbooks.StudyScreens.homeTab;
import static letest.ncertbooks.StudyScreens.openStarted;
import static letest.ncertbooks.StudyScreens.row;
import static letest.ncertbooks.StudyScreens.rows;
import static letest.ncertbooks.StudyScreens.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelvivik.activity.PDFFileDownloadActivity;
import com.pelvivik.activity.PDFViewerActivity;
import com.pelvivik.model.PDFModel;
import com.pelvivik.util.PDFFileUtil;

import com.landelio.McqTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import cbse.mcq.test.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class BooksTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        AppTestSupport.startApp(server);
        // This runs in every setUp after the app starts and before any screen or download is
        // opened.
        StudyScreens.forgetFileProviderRoots();
    }

    @After
    public void tearDown() throws InterruptedException {
        McqTestSupport.stop(server);
    }

    /**
     * Home, class PDF tab, class XII: its subjects from the server.
     */
    private NewSubjectsActivity openClassXII() throws Exception {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        // The class PDF tab is tab 2 of the home screen. It must reach seven rows before row 0,
        // class XII, is tapped.
        tapRow(rows(homeTab(home, 2).findViewById(R.id.recycler_view), 7), 0);
        return openStarted(NewSubjectsActivity.class);
    }

    @Test
    public void classPdfTabListsTheSubjectsOfAClassAndTheBooksOfASubject() throws Exception {
        NewSubjectsActivity subjects = openClassXII();
        // four subjects and, after the first, the row of a native ad
        RecyclerView list = rows(subjects.findViewById(R.id.recycler_view), 5);
        // Physics is at position 0 and Chemistry at 2, because the ad row takes position 1.
        assertEquals("Physics", title(list, 0));
        assertEquals("Chemistry", title(list, 2));
        // with no ad to show, the ad row is hidden and takes no room
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(0, row(list, 1).getHeight());
        tapRow(list, 0);

        BooksActivity books = openStarted(BooksActivity.class);
        assertEquals("Physics", books.getSupportActionBar().getTitle());
        RecyclerView bookList = rows(books.findViewById(R.id.recycler_view), 3);
        assertEquals("Units and Measurement", title(bookList, 1));
        // Row 2 is Physical World. Its advanced viewer button must open the download screen with a
        // PDFModel that carries the server's download-pdf address and the book title.
        row(bookList, 2).findViewById(R.id.btn_advancedviewer).performClick();

        PDFFileDownloadActivity download = openStarted(PDFFileDownloadActivity.class);
        PDFModel book = (PDFModel) download.getIntent().getSerializableExtra("extra_property");
        assertEquals(server.getBaseUrl() + "download-pdf/1/sample.pdf", book.getPdfUrl());
        assertEquals("Physical World", book.getTitle());
    }

    @Test
    public void aDownloadedBookIsMarkedAndDeletedFromItsList() throws Exception {
        BooksActivity books = downloadPhysicalWorld();
        RecyclerView bookList = rows(books.findViewById(R.id.recycler_view), 3);
        // After the download, only row 2, the downloaded book, shows its delete icon. Row 1 was
        // never downloaded and keeps it hidden.
        assertEquals(View.VISIBLE, row(bookList, 2).findViewById(R.id.iv_delete_pdf).getVisibility());
        assertEquals(View.GONE, row(bookList, 1).findViewById(R.id.iv_delete_pdf).getVisibility());

        row(bookList, 2).findViewById(R.id.iv_delete_pdf).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog deletes the file. The toast only appears afterwards, so the test
        // polls for it before it checks that storage holds no files.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "File is deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(PDFFileUtil.getStorageFileList(books).isEmpty());
        // settle lets the list rebind, after which row 2 must hide its delete icon again.
        StudyScreens.settle();
        assertEquals(View.GONE, row(bookList, 2).findViewById(R.id.iv_delete_pdf).getVisibility());
    }

    @Test
    public void downloadedFilterListsOnlyTheSubjectsWithADownloadedBook() throws Exception {
        downloadPhysicalWorld();
        // The subject list is built directly with the class id, title and tag_download of class
        // XII, the same extras the home tab flow passes.
        NewSubjectsActivity subjects = Robolectric.buildActivity(NewSubjectsActivity.class,
                new Intent().putExtra("classid", 25603).putExtra("title", "XII").putExtra("tag_download", "XII")).setup().get();
        rows(subjects.findViewById(R.id.recycler_view), 5);
        // The downloaded filter must cut the five rows to two, with Physics first, since only
        // Physics has a downloaded book.
        shadowOf(subjects).clickMenuItem(R.id.action_downloaded_check);
        RecyclerView list = rows(subjects.findViewById(R.id.recycler_view), 2);
        assertEquals("Physics", title(list, 0));
    }

    @Test
    public void subjectWithoutBooksShowsNoDataAndHasNoDownloadsToFilter() throws Exception {
        NewSubjectsActivity subjects = openClassXII();
        // Row 3 is the subject the server lists without books. Its book screen shows the no-data
        // text once loading ends.
        tapRow(rows(subjects.findViewById(R.id.recycler_view), 5), 3);
        BooksActivity mathematics = openStarted(BooksActivity.class);
        TextView noData = mathematics.findViewById(R.id.tv_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No data", noData.getText().toString());

        // With nothing downloaded for this subject, the filter only shows a toast.
        shadowOf(mathematics).clickMenuItem(R.id.action_downloaded_check);
        assertEquals("Download files not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subjectsOfAClassOfflineTellThatTheInternetIsMissing() throws Exception {
        // The network is cleared before the activity is built, so its first load already sees no
        // connection. Both the no-data text and a toast must report it.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        NewSubjectsActivity subjects = Robolectric.buildActivity(NewSubjectsActivity.class,
                new Intent().putExtra("classid", 25603).putExtra("title", "XII").putExtra("tag_download", "XII")).setup().get();
        TextView noData = subjects.findViewById(R.id.tv_no_data);
        waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals("No internet connection. ", noData.getText().toString());
        assertEquals("Check Internet connection to Download Files", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Class XII, Physics: the first book downloaded through the PDF library.
     *
     * @return the book list, shown again
     */
    private BooksActivity downloadPhysicalWorld() throws Exception {
        NewSubjectsActivity subjects = openClassXII();
        tapRow(rows(subjects.findViewById(R.id.recycler_view), 5), 0);
        // The started BooksActivity is built through a controller and kept, so that its lifecycle
        // can be cycled after the download.
        ActivityController<BooksActivity> books = Robolectric.buildActivity(BooksActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // Tapping the background of the Physical World row opens the download screen.
        row(rows(books.get().findViewById(R.id.recycler_view), 3), 2).findViewById(R.id.ll_background).performClick();
        PDFFileDownloadActivity download = openStarted(PDFFileDownloadActivity.class);
        download.findViewById(R.id.btn_download).performClick();
        // the download screen opens the viewer once the file is in
        boolean[] viewer = new boolean[1];
        waitFor(() -> {
            ShadowActivity.IntentForResult started;
            // Each poll drains every started-for-result intent, so a viewer intent queued behind
            // others is still found.
            while ((started = shadowOf(download).getNextStartedActivityForResult()) != null) {
                viewer[0] |= PDFViewerActivity.class.getName().equals(started.intent.getComponent().getClassName());
            }
            return viewer[0];
        });
        assertTrue(PDFFileUtil.getStorageFileList(download).contains("sample.pdf"));
        // The book list is taken through pause, stop, start and resume, the path of coming back to
        // it from the viewer, so it is shown again before the checks.
        books.pause().stop().start().resume();
        StudyScreens.settle();
        return books.get();
    }

    private static String title(RecyclerView list, int position) {
        return ((TextView) row(list, position).findViewById(R.id.tv_class_text)).getText().toString();
    }
}
