/*
 * Shows a monthly leaderboard: a podium of up to three top users, a ranked list around the current
 * user, the total user count and a live countdown to the start of next month. Setup runs only with
 * valid login details; it binds the views, builds the list adapter with the user's id, wires the
 * clicks and fetches this month's data. Each fetch hides the content behind a loading view, and on
 * success setDataInView fills the podium, recomputes the list ranks and refreshes the adapter.
 * While the activity is started, a one-second CountDownTimer keeps the countdown text current,
 * guided by the static active flag.
 */
package com.landelio.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsActivity;
import com.config.util.ConfigUtil;
import com.landelio.AppResources;
import com.landelio.adapter.MCQLeaderBoardAdapter;
import com.landelio.bean.MCQLeaderBoardBean;
import com.landelio.bean.MCQLeaderBoardDataBean;
import com.landelio.listeners.load.LoadCallback;
import com.landelio.network.MCQNetworkUtil;
import com.landelio.util.MCQNetworkApi;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MCQLeaderBoardActivity extends AdsActivity implements View.OnClickListener {

    /**
     * Static, so every instance shares it; onStart sets it, onStop clears it, and the countdown
     * timer cancels itself once it reads false.
     */
    static boolean active = false;
    private TextView tvRankingCount, tvThisMonth, tvLastMonth, tvUser1, tvUser2,
            tvUser3, tvUserRank1, tvUserRank2, tvUserRank3, tvTimeLeft;

    private ImageView ivUser1, ivUser2, ivUser3;
    private View vTop1, vTop2, vTop3;

    private MCQLeaderBoardAdapter adapter;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference.
     */
    private List<MCQLeaderBoardBean> userLeaderBoardBeen;
    private MCQLeaderBoardDataBean leaderBoardDataBean;

    private int colorBlue;
    private int userId;
    private MCQNetworkUtil networkUtil;
    /**
     * Records which month is shown. It starts false, so the first request for this month passes
     * the change check in refreshMonthData.
     */
    private boolean isThisMonth = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(AppResources.LayoutRes.activity_mcq_leader_board);
        initUi();
    }

    private void initUi() {
        networkUtil = MCQNetworkUtil.getInstance(this);
        // Without valid login details nothing is bound or fetched, so the view fields stay null
        // and the layout stays as inflated.
        if (MCQNetworkApi.isValidLoginDetails()) {
            initView();
            initObjects();
            initList();
            setOnClick();

            refreshMonthData(true);
            startCountDown();
            MCQUtil.initAds((RelativeLayout) findViewById(AppResources.IdRes.rl_ads), this, 0);
        }
    }

    private void initView() {
        tvRankingCount = (TextView) findViewById(AppResources.IdRes.tv_ranking_count);
        tvThisMonth = (TextView) findViewById(AppResources.IdRes.tv_this_month);
        tvLastMonth = (TextView) findViewById(AppResources.IdRes.tv_last_month);
        tvUser1 = (TextView) findViewById(AppResources.IdRes.tv_user_1);
        tvUser2 = (TextView) findViewById(AppResources.IdRes.tv_user_2);
        tvUser3 = (TextView) findViewById(AppResources.IdRes.tv_user_3);
        tvUserRank1 = (TextView) findViewById(AppResources.IdRes.tv_user_rank_1);
        tvUserRank2 = (TextView) findViewById(AppResources.IdRes.tv_user_rank_2);
        tvUserRank3 = (TextView) findViewById(AppResources.IdRes.tv_user_rank_3);
        tvTimeLeft = (TextView) findViewById(AppResources.IdRes.tv_time_left);

        ivUser1 = (ImageView) findViewById(AppResources.IdRes.iv_user_1);
        ivUser2 = (ImageView) findViewById(AppResources.IdRes.iv_user_2);
        ivUser3 = (ImageView) findViewById(AppResources.IdRes.iv_user_3);

        vTop1 = findViewById(AppResources.IdRes.v_top_1);
        vTop2 = findViewById(AppResources.IdRes.v_top_2);
        vTop3 = findViewById(AppResources.IdRes.v_top_3);
    }

    private void initObjects() {
        // Integer.parseInt throws NumberFormatException if the stored user id is not numeric, for
        // example when it is empty.
        userId = Integer.parseInt(MCQNetworkApi.getUserId());
        colorBlue = MCQUtil.getColor(AppResources.ColorRes.blue, this);
    }

    private void initList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(AppResources.IdRes.rv_leader_board);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userLeaderBoardBeen = new ArrayList<>();

        adapter = new MCQLeaderBoardAdapter(this, userLeaderBoardBeen, userId);
        recyclerView.setAdapter(adapter);
    }

    private void setOnClick() {

        tvThisMonth.setOnClickListener(this);
        tvLastMonth.setOnClickListener(this);
        findViewById(AppResources.IdRes.iv_back).setOnClickListener(this);
        findViewById(AppResources.IdRes.iv_policy).setOnClickListener(this);
    }

    private void showErrorMessage() {
        MCQUtil.showToastCentre(this, "Error in fetching data. Please try after sometime.");
    }

    /**
     * Ranks must be recomputed before notifyDataSetChanged so that the rows show the new values.
     */
    private void setDataInView() {
        showTopThreeData(this);
        computeDataUserRanking();
        adapter.setTotalCount(leaderBoardDataBean.getTotal_count());

        if (!ConfigUtil.isEmptyOrNull(leaderBoardDataBean.getPreUserImage()))
            adapter.setPreImageUrl(leaderBoardDataBean.getPreUserImage());

        adapter.notifyDataSetChanged();

        calculateTimeLeft();
        String rankCount = "RANKING - Total User : " + leaderBoardDataBean.getTotal_count();
        tvRankingCount.setText(rankCount);
    }

    private void calculateTimeLeft() {

        // Milliseconds until midnight on the first of next month, then cut to whole seconds.
        long diff = getCalendar().getTimeInMillis() - System.currentTimeMillis();
        long seconds = (diff / 1000);

        // Each unit subtracts what the larger unit already counted. For 90061 seconds: days is 1,
        // hours is 25 minus 24 = 1, minutes is 1501 minus 1500 = 1 and seconds is 90061 minus
        // 90060 = 1, giving "1 Days 1 hr 1 min 1 sec".
        int days = ((int) TimeUnit.SECONDS.toDays(seconds));
        int hours = (((int) TimeUnit.SECONDS.toHours(seconds)) - (days * 24));
        int minutes = (((int) TimeUnit.SECONDS.toMinutes(seconds)) - ((int) TimeUnit.SECONDS.toHours(seconds) * 60));
        int second = (((int) TimeUnit.SECONDS.toSeconds(seconds)) - ((int) TimeUnit.SECONDS.toMinutes(seconds) * 60));

        tvTimeLeft.setText(String.format(java.util.Locale.US, "%d Days %d hr %d min %d sec", days, hours, minutes, second));
    }

    // Midnight of the first day of next month
    public Calendar getCalendar() {
        // Adding a month first moves a date such as 31 January into February before the day is
        // reset to 1; the millisecond field keeps its current value.
        Calendar nextMonth = Calendar.getInstance();
        nextMonth.add(Calendar.MONTH, 1);
        nextMonth.set(nextMonth.get(Calendar.YEAR), nextMonth.get(Calendar.MONTH), 1, 0, 0, 0);
        return nextMonth;
    }

    private void computeDataUserRanking() {

        // The list is rebuilt from the server's topper entries on every load; when that list is
        // missing or empty, this list stays empty and no ranks are set.
        userLeaderBoardBeen.clear();
        List<MCQLeaderBoardBean> topper = leaderBoardDataBean.getTopper();
        if (topper != null && topper.size() > 0)
            userLeaderBoardBeen.addAll(topper);

        if (userLeaderBoardBeen != null && userLeaderBoardBeen.size() > 0) {
            int size = userLeaderBoardBeen.size();

            // Ranks in the list are derived from the current user's rank and position
            int userPosition = getUserPosition();
            // For example, a user ranked 57 at index 2 gives startPoint 55, so the entries get
            // ranks 55, 56, 57 and so on; a user absent from the list counts as index 0.
            int startPoint = leaderBoardDataBean.getRank() - userPosition;

            for (int i = 0; i < size; i++) {

                (userLeaderBoardBeen.get(i)).setRank(startPoint + i);
            }
        }
    }

    /**
     * Returns the index of the current user's entry. If the id repeats, the last match wins; if no
     * entry matches, the result is 0.
     */
    private int getUserPosition() {

        int size = userLeaderBoardBeen.size();
        int pos = 0;

        for (int i = 0; i < size; i++) {
            if (userLeaderBoardBeen.get(i).getUser_id() == userId) {
                pos = i;
            }
        }
        return pos;
    }

    private void showTopThreeData(Context context) {
        // Each podium slot is shown only when the list has an entry for it, and later slots are
        // hidden. An empty list hides all three slots and shows a toast.
        List<MCQLeaderBoardBean> topers = leaderBoardDataBean.getTop_three_users();

        if (topers != null && topers.size() > 0) {

            vTop1.setVisibility(View.VISIBLE);
            tvUser1.setText(getUserName(topers.get(0).getName()));
            String score = "" + topers.get(0).getPoints();
            tvUserRank1.setText(score);

            MCQUtil.loadUserImage(context, topers.get(0).getPhoto_url(), ivUser1, leaderBoardDataBean.getPreUserImage());

            if (topers.size() > 1) {

                vTop2.setVisibility(View.VISIBLE);
                tvUser2.setText(getUserName(topers.get(1).getName()));
                String score2 = "" + topers.get(1).getPoints();
                tvUserRank2.setText(score2);

                MCQUtil.loadUserImage(context, topers.get(1).getPhoto_url(), ivUser2, leaderBoardDataBean.getPreUserImage());

                if (topers.size() > 2) {

                    vTop3.setVisibility(View.VISIBLE);
                    tvUser3.setText(getUserName(topers.get(2).getName()));
                    String score3 = "" + topers.get(2).getPoints();
                    tvUserRank3.setText(score3);

                    MCQUtil.loadUserImage(context, topers.get(2).getPhoto_url(), ivUser3, leaderBoardDataBean.getPreUserImage());
                } else
                    vTop3.setVisibility(View.GONE);
            } else {
                vTop2.setVisibility(View.GONE);
                vTop3.setVisibility(View.GONE);
            }
        } else {

            vTop1.setVisibility(View.GONE);
            vTop2.setVisibility(View.GONE);
            vTop3.setVisibility(View.GONE);
            MCQUtil.showToastCentre(this, "No Ranking this month yet.");
        }
    }

    private String getUserName(String userName) {
        // Entries with a null or empty name show "User".
        return MCQUtil.isEmptyOrNull(userName) ? "User" : userName;
    }

    /**
     * Reverses the loading state set in refreshMonthData: it hides the loading view and shows the
     * content.
     */
    private void hideDialog() {
        findViewById(AppResources.IdRes.ll_loading).setVisibility(View.GONE);
        findViewById(AppResources.IdRes.ll_content).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == AppResources.IdRes.tv_this_month) {
            refreshMonthData(true);
        } else if (id == AppResources.IdRes.tv_last_month) {
            refreshMonthData(false);
        } else if (id == AppResources.IdRes.iv_back) {
            onBackPressed();
        } else if (id == AppResources.IdRes.iv_policy) {
            MCQUtil.openPolicy(this);
        }
    }

    /**
     * Does nothing when the requested month is already selected, so repeated taps on the active
     * tab send no request.
     */
    private void refreshMonthData(boolean isThisMonth) {

        if (isThisMonth != this.isThisMonth) {

            // Swaps the selected and unselected styles between the two tabs, with the selected
            // tab's text in blue.
            if (isThisMonth) {

                tvLastMonth.setBackgroundResource(AppResources.DrawableRes.bg_month_unselected);
                tvLastMonth.setTextColor(Color.WHITE);
                tvThisMonth.setBackgroundResource(AppResources.DrawableRes.bg_month_selected);
                tvThisMonth.setTextColor(colorBlue);
            } else {
                tvLastMonth.setBackgroundResource(AppResources.DrawableRes.bg_month_selected);
                tvLastMonth.setTextColor(colorBlue);
                tvThisMonth.setBackgroundResource(AppResources.DrawableRes.bg_month_unselected);
                tvThisMonth.setTextColor(Color.WHITE);
            }

            // The content stays hidden until the callback arrives; both success and failure call
            // hideDialog to restore it.
            findViewById(AppResources.IdRes.ll_loading).setVisibility(View.VISIBLE);
            findViewById(AppResources.IdRes.ll_content).setVisibility(View.GONE);

            networkUtil.fetchLeaderBoardDataFromServer(0, this.isThisMonth, userId, getPackageName(),
                    new LoadCallback<MCQLeaderBoardDataBean>() {
                        @Override
                        public void onSuccess(MCQLeaderBoardDataBean data) {

                            hideDialog();
                            leaderBoardDataBean = data;
                            setDataInView();
                        }

                        @Override
                        public void onFailure(Exception error) {
                            hideDialog();
                            showErrorMessage();
                        }
                    });
            this.isThisMonth = isThisMonth;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    private void startCountDown() {

        // Runs for 24 hours with one-second ticks, and each tick recomputes the countdown text.
        // Once active is false, the next tick or the finish call cancels the timer.
        CountDownTimer newtimer = new CountDownTimer(24 * 60 * 60 * 1000L, 1000) {

            public void onTick(long millisUntilFinished) {
                if (active) {
                    calculateTimeLeft();
                } else
                    cancel();
            }

            public void onFinish() {
                if (active) {
                    calculateTimeLeft();
                } else
                    cancel();
            }
        };
        newtimer.start();
    }
}
