/*
 * Shows a blank rough-work drawing area under an ad banner, with an action bar menu to share or
 * clear it. onCreate loads the layout and calls initView, which sets up the action bar and ads,
 * finds the container and puts the first RoughWorkView into it. Clear reuses the same step,
 * invalidateView, that builds the first canvas.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;

import com.midanix.AdsActivity;
import com.landelio.AppResources;
import com.landelio.util.MCQUtil;
import com.landelio.util.ui.RoughWorkView;

public class MCQRoughEditorActivity extends AdsActivity {
    RelativeLayout parentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activityRoughEditor);
        initView();
    }

    private void initView() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("Rough Work");
        }
        // The ad banner is set up before the drawing container is looked up; the last argument is
        // passed through to MCQUtil as given.
        MCQUtil.initAds(findViewById(AppResources.IdRes.adsContainer), this, 0);
        parentView = findViewById(AppResources.IdRes.roughWorkContainer);
        invalidateView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.MenuRes.roughEditor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The Up arrow closes this screen and returns to whatever started it, such as the test
        // screen's rough-work button.
        if (id == android.R.id.home) {
            finish();
            return true;
        } else if (id == AppResources.IdRes.menuShare) {
            MCQUtil.share("", MCQRoughEditorActivity.this);
            return true;
        } else if (id == AppResources.IdRes.menuClear) {
            invalidateView();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Clearing works by throwing the old view away: all children are removed and a new
     * RoughWorkView is added, so nothing drawn before survives. parentView must already be found,
     * which is why initView assigns it before calling this.
     */
    private void invalidateView() {
        parentView.removeAllViews();
        parentView.addView(new RoughWorkView(this));
    }
}
