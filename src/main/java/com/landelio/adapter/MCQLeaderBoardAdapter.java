/*
 * Binds leaderboard entries to rows showing photo, name, rank out of a total, and points, and
 * highlights the row whose user id matches the one given to the constructor. The total and the
 * image URL prefix are set through setters and read on each bind. Values set after rows are shown
 * appear only once those rows are bound again.
 */
package com.landelio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.AppResources.DrawableRes;
import com.landelio.AppResources.IdRes;
import com.landelio.AppResources.LayoutRes;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQLeaderBoardBean;
import com.landelio.util.MCQUtil;

import java.util.List;

public class MCQLeaderBoardAdapter extends RecyclerView.Adapter<MCQLeaderBoardAdapter.ViewHolder> {

    private List<MCQLeaderBoardBean> children;
    private final Context context;
    /**
     * This is the denominator of the rank text. It stays 0 until setTotalCount is called.
     */
    private int totalCount;
    /**
     * This is passed to the image loader on every bind and is null until setPreImageUrl is called.
     */
    private String preImageUrl;
    private int userId;
    /**
     * The highlight color is chosen once from the day-mode setting when the adapter is built.
     */
    private int colorBlue;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setPreImageUrl(String preImageUrl) {
        this.preImageUrl = preImageUrl;
    }

    public MCQLeaderBoardAdapter(Context ctx, List<MCQLeaderBoardBean> items, int userId) {
        this.children = items;
        this.context = ctx;
        this.userId = userId;
        if (McqSdkManager.getInstance().isDayMode()) {
            colorBlue = Color.parseColor("#c4e5eb");
        } else {
            colorBlue = Color.parseColor("#39393B");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(LayoutRes.leaderBoardItem, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.position = position;
        MCQLeaderBoardBean data = children.get(position);
        // A null entry is skipped, so no views are set for that row.
        if (data != null) {
            MCQUtil.loadUserImage(context, data.getPhoto_url(), holder.ivMain, DrawableRes.userPlaceholder, preImageUrl);
            String name = data.getName();
            if (MCQUtil.isEmptyOrNull(name)) {
                // An empty or null name is shown as "User".
                name = "User";
            }
            holder.tvTitle.setText(name);
            // Rank 5 with a total of 120 is shown as "5/120".
            holder.tvRank.setText(getValidString(data.getRank() + "/" + totalCount));
            holder.tvPoint.setText(getValidString(data.getPoints() + ""));
            // Each other row is set to transparent on every bind, so a recycled row does not keep
            // an earlier highlight.
            holder.view.setBackgroundColor(data.getUser_id() == userId ? colorBlue : Color.TRANSPARENT);
        }
    }

    private static String getValidString(String data) {
        // Returns its argument unchanged.
        return data;
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        ImageView ivMain;
        TextView tvTitle, tvRank, tvPoint;
        View view;
        int position;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(IdRes.tvLeaderTitle);
            tvRank = itemView.findViewById(IdRes.tvLeaderRank);
            tvPoint = itemView.findViewById(IdRes.tvLeaderPoint);
            ivMain = itemView.findViewById(IdRes.ivLeaderImage);
            // This row view is the one whose background marks the current user.
            view = itemView.findViewById(IdRes.leaderRow);
        }

    }
}
