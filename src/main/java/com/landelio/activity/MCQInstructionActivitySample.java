/*
 * Opens the instruction layout on its own and looks up its web view, with no presenter,
 * statistics, ads or instruction content loaded into it.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.landelio.AppResources;

public class MCQInstructionActivitySample extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_mcq_instruction);
        initView();
    }

    private void initView() {
        WebView webView = (WebView) findViewById(AppResources.IdRes.web_view);
    }

}
