/*
 * Shows leaderboard users as RecyclerView rows over NativeAdsListAdapter, each with photo, name,
 * rank and score. onAbstractCreateViewHolder inflates the row, and onAbstractBindViewHolder fills
 * it from the user at the given position, skipping null entries.
 */
package gk.lorrara.paid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.PaidLeaderBoardUserBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.List;

public class PaidLeaderBoardAdapter extends NativeAdsListAdapter {

    /**
     * Same list as passed to the base class; binding indexes it directly by position.
     */
    private List<PaidLeaderBoardUserBean> children;

    public PaidLeaderBoardAdapter(Activity activity,
                                  List<PaidLeaderBoardUserBean> children) {
        super(activity, children, ResourceIds.LayoutIds.nativeAdItem, null);
        this.children = children;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.itemLeaderBoard,
                        parent, false);
        return new PaidLeaderBoardAdapter.ViewHolder(v);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof PaidLeaderBoardAdapter.ViewHolder) {
            PaidLeaderBoardAdapter.ViewHolder myHolder = (PaidLeaderBoardAdapter.ViewHolder) holder;
            myHolder.position = position;

            PaidLeaderBoardUserBean obj = children.get(position);
            if (obj != null) {

                // Loads the user's photo into ivMain, with userPlaceholder passed as the
                // placeholder drawable.
                SupportUtil.loadUserImage(holder.itemView.getContext(),
                        obj.getPhotoUrl(),
                        myHolder.ivMain,
                        ResourceIds.DrawableIds.userPlaceholder);

                String userName = obj.getName();
                // A null or empty name is shown as "User".
                if (SupportUtil.isEmptyOrNull(userName)) {
                    userName = "User";
                }
                myHolder.tvTitle.setText(userName);
                // Concatenating with an empty string hands setText a string, so a numeric rank is
                // shown as text rather than looked up as a resource id.
                myHolder.tvCount.setText("" + obj.getRank());
                // Shown as obtained over possible marks; for example 45 and 60 give "45/60".
                myHolder.tvPoints.setText(obj.getTotalMarks() + "/" + obj.getOutOfMarks());
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        TextView tvTitle, tvCount, tvPoints;
        ImageView ivMain;

        /**
         * Looks up the four row views once per holder, so binding does not search the layout
         * again.
         */
        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.ViewIds.tvUserName);
            tvCount = itemView.findViewById(ResourceIds.ViewIds.tvRank);
            tvPoints = itemView.findViewById(ResourceIds.ViewIds.tvPoints);
            ivMain = itemView.findViewById(ResourceIds.ViewIds.ivUser);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

        }
    }

}
