/*
 * Shows a monthly leaderboard for the logged-in user: the top three users, a ranked list, and a
 * countdown to the start of next month. The screen is built only when PaidManager reports a login.
 * Choosing a month tab sends a GET to the leaderboard host. The response is parsed with Gson into
 * LeaderBoardDataBean and pushed into the header views and the RecyclerView adapter. The adapter
 * was handed the userLeaderBoardBeen list, which is refilled in place before notifyDataSetChanged.
 * A CountDownTimer refreshes the time-left text every second while the static active flag, set in
 * onStart and cleared in onStop, is true.
 */
package gk.lorrara.paid.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.BaseActivity;
import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds.ColorIds;
import lorrara.paid.ResourceIds.DrawableIds;
import lorrara.paid.ResourceIds.LayoutIds;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.bean.LeaderBoardDataBean;
import gk.lorrara.paid.bean.MockLeaderBoardAdapter;
import gk.lorrara.paid.bean.UserLeaderBoardBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MockLeaderBoardActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Static, so it is shared by every instance of this screen; the timer callbacks redraw only
     * while it is true and cancel the timer otherwise.
     */
    static boolean active;
    /**
     * Starts false so that the first refreshMonthData(true) from onCreate sees a change, styles
     * the tabs and fetches.
     */
    private boolean isThisMonth = false;
    /**
     * catId is never changed here, so every request sends cat_id "0"; colorBlue is the text colour
     * of the selected tab.
     */
    private int catId = 0, userId, colorBlue;
    private ImageView ivUser1, ivUser2, ivUser3;
    private TextView tvTitle, tvRankingCount, tvThisMonth, tvLastMonth, tvUser1, tvUser2, tvUser3, tvUserRank1, tvUserRank2, tvUserRank3, tvTimeLeft;
    /**
     * Backing list given to the adapter; it is cleared and refilled in place so the adapter sees
     * each new response.
     */
    private List<UserLeaderBoardBean> userLeaderBoardBeen;
    private MockLeaderBoardAdapter adapter;
    private LeaderBoardDataBean leaderBoardDataBean;
    private View vTop1, vTop2, vTop3;
    private CountDownTimer countDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_mock_leader_board);
        // Without a login nothing is initialised, so the layout shows with no data, no click
        // handlers and no timer.
        if (PaidManager.isLoggedIn()) {
            initView();
            initObjects();
            initList();
            setOnClick();
            refreshMonthData(true);
            startCountDown();
            PaidManager.setDebugMode(true);
            SupportUtil.initAds((RelativeLayout) findViewById(ViewIds.ad_container), this, 0);
        }
    }

    private void initView() {
        tvTitle = (TextView) findViewById(ViewIds.tv_title);
        tvRankingCount = (TextView) findViewById(ViewIds.tv_ranking_count);

        tvThisMonth = (TextView) findViewById(ViewIds.tv_this_month);
        tvLastMonth = (TextView) findViewById(ViewIds.tv_last_month);

        tvUser1 = (TextView) findViewById(ViewIds.tv_user_1);
        tvUser2 = (TextView) findViewById(ViewIds.tv_user_2);
        tvUser3 = (TextView) findViewById(ViewIds.tv_user_3);

        tvUserRank1 = (TextView) findViewById(ViewIds.tv_user_rank_1);
        tvUserRank2 = (TextView) findViewById(ViewIds.tv_user_rank_2);
        tvUserRank3 = (TextView) findViewById(ViewIds.tv_user_rank_3);

        tvTimeLeft = (TextView) findViewById(ViewIds.tv_time_left);

        ivUser1 = (ImageView) findViewById(ViewIds.iv_user_1);
        ivUser2 = (ImageView) findViewById(ViewIds.iv_user_2);
        ivUser3 = (ImageView) findViewById(ViewIds.iv_user_3);

        vTop1 = findViewById(ViewIds.v_top_1);
        vTop2 = findViewById(ViewIds.v_top_2);
        vTop3 = findViewById(ViewIds.v_top_3);

    }

    private void initObjects() {
        // The login user id must be a numeric string, or Integer.parseInt throws
        // NumberFormatException; the number is sent to the server and used to find the user's row.
        userId = Integer.parseInt(PaidManager.getInstance(this).getLoginDetail().getUserId());
        colorBlue = SupportUtil.getColor(ColorIds.blue, this);
    }

    private void initList() {
        RecyclerView recyclerView = (RecyclerView) findViewById(ViewIds.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        userLeaderBoardBeen = new ArrayList<>();
        // The cast holds because the list was created as an ArrayList just above.
        adapter = new MockLeaderBoardAdapter(this, (ArrayList<UserLeaderBoardBean>) userLeaderBoardBeen, userId);
        recyclerView.setAdapter(adapter);
    }

    private void setOnClick() {
        tvThisMonth.setOnClickListener(this);
        tvLastMonth.setOnClickListener(this);
        findViewById(ViewIds.btn_back).setOnClickListener(this);
        findViewById(ViewIds.btn_policy).setOnClickListener(this);
    }

    /*Get data from server*/
    private void fetchDataFromServer() {
        // When offline only a toast is shown, and the progress and content views keep their
        // current visibility.
        if (!SupportUtil.isNotConnected(this)) {
            findViewById(ViewIds.progress_view).setVisibility(View.VISIBLE);
            findViewById(ViewIds.content_view).setVisibility(View.GONE);
            // The progress view is already visible here, so if there is no login detail the
            // content stays hidden.
            if (PaidManager.getInstance(this).getLoginDetail() != null) {
                Map<String, String> mobData = new HashMap<>(4);
                mobData.put("cat_id", "" + catId);
                // This reads the field before refreshMonthData stores the new choice, so it
                // carries the previous selection: switching to last month sends 1 and switching to
                // this month sends 0.
                mobData.put("is_last_month", "" + ((isThisMonth) ? 1 : 0));
                mobData.put("user_id", "" + userId);
                mobData.put("application_id", getPackageName());
                PaidManager.getInstance(this).getConfigManager().getData(ConfigManager.GET, "leaderboard_host", "get-user-leaderboard-rankingrank", mobData, new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean status, String response) {
                        // Runs before the result is checked, so every outcome restores the content
                        // view.
                        hideDialog();
                        // A failed call, an empty body, a null parse and malformed JSON all end in
                        // the same error toast.
                        if (status && !SupportUtil.isEmptyOrNull(response)) {
                            try {
                                leaderBoardDataBean = ConfigManager.getGson().fromJson(response, LeaderBoardDataBean.class);
                                if (leaderBoardDataBean != null) {
                                    setDataInView();
                                } else {
                                    showErrorMessage();
                                }
                            } catch (JsonSyntaxException e) {
                                showErrorMessage();
                                e.printStackTrace();
                            }
                        } else
                            showErrorMessage();
                    }
                });
            }
        } else
            SupportUtil.showToastInternet(this);
    }

    private void showErrorMessage() {
        SupportUtil.showToastCentre(this, "Error in fetching data. Please try after sometime.");
    }



    /**
     * Fills the top-three header, re-ranks the list, gives the adapter the total count, then
     * redraws the list and the countdown text.
     */
    private void setDataInView() {
        showTopThreeData();
        computeDataUserRanking();
        adapter.setTotalCount(leaderBoardDataBean.getTotal_count());
        adapter.notifyDataSetChanged();
        calculateTimeLeft();
        tvRankingCount.setText("RANKING - Total User : " + leaderBoardDataBean.getTotal_count());
    }

    private void calculateTimeLeft() {
        Calendar futureCalendar = getCalendar();
        // Whole seconds from now until midnight on the first of next month, as built by
        // getCalendar.
        long diff = (futureCalendar.getTimeInMillis() - System.currentTimeMillis()) / 1000;

        // Each unit subtracts the larger unit's total. For example, diff 93784 gives 1 day, hours
        // 26 - 24 = 2, minutes 1563 - 26*60 = 3, seconds 93784 - 1563*60 = 4.
        int day = (int) TimeUnit.SECONDS.toDays(diff);
        long hours = TimeUnit.SECONDS.toHours(diff) - (day * 24);
        long minute = TimeUnit.SECONDS.toMinutes(diff) - (TimeUnit.SECONDS.toHours(diff) * 60);
        long second = TimeUnit.SECONDS.toSeconds(diff) - (TimeUnit.SECONDS.toMinutes(diff) * 60);

        tvTimeLeft.setText(String.format("%d Days %d hr %d min %d sec", day, (int) hours, (int) minute, (int) second));
        Log.d("Dev", " Dev "+tvTimeLeft.getText().toString());
    }

    /**
     * Adds a month first, then sets day 1 at 00:00:00. December rolls into January of the next
     * year, and 31 January becomes 28 or 29 February before day 1 is set; the millisecond field
     * keeps its current value.
     */
    public Calendar getCalendar() {
        Calendar calender = Calendar.getInstance();
        calender.add(Calendar.MONTH, 1);
        calender.set(calender.get(Calendar.YEAR), calender.get(Calendar.MONTH), 1, 0, 0, 0);
        return calender;
    }

    private void computeDataUserRanking() {
        // The adapter's list is emptied first, so a response with no toppers leaves the list
        // empty.
        userLeaderBoardBeen.clear();
        List<UserLeaderBoardBean> userLeaderBoardBeanList = leaderBoardDataBean.getTopper();
        if (userLeaderBoardBeanList != null && userLeaderBoardBeanList.size() > 0) {
            userLeaderBoardBeen.addAll(userLeaderBoardBeanList);
        }
        if (userLeaderBoardBeen != null && userLeaderBoardBeen.size() > 0) {
            int size = userLeaderBoardBeen.size();
            int userPos = getUserPosition();
            // The server's rank belongs to the logged-in user, so ranks are counted back from the
            // user's index. For example, rank 57 with the user at index 3 gives ranks 54, 55, 56,
            // 57 and so on down the list.
            int rankStart = leaderBoardDataBean.getRank() - userPos;
            for (int i = 0; i < size; i++) {
                // Ranks are assigned by list order, which assumes the server returns toppers
                // already sorted.
                userLeaderBoardBeen.get(i).setRank(rankStart + i);
                Log.d("Dev", userLeaderBoardBeen.get(i).getUser_id() +" -- "+userLeaderBoardBeen.get(i).getRank() + " -- "+ userLeaderBoardBeen.get(i).getPointTime());
            }
        }
    }

    /**
     * Returns the index of the last entry matching userId, or 0 if none matches, in which case the
     * first row gets the user's rank.
     */
    private int getUserPosition() {
        int size = userLeaderBoardBeen.size();
        int pos = 0;
        for (int i = 0; i < size; i++) {
            if (userLeaderBoardBeen.get(i).getUser_id() == userId)
                pos = i;
        }
        return pos;
    }

    /**
     * Orders the list by point time, highest first; Double.compare keeps the ordering consistent
     * for equal values.
     */
    private void sortUserRank() {
        Collections.sort(userLeaderBoardBeen, new Comparator<UserLeaderBoardBean>() {
            @Override
            public int compare(UserLeaderBoardBean on1, UserLeaderBoardBean on2) {
                return Double.compare(on2.getPointTime(), on1.getPointTime());
            }
        });
    }

    /**
     * This local list shadows the field and is read straight from the response; the ranked list is
     * not touched.
     */
    private void showTopThreeData() {
        List<UserLeaderBoardBean> userLeaderBoardBeen = leaderBoardDataBean.getTop_three_users();
        // Each podium slot is shown only if the list reaches that index, and the unused slots are
        // hidden. For example, two users show the first and second slots and hide the third.
        if (userLeaderBoardBeen != null && userLeaderBoardBeen.size() > 0) {
            vTop1.setVisibility(View.VISIBLE);
            // A null or empty name is shown as "User".
            tvUser1.setText(getUserName(userLeaderBoardBeen.get(0).getName()));
            tvUserRank1.setText("" + userLeaderBoardBeen.get(0).getPoints());
            SupportUtil.loadUserImage(this, userLeaderBoardBeen.get(0).getPhoto_url(), ivUser1);
            if (userLeaderBoardBeen.size() > 1) {
                vTop2.setVisibility(View.VISIBLE);
                tvUser2.setText(getUserName(userLeaderBoardBeen.get(1).getName()));
                tvUserRank2.setText("" + userLeaderBoardBeen.get(1).getPoints());
                SupportUtil.loadUserImage(this, userLeaderBoardBeen.get(1).getPhoto_url(), ivUser2);
                if (userLeaderBoardBeen.size() > 2) {
                    vTop3.setVisibility(View.VISIBLE);
                    tvUser3.setText(getUserName(userLeaderBoardBeen.get(2).getName()));
                    tvUserRank3.setText("" + userLeaderBoardBeen.get(2).getPoints());
                    SupportUtil.loadUserImage(this, userLeaderBoardBeen.get(2).getPhoto_url(), ivUser3);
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
            // An empty or missing top-three list hides all three slots and shows a toast.
            SupportUtil.showToastCentre(this, "No Ranking this month yet.");
        }
    }

    private String getUserName(String userName) {
        return (SupportUtil.isEmptyOrNull(userName)) ? "User" : userName;
    }

    private void hideDialog() {
        findViewById(ViewIds.progress_view).setVisibility(View.GONE);
        findViewById(ViewIds.content_view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == ViewIds.tv_this_month) {
            refreshMonthData(true);
        } else if (id == ViewIds.tv_last_month) {
            refreshMonthData(false);
        } else if (id == ViewIds.btn_back) {
            onBackPressed();
        } else if (id == ViewIds.btn_policy) {
            SupportUtil.openPolicy(this);
        }
    }

    private void refreshMonthData(boolean isThisMonth) {
        // Tapping the tab that is already selected does nothing, so the data is not fetched again.
        if (isThisMonth != this.isThisMonth) {
            if (isThisMonth) {
                tvLastMonth.setBackgroundResource(DrawableIds.bg_tab_unselected);
                tvLastMonth.setTextColor(Color.WHITE);
                tvThisMonth.setBackgroundResource(DrawableIds.bg_tab_selected);
                tvThisMonth.setTextColor(colorBlue);
            } else {
                tvLastMonth.setBackgroundResource(DrawableIds.bg_tab_selected);
                tvLastMonth.setTextColor(colorBlue);
                tvThisMonth.setBackgroundResource(DrawableIds.bg_tab_unselected);
                tvThisMonth.setTextColor(Color.WHITE);
            }
            fetchDataFromServer();
            this.isThisMonth = isThisMonth;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        active = true;
        // The first onStart after onCreate finds the timer already running and restarts it; the
        // timer stays null, and this is skipped, when the user was not logged in.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        active = false;
    }

    private void startCountDown() {
        // Ticks once per second for up to 24 hours. Once finished or cancelled, it runs again only
        // when onStart restarts it.
        countDownTimer = new CountDownTimer(24 * 60 * 60 * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (active)
                    calculateTimeLeft();
                else
                    cancel();
            }

            @Override
            public void onFinish() {
                // Draws the countdown one last time when the 24 hours end.
                if (active)
                    calculateTimeLeft();
                else
                    cancel();
            }
        }.start();
    }

}
