/*
 * Shows a web page or a PDF in a WebView, chosen by intent extras, and lets the user download that
 * PDF through the system download manager. initDataFromIntent chooses between web mode and PDF
 * mode, prefixes the PDF viewer address from AppPreferences in PDF mode, and sets up the WebView
 * clients before loading. The download action runs handlePermission, then initSavePDF, then
 * downloadPdf, and onRequestPermissionsResult resumes that chain after a permission prompt. A
 * broadcast receiver registered in onStart and removed in onStop turns each download-complete
 * broadcast into a dialog that links to the system downloads list.
 */
package gk.lorrara.paid.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.ConsoleMessage;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.midanix.AdsActivity;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.util.AppPreferences;
import gk.lorrara.paid.util.SupportUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

public class BrowserActivity extends AdsActivity {
  private ProgressBar progressBar;
  private WebView webView;
  /**
   * Page loaded when the intent has no usable "data" extra; in PDF mode the viewer prefix is
   * prepended to whatever ends up here.
   */
  private String url = "http://www.bbc.com/hindi/india";
  private String TAG = "WEBLOG";
  /**
   * Set in initDataFromIntent before anything reads it; it decides whether the viewer prefix is
   * added there and which menu onCreateOptionsMenu inflates.
   */
  private boolean isPdf;
  /**
   * title holds the "Title" extra, baseTitle the "_Click_Article" extra, and baseUrl the address
   * before any viewer prefix, which downloadPdf reuses with its own download prefix.
   */
  private String title, baseTitle, baseUrl;
  /**
   * Runs for each ACTION_DOWNLOAD_COMPLETE broadcast it receives while registered and shows the
   * completion dialog without reading the intent.
   */
  BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      openDialog();
    }
  };

  /**
   * Request code sent with the storage permission request and matched in
   * onRequestPermissionsResult to resume the download.
   */
  private final int MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE = 123;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before content is set, so this has to run before
    // setContentView or the framework throws.
    getWindow().requestFeature(Window.FEATURE_PROGRESS);
    super.onCreate(savedInstanceState);
    setContentView(ResourceIds.LayoutIds.activity_browser);
    // Reads the extras, then builds and loads the WebView, so the layout must already be inflated
    // by the line above.
    initDataFromIntent();
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    SupportUtil.initAds((RelativeLayout) findViewById(ResourceIds.ViewIds.ads_container), this, 0);
  }

  private void initDataFromIntent() {
    Intent intent = getIntent();
    // This local url shadows the field; only a non-empty extra replaces the field's default below.
    String url = "";
    if (intent != null) {
      url = intent.getStringExtra("data");
      isPdf = intent.getBooleanExtra("Category", false);
      baseTitle = intent.getStringExtra("_Click_Article");
      // isPdf(url) is true for any URL containing "http", so this sets the flag only when the
      // "data" extra has no "http" in it. Without the extra the default page opens as a web page.
      if (!isPdf)
        isPdf = url != null && !isPdf(url);
      title = intent.getStringExtra("Title");
      getSupportActionBar().setTitle(title);
    }
    if (url != null && !TextUtils.isEmpty(url))
      this.url = url;
    // baseUrl keeps the address without any prefix: for a "data" extra of "docs/a.pdf" in PDF
    // mode, the WebView loads the viewer prefix plus "docs/a.pdf", while baseUrl stays
    // "docs/a.pdf" for downloadPdf.
    baseUrl = this.url;

    if (isPdf)
      this.url = AppPreferences.getUrlPdfOpen(this) + this.url;

    progressBar = findViewById(ResourceIds.ViewIds.progress_bar);
    webView = findViewById(ResourceIds.ViewIds.web_view);

    // Receives the console output of the script injected in onPageFinished; a message that starts
    // with TAG, matched case-sensitively, and mentions both "viewable only" and "landscape" in
    // lower-cased text forces landscape orientation.
    webView.setWebChromeClient(new WebChromeClient() {
      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        super.onConsoleMessage(consoleMessage);
        if (consoleMessage.message().startsWith(TAG) && consoleMessage.message().toLowerCase().contains("viewable only") && consoleMessage.message().toLowerCase().contains("landscape")) {
          setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // Returning false keeps the WebView's default console handling.
        return false;
      }
    });

    webView.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        super.shouldOverrideUrlLoading(view, url);
        // Links ending in "viewer.action=download" go to an external ACTION_VIEW handler and
        // return false, which lets the WebView go on with that URL as well; any other link is
        // loaded into this WebView, and returning true stops the WebView from loading it a second
        // time.
        if (url.endsWith("viewer.action=download")) {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(url));
          startActivity(intent);
          return false;
        } else {
          view.loadUrl(url);
        }
        return true;
      }

      @Override
      public void onPageCommitVisible(WebView view, String url) {
        super.onPageCommitVisible(view, url);
        // The progress bar is hidden as soon as the new page's content first becomes visible, not
        // when loading finishes.
        progressBar.setVisibility(View.GONE);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // For URLs without ".pdf", injects a script that logs TAG followed by the page's html
        // innerHTML, which feeds the landscape check in onConsoleMessage.
        if (!url.contains(".pdf"))
          view.loadUrl("javascript:console.log('" + TAG + "'+document.getElementsByTagName('html')[0].innerHTML);");
      }
    });

    // JavaScript has to stay enabled for the injected console script to run.
    webView.getSettings().setJavaScriptEnabled(true);
    // The desktop-style user agent and pinch zoom without on-screen zoom buttons apply only when
    // the final URL, including any prefix, contains no ".pdf".
    if (!this.url.contains(".pdf")) {
      webView.getSettings().setUserAgentString("Mozilla/5.0 (X11; U; Linux i686; en-US; rv:1.9.0.4) Gecko/20100101 Firefox/4.0");
      webView.getSettings().setSupportZoom(true);
      webView.getSettings().setBuiltInZoomControls(true);
      webView.getSettings().setDisplayZoomControls(false);
      webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
      webView.setScrollbarFadingEnabled(false);
    }
    webView.loadUrl(this.url);
  }

  private boolean isPdf(String str) {
    return str.toLowerCase().contains("http");
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // PDF mode inflates menu_pdf and web mode menu_browser; isPdf is already set because onCreate
    // runs before the menu is created.
    getMenuInflater().inflate(isPdf ? ResourceIds.MenuIds.menu_pdf : ResourceIds.MenuIds.menu_browser, menu);
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      finish();
      return true;
    } else if (id == ResourceIds.ViewIds.action_share) {
      SupportUtil.share("", this);
      return true;
    } else if (id == ResourceIds.ViewIds.action_download) {
      // The download goes through the permission check first and may resume later from
      // onRequestPermissionsResult.
      handlePermission();
      return true;
    }

    return super.onOptionsItemSelected(item);
  }

  private void initSavePDF() {
    // Offline devices get a toast and nothing is queued; the KITKAT check matters because
    // Environment.DIRECTORY_DOCUMENTS, used in downloadPdf, exists only from API 19.
    if (SupportUtil.isNotConnected(this)) {
      SupportUtil.showToastInternet(this);
      return;
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      downloadPdf();
    } else {
      Toast.makeText(this, "Device not compatible.", Toast.LENGTH_SHORT).show();
    }
  }

  private void downloadPdf() {
    DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
    DownloadManager.Request request;
    // The download address is the download prefix plus the unprefixed baseUrl, not the viewer URL
    // shown in the WebView; the file name is guessed from that address, with the PDF MIME type
    // used for its extension.
    String url = AppPreferences.getUrlPdfDownload(this) + baseUrl;
    String fileName = URLUtil.guessFileName(url, null, "application/pdf");
    // The file goes to the public Documents folder with a notification that stays after
    // completion; that completion broadcast is what the receiver turns into the dialog.
    request = new DownloadManager.Request(Uri.parse(url))
        .setTitle(fileName)
        .setDestinationInExternalPublicDir(Environment.DIRECTORY_DOCUMENTS, fileName)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setDescription("Downloading...")
        .setMimeType("application/pdf");
    request.allowScanningByMediaScanner();
    // The id returned by enqueue is discarded, so progress shows only in the system notification.
    downloadManager.enqueue(request);

  }

  @Override
  protected void onStart() {
    super.onStart();
    // This receiver is registered only between onStart and onStop, so a download that completes
    // opens the dialog only while the activity is visible. Registration and unregistration must
    // stay paired.
    IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
    registerReceiver(receiver, filter);
  }

  @Override
  protected void onStop() {
    super.onStop();
    unregisterReceiver(receiver);
  }

  private void handlePermission() {
    // From Android 10 the download manager writes to Documents without the permission
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE);
    } else {
      initSavePDF();
    }
  }

  @Override
  public void onRequestPermissionsResult(int requestCode,
                                         String permissions[], int[] grantResults) {
    switch (requestCode) {
      case MY_PERMISSIONS_REQUEST_READ_EXTERNAL_STORAGE:
        // An empty grantResults array, which arrives when the request is interrupted, counts as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          initSavePDF();
        } else {
          Toast.makeText(BrowserActivity.this, "Permission Denied", Toast.LENGTH_SHORT).show();
        }
        break;
      default:
        // Other request codes are passed to the superclass unchanged.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
  }

  private void openDialog() {
    AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this, ResourceIds.StyleIds.dialog_theme);
    alertBuilder.setMessage(ResourceIds.StringIds.download_dialog_message)
        .setPositiveButton("See Downloads", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int i) {
            // Opens the system downloads list and then dismisses the dialog.
            openDownloads();
            dialogInterface.dismiss();
          }
        })
        .setNegativeButton("Close", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int whichButton) {
            dialog.dismiss();
          }
        });
    // Because the dialog can't be cancelled, the back button and taps outside do not close it;
    // only one of its two buttons does.
    alertBuilder.setCancelable(false);
    Dialog dlg = alertBuilder.create();
    dlg.show();
  }

  private void openDownloads() {
    Intent openFolderIntent = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
    startActivity(openFolderIntent);
  }

  private void openFile() {
    String path = new File(filePath()).toString();
    path = Uri.fromFile(new File(path)).toString();
    String fileName = path.substring(0, 7);
    if (fileName.matches("file://")) {
      path = path.substring(7);
    }

    File file = new File(path);

    Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", file);
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setDataAndType(uri, "application/pdf");
    intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
    startActivity(intent);
  }

  private String filePath() {
    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getString(ResourceIds.StringIds.app_name));
    if (!file.exists()) {
      file.mkdir();
    }
    title = SupportUtil.isEmptyOrNull(baseTitle) ? title : title + "-" + baseTitle;
    return file.getAbsolutePath() + "/" + title + ".pdf";
  }

  private boolean writeResponseBodyToDisk(ResponseBody body) {
    try {
      File futureStudioIconFile = new File(filePath());
      InputStream inputStream = null;
      OutputStream outputStream = null;

      try {
        byte[] fileReader = new byte[1024];

        inputStream = body.byteStream();
        outputStream = new FileOutputStream(futureStudioIconFile);
        while (true) {
          int read = inputStream.read(fileReader);
          if (read == -1) {
            break;
          }
          outputStream.write(fileReader, 0, read);
        }
        outputStream.flush();
        return true;
      } catch (IOException e) {
        return false;
      } finally {
        if (inputStream != null) {
          inputStream.close();
        }
        if (outputStream != null) {
          outputStream.close();
        }
      }
    } catch (IOException e) {
      return false;
    }
  }
}
