/*
 * Runs a mock test screen as the passive side of MCQTestPresenter, implementing MCQTest.View.
 * onCreate gets the presenter from ViewModelProviders and hands it this view, the intent and the
 * root layout, and the presenter then drives the screen through the View callbacks. Clicks on
 * buttons and sidebar items go straight back to presenter methods. Some state is shared directly
 * through the presenter's public fields (isSolution, isPlay, isResultMaintain, count). Order
 * matters: initUI must bind the views before any other callback, and setSidebarAdapter must run
 * before refreshSidebarAdapter or a layout switch, because those use mRecyclerView and mAdapter.
 */
package com.landelio.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsActivity;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.adapter.MCQCountAdapter;
import com.landelio.bean.MCQBaseMockTestBean;
import com.landelio.listeners.MCQTest;
import com.landelio.presenter.MCQTestPresenter;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;

/**
 * Screen that runs a mock test: shows the questions, the timer and a sidebar of question numbers
 */

public class MCQTestActivity extends AdsActivity implements View.OnClickListener, MCQCountAdapter.OnItemClick, MCQTest.View {
    /**
     * Null until setSidebarAdapter runs; every later layout change replaces its layout manager.
     */
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private TextView tvTime, tvCount, tvDlgCorrect, tvDlgWrong, tvDlgSkipped;
    private TextView tvQuestionMarks, tvNegativeMarks;
    private Button ibSubmit;
    private ImageView ivPause, ivBookmark;

    /**
     * The user's current sidebar mode, grid or list. It is kept here so that rebuilt adapters and
     * updateRecyclerViewLayout show the same mode again.
     */
    private boolean isGridView;
    private MCQCountAdapter mAdapter;
    private View vDlg, ibClear, llBug, vDlgAnswer, vDlgUnAnswer;
    /**
     * Number of columns used whenever the sidebar is shown as a grid.
     */
    private static final int SIDE_GRID_VIEW_SPAN_COUNT = 4;
    /**
     * Bound to the main looper so the delayed Runnable posted in onClick runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private MCQTestPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MCQUtil.setFullScreenActivity(getWindow());
        setContentView(AppResources.LayoutRes.activityTest);

        // The presenter comes from the ViewModel store, so the same instance is returned when the
        // activity is recreated. init is called again on every onCreate with the new view and root
        // layout.
        presenter = ViewModelProviders.of(this).get(MCQTestPresenter.class);
        presenter.init(this, getIntent(), "test_property", findViewById(AppResources.IdRes.testRootView));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Passes the start and stop events on to the presenter; the null check covers the case
        // where onCreate did not get as far as assigning it.
        if (presenter != null) {
            presenter.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (presenter != null) {
            presenter.onStop();
        }
    }

    @Override
    public void initUI() {
        initViews();
    }

    @Override
    public void setupToolbar(String title) {
        // The same title is written to both the title and the label text views.
        TextView tvTitle = findViewById(AppResources.IdRes.tvTitle);
        TextView tvLabel = findViewById(AppResources.IdRes.tvLabel);

        tvTitle.setText(title);
        tvLabel.setText(title);

        MCQUtil.initAds(findViewById(AppResources.IdRes.adsContainer), this, 0);
    }

    @Override
    public void setSidebarAdapter(ArrayList<MCQBaseMockTestBean> mockTestBeans, int count, int totalCount, ArrayList<Integer> answerStates, boolean seeAnswer) {
        mRecyclerView = findViewById(AppResources.IdRes.sidebarRecyclerView);
        mLayoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // This activity is passed as the item click listener, so taps on sidebar numbers arrive in
        // onItemClick.
        mAdapter = new MCQCountAdapter(this, isGridView, mockTestBeans, count, totalCount, this, answerStates, seeAnswer);
        mRecyclerView.setAdapter(mAdapter);

        // Applies the current grid or list choice, so the sidebar uses the four-column grid or a
        // list rather than the layout manager set above.
        updateRecyclerViewLayout();
    }

    @Override
    public void onBackPressed() {
        // Back exits at once in solution mode, in play mode, or when results are not kept.
        // Otherwise it opens the PAUSE dialog if the mock bean allows pausing, and only leaves
        // when pausing is not offered.
        if (presenter.isSolution || presenter.isPlay || !presenter.isResultMaintain) {
            super.onBackPressed();
        } else {
            if (presenter.getMockBean() != null && presenter.getMockBean().isPauseOption()) {
                presenter.openDialog(MCQTestPresenter.TestState.PAUSE);
            } else {
                super.onBackPressed();
            }
        }
    }

    private void initViews() {
        // Each new view setup starts the sidebar in grid mode.
        isGridView = true;

        tvTime = findViewById(AppResources.IdRes.tvTime);
        tvCount = findViewById(AppResources.IdRes.tvCount);
        tvQuestionMarks = findViewById(AppResources.IdRes.tvQuestionMarks);
        tvNegativeMarks = findViewById(AppResources.IdRes.tvNegativeMarks);

        llBug = findViewById(AppResources.IdRes.llBug);
        vDlg = findViewById(AppResources.IdRes.vDlg);
        vDlgAnswer = findViewById(AppResources.IdRes.vDlgAnswer);
        tvDlgCorrect = findViewById(AppResources.IdRes.tvDlgCorrect);
        tvDlgWrong = findViewById(AppResources.IdRes.tvDlgWrong);
        tvDlgSkipped = findViewById(AppResources.IdRes.tvDlgSkipped);
        vDlgUnAnswer = findViewById(AppResources.IdRes.vDlgUnAnswer);
        ibClear = findViewById(AppResources.IdRes.ibClear);
        ivBookmark = findViewById(AppResources.IdRes.ivBookmark);

        // The bookmark icon is made visible only in SDK debug mode; outside it, this code leaves
        // the icon's layout visibility unchanged.
        if (McqSdkManager.getInstance().isDebugMode()) {
            ivBookmark.setVisibility(View.VISIBLE);
        }

        findViewById(AppResources.IdRes.btnPrevious).setOnClickListener(this);
        findViewById(AppResources.IdRes.btnNext).setOnClickListener(this);
        findViewById(AppResources.IdRes.btnShowQuestions).setOnClickListener(this);

        llBug.setOnClickListener(this);

        ibClear.setOnClickListener(this);
        findViewById(AppResources.IdRes.btnRoughWork).setOnClickListener(this);
        findViewById(AppResources.IdRes.btnDlgClose).setOnClickListener(this);
        ibSubmit = findViewById(AppResources.IdRes.ibSubmit);
        ivPause = findViewById(AppResources.IdRes.ivPause);

        ibSubmit.setOnClickListener(this);
        ivPause.setOnClickListener(this);
        findViewById(AppResources.IdRes.ivListView).setOnClickListener(this);
        findViewById(AppResources.IdRes.ivGridView).setOnClickListener(this);
        findViewById(AppResources.IdRes.ivBookmark).setOnClickListener(this);
    }

    @Override
    public void setDataOneTime(String negativeMarks, String questionMarks) {
        tvNegativeMarks.setText(negativeMarks);
        tvQuestionMarks.setText(questionMarks);
    }

    @Override
    public void isSeeAnswer(boolean isSolution, boolean isSubmitAFullTest) {
        // In solution mode the clear-answer button is hidden. It is shown only when the test is
        // not a full-test submission; in any other case its visibility is left as it was.
        if (isSolution) {
            ibClear.setVisibility(View.GONE);
        } else if (!isSubmitAFullTest) {
            ibClear.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void refreshSidebarAdapter(ArrayList<MCQBaseMockTestBean> mockTestBeans, int count, int totalCount, ArrayList<Integer> answerStates, boolean seeAnswer) {
        // A new adapter is built on each refresh. Its last flag is read again from the mock bean's
        // see-answer setting rather than taken from the seeAnswer argument.
        mAdapter = new MCQCountAdapter(this, isGridView, mockTestBeans, count, totalCount, this, answerStates, presenter.getMockBean().isSeeAnswer());
        mRecyclerView.setAdapter(mAdapter);

        updateRecyclerViewLayout();

        // For later questions the list scrolls so the current number is not at the very top. For
        // example, count 10 scrolls to position 7, while any count of 7 or less leaves the scroll
        // where it is.
        if (count > 7) {
            mRecyclerView.scrollToPosition(count - 3);
        }

        setQueCount(count, totalCount);
    }

    private void setQueCount(int count, int totalCount) {
        // Shows progress as "count/total", for example "5/20".
        tvCount.setText("" + count + "/" + totalCount);
    }

    @Override
    public void updateTime(String time) {
        tvTime.setText(time);
    }

    @Override
    public void updateBookmarkIcon(boolean isBookmarked) {
        ivBookmark.setImageResource(isBookmarked ? AppResources.DrawableRes.icBookmarked : AppResources.DrawableRes.icBookmark);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == AppResources.IdRes.ibSubmit) {
            presenter.onSubmitClicked();
        } else if (id == AppResources.IdRes.ivPause) {
            // The pause icon opens the PAUSE dialog only when the mock bean allows pausing;
            // otherwise the same icon opens the CLOSE dialog.
            if (presenter.getMockBean() != null && presenter.getMockBean().isPauseOption()) {
                presenter.openDialog(MCQTestPresenter.TestState.PAUSE);
            } else {
                presenter.openDialog(MCQTestPresenter.TestState.CLOSE);
            }
        } else if (id == AppResources.IdRes.ivBookmark) {
            presenter.updateQuestionBookmarkStatus();
        } else if (id == AppResources.IdRes.ivGridView) {
            switchRecyclerViewLayout(true);
        } else if (id == AppResources.IdRes.ivListView) {
            switchRecyclerViewLayout(false);
        } else if (id == AppResources.IdRes.btnRoughWork) {
            startActivity(new Intent(this, MCQRoughEditorActivity.class));
        } else if (id == AppResources.IdRes.ibClear) {
            presenter.clearAnswerSelection();
        } else if (id == AppResources.IdRes.btnDlgClose) {
            vDlg.setVisibility(View.GONE);
        } else if (id == AppResources.IdRes.llBug) {
            presenter.openBugReportActivity();
        } else if (id == AppResources.IdRes.btnShowQuestions) {
            // Toggles the question overview panel, then after 400 ms asks the presenter to update
            // the total count through the main-thread handler.
            vDlg.setVisibility(vDlg.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    presenter.updateTotalCount();
                }
            }, 400);
        } else if (id == AppResources.IdRes.btnPrevious) {
            presenter.onPreviousClicked();
        } else if (id == AppResources.IdRes.btnNext) {
            presenter.onNextClicked();
        }
    }

    @Override
    public void updateCountViews(String correctCount, String wrongCount, String skippedCount) {
        // Fills the three counters of the question overview panel; the label of the correct
        // counter is set separately in handleViewVisible.
        tvDlgSkipped.setText(skippedCount);
        tvDlgCorrect.setText(correctCount);
        tvDlgWrong.setText(wrongCount);
    }

    private void switchRecyclerViewLayout(boolean isGridView) {
        // The choice is saved in the field before the layout manager is swapped, so
        // updateRecyclerViewLayout applies the same mode after the next refresh. The adapter is
        // told too, so its items follow the new mode.
        this.isGridView = isGridView;
        mAdapter.setGridView(isGridView);

        if (isGridView) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, SIDE_GRID_VIEW_SPAN_COUNT));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }


    private void updateRecyclerViewLayout() {
        if (isGridView) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(this, SIDE_GRID_VIEW_SPAN_COUNT));
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
    }

    @Override
    public void handleViewVisible(boolean isSolution, boolean isAnswer, boolean isSubmitAFullTest) {
        // When answers cannot be seen, the correct slot is relabelled and restyled as answered and
        // the unanswered view is hidden, so only the answered count is shown.
        if (!presenter.getMockBean().isSeeAnswer()) {
            tvDlgCorrect.setText(getString(AppResources.StringRes.answered));
            vDlgAnswer.setBackgroundResource(AppResources.DrawableRes.bgAnswered);
            vDlgUnAnswer.setVisibility(View.GONE);
        } else {
            tvDlgCorrect.setText(getString(AppResources.StringRes.correct));
            vDlgAnswer.setBackgroundResource(AppResources.DrawableRes.bgCorrect);
        }

        // Pause starts out visible only for a full-test submission. It is then hidden in solution
        // mode, when the mock bean does not allow pausing, or when isAnswer is true.
        ivPause.setVisibility(isSubmitAFullTest ? View.VISIBLE : View.GONE);
        if (isSolution) {
            ibSubmit.setText(getString(AppResources.StringRes.solutionButtonText));
            ivPause.setVisibility(View.GONE);
        }
        if (presenter.getMockBean() != null && (!presenter.getMockBean().isPauseOption() || isAnswer)) {
            ivPause.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemClick(int count) {
        // The tapped number is written straight into the presenter's count, the overview panel is
        // closed, and setData redraws the screen for that question.
        presenter.count = count;
        vDlg.setVisibility(View.GONE);

        presenter.setData();
    }
}
