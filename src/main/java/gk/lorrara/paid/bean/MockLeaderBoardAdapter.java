/*
 * Binds UserLeaderBoardBean entries into leaderboard rows showing photo, name, rank out of a
 * total, and points. The row whose user id equals the id given to the constructor gets a light
 * blue background and a black title. The rank text reads totalCount at bind time, so setTotalCount
 * should be called before rows bind; a later change only appears once rows rebind.
 */
package gk.lorrara.paid.bean;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.util.SupportUtil;

import java.util.List;

public class MockLeaderBoardAdapter extends RecyclerView.Adapter<MockLeaderBoardAdapter.ViewHolder> {
    private final Context context;
    /**
     * Held by reference, and getItemCount reads its size, so it must not be null.
     */
    private List<UserLeaderBoardBean> children;
    private int userId;
    private int colorBlue;
    /**
     * Denominator in the "rank/total" text; it stays 0 until setTotalCount is called.
     */
    private int totalCount;

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public MockLeaderBoardAdapter(Context context, List<UserLeaderBoardBean> children,
                                  int userId) {
        this.context = context;
        this.children = children;
        this.userId = userId;
        // Background for the current user's row.
        colorBlue = Color.parseColor("#c4e5eb");
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int ViewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.item_leader_board, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.position = position;

        final UserLeaderBoardBean child = children.get(position);
        // A null entry skips every setter, so the recycled row keeps whatever it showed before.
        if (child != null) {
            SupportUtil.loadUserImage(holder.itemView.getContext(),
                    child.getPhoto_url(), holder.ivMain, ResourceIds.DrawableIds.ic_user_default);
            String title = child.getName();
            // Null or empty names fall back to "User".
            if (SupportUtil.isEmptyOrNull(title)) {
                title = "User";
            }
            holder.tvTitle.setText(title);
            // For example, rank 4 with totalCount 120 shows "4/120".
            holder.tvRank.setText(child.getRank()+"/"+totalCount);
            holder.tvPoint.setText(child.getPoints() + "");
            // Both the title color and the background are set on every bind, so a recycled row
            // that was highlighted resets for other users.
            holder.tvTitle.setTextColor(child.getUser_id() == userId ? Color.BLACK :
                    ContextCompat.getColor(context, ResourceIds.ColorIds.text_color));
            holder.view.setBackgroundColor(child.getUser_id() == userId ? colorBlue : Color.TRANSPARENT);
        }
    }



    @Override
    public int getItemCount() {
        return children.size();
    }

    /**
     * Looks up the row's child views once, when the row is inflated, so binding does not search
     * for them again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        int position;
        TextView tvTitle, tvRank, tvPoint;
        ImageView ivMain;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.ViewIds.tv_title);
            tvRank = itemView.findViewById(ResourceIds.ViewIds.tv_rank);
            tvPoint = itemView.findViewById(ResourceIds.ViewIds.tv_point);
            ivMain = itemView.findViewById(ResourceIds.ViewIds.iv_main);
            view = itemView.findViewById(ResourceIds.ViewIds.v_item);
        }

    }

}
