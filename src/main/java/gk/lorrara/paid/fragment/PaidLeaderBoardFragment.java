/*
 * Shows the leaderboard for one paper, with ranks and ad slots, and scrolls to the signed-in user.
 * The paper id comes from the mock id of the PaidResult passed as "data", and onRefreshFragment
 * starts the request only while no board is loaded. When the response has top users, getList
 * numbers the top users from 1 and ranks the ranking users around the signed-in user's rank from
 * the server. getChildWithAds then inserts ad slots, and showData binds the list and scrolls to
 * the user's row.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.config.ConfigManager;
import com.google.gson.JsonSyntaxException;

import lorrara.paid.PaidManager;
import lorrara.paid.R;
import gk.lorrara.paid.adapter.PaidLeaderBoardAdapter;
import gk.lorrara.paid.model.PaidLeaderBoardBean;
import gk.lorrara.paid.model.PaidLeaderBoardUserBean;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaidLeaderBoardFragment extends BaseFragment  {
    private Activity activity;
    private View view, tvNoData, pbLoading, vNoData;
    /**
     * The result's mock id as text; it stays null when there is no result, which keeps
     * onRefreshFragment from fetching.
     */
    String paperId;
    /**
     * The parsed response; it is null until a request succeeds and also serves as the marker that
     * stops repeated fetches.
     */
    PaidLeaderBoardBean paidLeaderBoardBean;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.fragment_paid_leader_board, container, false);
        activity = getActivity();
        initViews();
        initDataFromArgs();
        return view;
    }

    private void initDataFromArgs() {
        // Reads "data" without checking for arguments, so the fragment must be created with an
        // arguments bundle.
        PaidResult paidResult = (PaidResult) getArguments().getSerializable("data");
        if (paidResult != null) {
            this.paperId = paidResult.getMockId() + "";
        }
    }

    private void initViews() {
        vNoData = view.findViewById(R.id.ll_no_data);
        tvNoData = view.findViewById(R.id.tv_no_data);
        pbLoading = view.findViewById(R.id.pb_no_data);
    }

    private void showData() {
        vNoData.setVisibility(View.GONE);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        List<PaidLeaderBoardUserBean> list = getChildWithAds();
        recyclerView.setAdapter(new PaidLeaderBoardAdapter(activity, list));
        // The position is found after the ad slots are inserted, so it indexes the displayed rows
        // directly.
        scrollToUserPosition(recyclerView, getUserPosition(list));
    }

    private void scrollToUserPosition(RecyclerView recyclerView, final int userPosition) {
        // Posting with a 100 ms delay gives the RecyclerView time to lay out the new adapter
        // before it scrolls.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                recyclerView.smoothScrollToPosition(userPosition);
            }
        }, 100);
    }

    // inserts ad slots after the first and fifth users
    private List<PaidLeaderBoardUserBean> getChildWithAds() {
        List<PaidLeaderBoardUserBean> list = getList();
        List<PaidLeaderBoardUserBean> newList = new ArrayList<>();

        // Six users U1 to U6 become U1, slot, U2, U3, U4, U5, slot, U6; with one user only the
        // first slot appears.
        for (int j = 0; j < list.size(); j++) {
            newList.add(list.get(j));
            if (j == 0 || j == 4) {
                PaidLeaderBoardUserBean c = new PaidLeaderBoardUserBean();
                c.setModelId(1);
                newList.add(c);
            }
        }
        return newList;
    }

    /**
     * Joins the top users and then the ranking users, without setting any ranks.
     */
    private List<PaidLeaderBoardUserBean> getList1(){
        List<PaidLeaderBoardUserBean> list = new ArrayList<>();
        if(paidLeaderBoardBean != null) {
            if(paidLeaderBoardBean.getTopUsers() != null && paidLeaderBoardBean.getTopUsers().size() > 0){
                list.addAll(paidLeaderBoardBean.getTopUsers());
            }
            if(paidLeaderBoardBean.getUsersRanking() != null && paidLeaderBoardBean.getUsersRanking().size() > 0){
                list.addAll(paidLeaderBoardBean.getUsersRanking());
            }
        }
        return list;
    }

    private List<PaidLeaderBoardUserBean> getList() {
        List<PaidLeaderBoardUserBean> list = new ArrayList<>();
        // fetchData shows data only when the top users are non-empty, so this list is present
        // here.
        List<PaidLeaderBoardUserBean> topUsers = paidLeaderBoardBean.getTopUsers();
        if (topUsers != null && topUsers.size() > 0) {
            list.addAll(topUsers);
        }
        // Top users are ranked by their order: the first is 1, the second 2, and so on.
        for (int j = 0; j < topUsers.size(); j++) {
            list.get(j).setRank(j + 1);
        }
        if (paidLeaderBoardBean.getUsersRanking() != null && paidLeaderBoardBean.getUsersRanking().size() > 0) {
            List<PaidLeaderBoardUserBean> rankUsers = paidLeaderBoardBean.getUsersRanking();
            int userPosition = getUserPosition(rankUsers);
            // The ranking users are a window around the signed-in user, so subtracting the user's
            // index from the server rank gives the rank of the window's first entry: rank 57 with
            // the user at index 3 gives 54, so the entries rank 54, 55, 56, 57 and onward.
            int startRank = paidLeaderBoardBean.getRank() - userPosition;
            for (int j = 0; j < rankUsers.size(); j++) {
                rankUsers.get(j).setRank(startRank + j);
            }
            // The ranked window is appended to the bean's own top-user list, and that list is what
            // is returned.
            topUsers.addAll(rankUsers);
        }
        return topUsers;
    }

    private int getUserPosition(List<PaidLeaderBoardUserBean> rankUsers) {
        int userPosition = 0;
        int counr = rankUsers.size();
        // The stored user id is parsed so it can be compared with the numeric ids in the list; a
        // non-numeric id makes parseInt throw.
        Integer userId = Integer.parseInt(PaidManager.getInstance(activity).getLoginDetail().getUserId());
        for (int j = 0; j < counr; j++) {
            // Entries with no id are skipped; with several matches the last index wins, and with
            // no match the result is 0.
            if (rankUsers.get(j).getUserId() != null && rankUsers.get(j).getUserId().equals(userId)) {
                userPosition = j;
            }
        }
        return userPosition;
    }

    private void fetchData() {
        // Signed-out users get the no-data view without any request.
        if (PaidManager.isLoggedIn()) {
            Map<String, String> param = new HashMap<>(3);
            param.put("application_id", activity.getPackageName());
            param.put("paper_id", paperId);
            param.put("user_id", PaidManager.getInstance(activity).getLoginDetail().getUserId());

            PaidManager.getInstance(activity).getConfigManager().getData(ConfigManager.GET, "gk_paid", "get-leaderboard-data",
                    param, new ConfigManager.OnNetworkCall() {
                        @Override
                        public void onComplete(boolean status, String response) {
                            if (status && !SupportUtil.isEmptyOrNull(response)) {
                                try {
                                    paidLeaderBoardBean = ConfigManager.getGson().fromJson(response, PaidLeaderBoardBean.class);
                                    // A board with no top users counts as empty, even if ranking
                                    // users exist.
                                    if (paidLeaderBoardBean != null && paidLeaderBoardBean.getTopUsers() != null && paidLeaderBoardBean.getTopUsers().size() > 0) {
                                        showData();
                                    } else {
                                        showNoData();
                                    }
                                } catch (JsonSyntaxException e) {
                                    e.printStackTrace();
                                    showNoData();
                                }
                            } else {
                                showNoData();
                            }
                        }
                    });
        } else {
            showNoData();
        }
    }

    private void showNoData() {
        pbLoading.setVisibility(View.GONE);
        tvNoData.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRefreshFragment() {
        // paperId is null when the arguments had no result, and then nothing is requested.
        if (paidLeaderBoardBean == null && !SupportUtil.isEmptyOrNull(paperId)) {
            fetchData();
        }
    }

}
