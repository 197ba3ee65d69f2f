/*
 * Shows a modal dialog with a finished test's score, then fills in the user's rank when the server
 * replies. The constructor builds and shows the dialog first and only then starts the request, so
 * the asynchronous callback finds the dialog in place. The dialog, the fetched rank bean and the
 * activity are fields shared between the constructor path and that callback. updateRanking reads
 * the bean and then clears it.
 */
package com.landelio.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.landelio.AppResources;
import com.landelio.bean.MCQTestRankBean;
import com.landelio.network.MCQNetworkUtil;

import java.util.Locale;

public class MCQMockTestRankUtil {
    private Dialog dialog;
    private MCQTestRankBean testRankBean = null;
    private Activity activity;
    private int catId;
    private final MCQNetworkUtil networkUtil;

    /**
     * Constructing the object does all the work: it shows the dialog and sends the rank request.
     */
    public MCQMockTestRankUtil(Activity activity, int catId, int testId, String exactMarks) {
        this.activity = activity;
        this.catId = catId;
        networkUtil = MCQNetworkUtil.getInstance(activity);
        // The dialog must exist before the fetch starts, because the callback updates the view
        // only when the dialog is non-null and showing.
        checkRanking(exactMarks);
        fetchRankFromServer(testId);
    }

    private void checkRanking(String exactMarks) {
        try {
            dialog = new Dialog(activity, AppResources.StyleIds.rank_dialog_theme);
            dialog.setContentView(AppResources.LayoutRes.dialog_test_rank);
            TextView textViewScore = dialog.findViewById(AppResources.IdRes.tv_score);
            textViewScore.setText(exactMarks);
            dialog.findViewById(AppResources.IdRes.btn_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    activity = null;
                }
            });
            // Back presses and outside touches do not close the dialog, so only the close button
            // dismisses it.
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            Logger.d(Logger.getClassPath(getClass(), "checkRanking"), e.toString());
        }
    }

    private void updateRanking() {
        if (null != dialog) {
            // Hides the progress indicator and reveals the rank text view in its place.
            dialog.findViewById(AppResources.IdRes.pb_rank).setVisibility(View.GONE);
            TextView textViewTopText = dialog.findViewById(AppResources.IdRes.tv_rank_title);
            textViewTopText.setText(MCQUtil.getValidString("Your Test Rank is :"));
            TextView textViewRank = dialog.findViewById(AppResources.IdRes.tv_rank);
            String rank = getRank();
            textViewRank.setText(rank);
            textViewRank.setVisibility(View.VISIBLE);
        }
        // The bean is dropped after display, so getRank must not be called again without a new
        // reply.
        testRankBean = null;
    }

    private void fetchRankFromServer(int testId) {
        networkUtil.fetchRankFromServer(catId, testId, activity.getPackageName(), new MCQNetworkUtil.RankCallback() {
            @Override
            public void onRankFetched(MCQTestRankBean bean) {
                testRankBean = bean;
                // If the user has already closed the dialog, the rank is kept in the field but
                // never shown.
                if (null != dialog && dialog.isShowing()) {
                    updateRanking();
                }
            }

            @Override
            public void onError(Exception e) {
                // On error the dialog keeps its progress indicator, because only updateRanking
                // hides it.
                Logger.e(e.getMessage());
            }
        });
    }

    private String getRank() {
        // For example, rank 3 of 120 gives "3/120". Locale.ENGLISH keeps ASCII digits whatever the
        // device locale is.
        return String.format(Locale.ENGLISH, "%d/%d", testRankBean.getUserTestRank(), testRankBean.getTotalCount());
    }

}
