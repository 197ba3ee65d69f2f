/*
 * Hosts MCQPlayOptionFragment. The toolbar title comes from the "cat_property" extra, or is empty
 * when it is absent, and all intent extras become the fragment's arguments.
 */
package com.landelio.activity.play;

import android.os.Bundle;
import android.view.MenuItem;

import com.landelio.R;
import com.landelio.bean.MCQCategoryProperty;
import com.landelio.fragment.MCQPlayOptionFragment;
import com.landelio.util.MCQUtil;
import com.midanix.AdsActivity;

/**
 * Hosts the play menu of the category in the "cat_property" extra.
 */
public class MCQPlayOptionActivity extends AdsActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_fragment);
        MCQCategoryProperty property = (MCQCategoryProperty) getIntent().getSerializableExtra("cat_property");
        MCQUtil.setupToolBar(getSupportActionBar(), property != null ? property.getTitle() : "");
        // Added only on first creation; after a recreation the fragment manager restores the
        // fragment already added, so no second copy is stacked.
        if (savedInstanceState == null) {
            MCQPlayOptionFragment fragment = new MCQPlayOptionFragment();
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
