/*
 * Shows bookmarked questions one at a time with their solutions, starting at the index passed in
 * the intent. onCreate reads the list and start index, builds one MCQQueAdapter over the whole
 * list and prepares it once. After that, showQuestion repaints the adapter and the counter for the
 * current position. onClick moves the position by one inside the list and repaints, while the
 * adapter's touch callback does nothing.
 */
package com.landelio.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.landelio.R;
import com.landelio.adapter.MCQQueAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.util.MCQUtil;
import com.midanix.AdsActivity;

import java.util.ArrayList;
import java.util.Collections;

/**
 * A bookmarked question with its answer and explanation, opened at "position" of the "data" list;
 * previous and next move through the list.
 */
public class MCQBookmarkViewActivity extends AdsActivity implements View.OnClickListener, MCQQueAdapter.OnCustomOnTouch {

    private ArrayList<MCQBaseMockTestBean> questions;
    private MCQQueAdapter adapter;
    private int position;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcq_activity_bookmark_view);
        MCQUtil.setupToolBar(getSupportActionBar(), "Bookmark");
        questions = (ArrayList<MCQBaseMockTestBean>) getIntent().getSerializableExtra("data");
        // An absent or empty list finishes the screen before any listener is set, so the other
        // methods of the class can rely on questions holding at least one entry.
        if (questions == null || questions.isEmpty()) {
            MCQUtil.showErrorToastAndFinish(this, "bookmark list missing");
            return;
        }
        position = getIntent().getIntExtra("position", 0);
        adapter = new MCQQueAdapter(questions, this, this);
        // The adapter gets one blank selection ("") and one zero answer per question, so it has an
        // entry at every index; 5 questions give 5 empty strings and 5 zeros.
        adapter.setDataSelect(new ArrayList<>(Collections.nCopies(questions.size(), "")));
        adapter.setDataAns(new ArrayList<>(Collections.nCopies(questions.size(), 0)));
        adapter.setSolution(true);
        adapter.setView(findViewById(R.id.testRootView));
        // The views are built once on the root here; later moves only change the position and
        // reload.
        adapter.createView();
        findViewById(R.id.btnPrevious).setOnClickListener(this);
        findViewById(R.id.btnNext).setOnClickListener(this);
        showQuestion();
    }

    /**
     * Points the adapter at position before reloading it, so loadData shows that question, then
     * writes a 1-based counter: index 0 of 10 reads "1/10".
     */
    private void showQuestion() {
        adapter.setPosition(position);
        adapter.loadData();
        ((TextView) findViewById(R.id.tvCount)).setText((position + 1) + "/" + questions.size());
    }

    @Override
    public void onClick(View v) {
        // Next steps forward by one; any other registered view, which can only be Previous, steps
        // back by one.
        int next = position + (v.getId() == R.id.btnNext ? 1 : -1);
        // Moves outside 0..size-1 are dropped, so Previous on the first question and Next on the
        // last do nothing.
        if (next >= 0 && next < questions.size()) {
            position = next;
            showQuestion();
        }
    }

    /**
     * Left empty: touches reported by the adapter change nothing on this screen.
     */
    @Override
    public void onCustomOnTouch(View v, boolean seeCalled, ArrayList<Integer> dataAns) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen; other items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
