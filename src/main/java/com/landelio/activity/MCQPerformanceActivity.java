/*
 * Hosts an MCQPerformanceFragment in a container. The toolbar title comes from the "cat_property"
 * extra when present, and all intent extras become the fragment's arguments.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.landelio.R;
import com.landelio.fragment.MCQPerformanceFragment;
import com.landelio.model.MCQReportProperty;
import com.landelio.util.MCQUtil;
import com.midanix.AdsActivity;

/**
 * Hosts the performance report; the "cat_property" extra ({@link MCQReportProperty}) goes to the
 * report as its argument.
 */
public class MCQPerformanceActivity extends AdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_fragment);
        MCQReportProperty property = (MCQReportProperty) getIntent().getSerializableExtra("cat_property");
        // A missing property gives an empty title instead of a NullPointerException.
        MCQUtil.setupToolBar(getSupportActionBar(), property != null ? property.getTitle() : "");
        // The fragment is added only on a fresh start; after a recreation the fragment manager
        // restores the one already added, so this check stops a second copy from stacking in the
        // container.
        if (savedInstanceState == null) {
            MCQPerformanceFragment fragment = new MCQPerformanceFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
        }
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
