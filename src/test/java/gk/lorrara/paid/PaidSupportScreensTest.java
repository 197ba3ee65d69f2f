/*
 * Robolectric tests of the paid module's supporting screens: subscription plans reached from a
 * package, an in-app browser that shows and downloads a PDF linked from home, question error
 * reports sent to the server, and share links routed back to the package by UrlHandler. Each test
 * starts a fresh content server and a PaidManager for USER, using helpers from the other paid
 * tests to open home, bind rows and start the next activity. Results are checked through
 * Robolectric shadows (started intents, DownloadManager requests, dialogs and toasts) and through
 * what the server stored.
 */
package gk.lorrara.paid;

import static com.config.ConfigTestSupport.waitFor;
import static gk.lorrara.paid.PaidHomeTest.firstTabList;
import static gk.lorrara.paid.PaidProfileTest.text;
import static lorrara.paid.PaidTestSupport.USER;
import static lorrara.paid.PaidTestSupport.newPaidManager;
import static lorrara.paid.PaidTestSupport.openHome;
import static lorrara.paid.PaidTestSupport.row;
import static lorrara.paid.PaidTestSupport.startNext;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

import gk.lorrara.paid.activity.BrowserActivity;
import gk.lorrara.paid.activity.BugReportActivity;
import gk.lorrara.paid.activity.PackageActivity;
import gk.lorrara.paid.activity.PaidMCQActivity;
import gk.lorrara.paid.activity.SubscriptionActivity;
import gk.lorrara.paid.util.UrlHandler;
import lorrara.paid.PaidManager;
import lorrara.paid.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class PaidSupportScreensTest {

    private ContentServer server;
    /**
     * The Robolectric application, used as context and for reading started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server = ContentServer.start(0);
        newPaidManager(server, USER);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private PackageActivity openPackage() throws Exception {
        PaidManager.openPackage(app, 11);
        PackageActivity screen = startNext(PackageActivity.class);
        // Running the main looper one second ahead lets delayed posts run; two fragments in the
        // manager then mark the package screen as loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        waitFor(() -> screen.getSupportFragmentManager().getFragments().size() == 2);
        return screen;
    }

    @Test
    public void thePlansShowAndBuyingGrantsNothing() throws Exception {
        openPackage().findViewById(R.id.tv_buy_now).performClick();
        SubscriptionActivity plans = startNext(SubscriptionActivity.class);
        RecyclerView list = plans.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter() != null);
        // Two plans; row 1 is the 365-day pass with its discount label.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("SAVE 40%", text(row(list, 1), R.id.tv_offer_discount));
        assertEquals("₹1199 for 365 Days Pass", text(row(list, 1), R.id.tv_offer_desc));

        row(list, 1).performClick();
        // Tapping the row only shows a dialog.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // buying stays with the store: the button opens nothing and nothing is bought
        row(list, 1).findViewById(R.id.btn_offer_buy).performClick();
        assertNull(shadowOf(app).getNextStartedActivity());
        assertTrue(server.stored("purchase").isEmpty());
    }

    @Test
    public void theBrowserOpensAPdfOfTheHomeAndDownloadsIt() throws Exception {
        // The first row of the home's first tab holds a slider list; position 3 is scrolled to
        // before being bound.
        RecyclerView sliders = row(firstTabList(openHome(0)), 0).findViewById(R.id.recycler_view);
        sliders.scrollToPosition(3);
        row(sliders, 3).performClick();
        BrowserActivity browser = startNext(BrowserActivity.class);
        assertEquals("Sample Book", browser.getSupportActionBar().getTitle());
        // The PDF's address is loaded in the WebView as it stands.
        assertEquals("http://localhost:8080/download-pdf/1/sample.pdf", shadowOf((WebView) browser.findViewById(R.id.web_view)).getLastLoadedUrl());

        shadowOf(browser).clickMenuItem(R.id.action_download);
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The download menu item enqueues exactly one request, with the PDF's address and its file
        // name as the title.
        assertEquals(1, shadowOf(downloads).getRequestCount());
        DownloadManager.Request request = shadowOf(downloads).getRequest(0);
        assertEquals(Uri.parse("http://localhost:8080/download-pdf/1/sample.pdf"), shadowOf(request).getUri());
        assertEquals("sample.pdf", shadowOf(request).getTitle());

        // the download manager tells when it is done: the downloads are offered
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast to the browser's receiver before the
        // dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button opens the system's downloads view.
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, shadowOf(browser).getNextStartedActivity().getAction());

        // opened with no page, it shows its default web page
        BrowserActivity plain = Robolectric.buildActivity(BrowserActivity.class).setup().get();
        // Without an address in the intent, the browser falls back to a built-in default page.
        assertEquals("http://www.bbc.com/hindi/india", shadowOf((WebView) plain.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aQuestionErrorIsReportedOnceWithItsQuestion() throws Exception {
        PaidMCQActivity test = PaidTestTakingTest.startTest(11, 1, 0).get();
        test.findViewById(R.id.btn_bug_report).performClick();
        BugReportActivity report = startNext(BugReportActivity.class);
        ((EditText) report.findViewById(R.id.et_bug_report)).setText("Option B is right too");
        ((EditText) report.findViewById(R.id.et_email)).setText("asha@mail.example");
        report.findViewById(R.id.btn_submit).performClick();
        // Each submission shows one toast, so the count reaches 1 here and 2 after the second
        // submission.
        waitFor(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("Your Report is submitted successfully", ShadowToast.getTextOfLatestToast());
        Map<String, Object> sent = server.stored("send-error").get(0);
        // The report carries the id of the question shown when it was opened, 9001.
        assertEquals("9001", sent.get("question_id"));

        // a report the server did not keep is told as an error only
        server.addHook("send-error", (params, s) -> Map.of("isinsert", "0"));
        report.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertEquals("Error, please try later.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSharedPackageLinkOpensThePackage() throws Exception {
        PackageActivity screen = openPackage();
        shadowOf(screen).clickMenuItem(R.id.action_share);
        // Sharing goes through a chooser, so the share intent is taken from its EXTRA_INTENT; the
        // link is the second line of the text.
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = share.getStringExtra(Intent.EXTRA_TEXT).split("\n")[1];

        // the app hands the link it was opened with to the paid module
        Activity opened = Robolectric.buildActivity(Activity.class).setup().get();
        UrlHandler.handleUrlAction(opened, new Intent(Intent.ACTION_VIEW, Uri.parse(link)), null);
        shadowOf(Looper.getMainLooper()).idle();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(PackageActivity.class.getName(), open.getComponent().getClassName());
        // The package screen opens with cat_id 11, the package that was shared.
        assertEquals(11, open.getIntExtra("cat_id", 0));

        // A link of type exam is not handled, and the user is told so by a toast.
        UrlHandler.handleUrlAction(opened, new Intent(Intent.ACTION_VIEW, Uri.parse("https://learnportal.example/advance-mcq?type=exam&id=3")), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("This link is not supported.", ShadowToast.getTextOfLatestToast());
    }
}
