/*
 * Shows one web page: onCreate titles the toolbar from the "Title" extra and loads the "data" URL
 * into the WebView.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.landelio.R;
import com.landelio.util.MCQUtil;

/**
 * Shows the page at the "data" URL under the "Title" extra.
 */
public class MCQBrowserActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_browser);
        MCQUtil.setupToolBar(getSupportActionBar(), getIntent().getStringExtra("Title"));
        WebView webView = findViewById(R.id.web_view);
        // With a WebViewClient set, links followed in the page open inside this WebView instead of
        // being passed to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("data"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow closes the screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
