/*
 * Robolectric tests of the article screen reached from notification extras and of the in-app
 * browser, each run against a ContentServer that setUp starts and tearDown stops. The notification
 * tests build HomeDashboard with type 3 extras and pick up the ImportantInfoDesActivity it starts
 * through openStarted. They wait for its WebView to receive HTML, then drive the font dialog and
 * the link handling of the WebViewClient. Another test reads the server's stored view statistics
 * for the request that carried the article title. The last test reaches the browser from the
 * navigation drawer.
 */
package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static letest.ncertbooks.StudyScreens.openStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.config.util.EncryptData;
import com.google.android.material.navigation.NavigationView;
import com.pelvivik.activity.PDFFileDownloadActivity;
import com.pelvivik.model.PDFModel;

import com.landelio.McqTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;

import cbse.mcq.test.R;
import server.ContentServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {

    private ContentServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started before the app because startApp takes it as its argument.
        server = ContentServer.start(0);
        AppTestSupport.startApp(server);
    }

    @After
    public void tearDown() throws InterruptedException {
        McqTestSupport.stop(server);
    }

    @Test
    public void articleOfANotificationIsReadWithItsFontSizeAndItsLinksOpenInTheApp() throws Exception {
        // These extras carry type 3 with an article id, category and title. From them
        // HomeDashboard starts the article screen, which openStarted then builds.
        Robolectric.buildActivity(HomeDashboard.class, new Intent().putExtra("type", 3).putExtra("id", 201)
                .putExtra("cat_id", 4952).putExtra("title", "Board exam dates")).setup();
        ImportantInfoDesActivity article = openStarted(ImportantInfoDesActivity.class);
        WebView page = article.findViewById(R.id.tv_full_des);
        ShadowWebView shadowPage = shadowOf(page);
        // The HTML reaches the WebView only after the content request returns, so the test polls
        // until loadDataWithBaseURL has been called before it reads the data.
        waitFor(() -> shadowPage.getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowPage.getLastLoadDataWithBaseURL().data.contains("<p>The board exams begin in March.</p>"));

        // The main button is tapped before the font button, the order that reaches the font
        // dialog.
        article.findViewById(R.id.fb_main).performClick();
        article.findViewById(R.id.fb_font).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dlg_plus_font).performClick();
        // One tap on the plus button of the dialog must leave the WebView text zoom at 120.
        assertEquals(120, page.getSettings().getTextZoom());

        // An outside address handed to the WebViewClient must start BrowserActivity with that
        // address in its url extra.
        shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, link("https://www.example.org/dates"));
        Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("https://www.example.org/dates", browser.getStringExtra("url"));
        // A download-pdf address on the content server goes to PDFFileDownloadActivity instead,
        // with the same address in the PDFModel of its extra_property.
        shadowPage.getWebViewClient().shouldOverrideUrlLoading(page, link(server.getBaseUrl() + "download-pdf/1/sample.pdf"));
        PDFModel pdf = (PDFModel) openStarted(PDFFileDownloadActivity.class).getIntent().getSerializableExtra("extra_property");
        assertEquals(server.getBaseUrl() + "download-pdf/1/sample.pdf", pdf.getPdfUrl());
    }

    @Test
    public void trailOfTheArticleScreenGoesWithItsRequest() throws Exception {
        Robolectric.buildActivity(HomeDashboard.class, new Intent().putExtra("type", 3).putExtra("id", 201)
                .putExtra("cat_id", 4952).putExtra("title", "Board exam dates")).setup();
        ShadowWebView page = shadowOf((WebView) openStarted(ImportantInfoDesActivity.class).findViewById(R.id.tv_full_des));
        waitFor(() -> page.getLastLoadDataWithBaseURL() != null);
        // The server's stored list is read while holding its own lock, because the server's thread
        // may still be appending trails to it.
        List<Map<String, Object>> trails = server.stored(ContentServer.VIEW_STATS);
        synchronized (trails) {
            // Each trail holds its endpoint and an encoded VIEW_STATS payload. Decoding the
            // payload of the get-content-by-id trail must show the title that the notification
            // carried.
            assertTrue(trails.stream().anyMatch(trail -> "get-content-by-id".equals(trail.get("endpoint"))
                    && EncryptData.decode((String) trail.get(ContentServer.VIEW_STATS)).contains("\"title\":\"Board exam dates\"")));
        }
    }

    /**
     * A tap on a link of the page.
     */
    private static WebResourceRequest link(String url) {
        // The handler answers every method call with the parsed Uri, so this request only serves a
        // client that asks it for its URL.
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> Uri.parse(url));
    }

    @Test
    public void browserShowsThePrivacyPolicyAndKeepsItsLinksInTheApp() {
        HomeDashboard home = Robolectric.buildActivity(HomeDashboard.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.privacy_policy, 0);
        BrowserActivity browser = openStarted(BrowserActivity.class);
        ShadowWebView page = shadowOf((WebView) browser.findViewById(R.id.webView));
        // Choosing the privacy policy item in the drawer opens the browser on the policy address,
        // with the policy title in its action bar.
        assertEquals("https://app.example/privacy-policy", page.getLastLoadedUrl());
        assertEquals(browser.getString(R.string.title_policy), browser.getSupportActionBar().getTitle());

        // The String overload of shouldOverrideUrlLoading must return true for a link on the same
        // site. The browser then loads that link in its own WebView, which the last loaded URL
        // shows.
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading((WebView) browser.findViewById(R.id.webView),
                "https://app.example/terms"));
        assertEquals("https://app.example/terms", page.getLastLoadedUrl());
    }
}
