/*
 * Lists test attempts with one result_list_item row per PaidResult, showing title, package title
 * and date. A status of 1 hides the status label and shows the bottom action bar; any other status
 * shows a Resume or Global Resume label and hides the bar. The primary action's text comes from
 * the constructor's title, and taps on the row or on either action reach OnCustomClick with the
 * row position and a click type.
 */
package gk.lorrara.paid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds.ColorIds;
import lorrara.paid.ResourceIds.LayoutIds;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.model.PaidResult;
import gk.lorrara.paid.util.SupportUtil;

import java.util.List;

public class PaidResultListAdapter extends RecyclerView.Adapter<PaidResultListAdapter.ViewHolder> {

    private List<PaidResult> lists;
    private OnCustomClick onCustomClick;
    private String title;

    public PaidResultListAdapter(List<PaidResult> list, OnCustomClick onCustomClick, String title) {
        lists = list;
        this.onCustomClick = onCustomClick;
        // This title becomes the primary action label on every row, set once when each holder is
        // created.
        this.title = title;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.result_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Stored so that onClick can report which list entry was tapped.
        holder.position = position;
        PaidResult result = lists.get(position);
        // A null entry skips all binding for that row.
        if (result != null) {
            holder.tvTitle.setText(result.getTitle());
            holder.tvPackageTitle.setText(result.getPackageTitle());
            holder.tvDate.setText(result.getDate());
            if (result.getStatus() == 1) {
                holder.tvStatus.setVisibility(View.GONE);
                holder.tvStatus.setBackgroundColor(SupportUtil.getColor(ColorIds.status_completed, holder.itemView.getContext()));
                holder.llBottom.setVisibility(View.VISIBLE);

            } else {
                holder.tvStatus.setVisibility(View.VISIBLE);
                // An unfinished attempt shows "Resume" with the practice color when it is a
                // practice test, and "Global Resume" with the global color otherwise.
                if (result.isPracticeTest()) {
                    holder.tvStatus.setText("Resume");
                    holder.tvStatus.setBackgroundColor(SupportUtil.getColor(ColorIds.status_practice, holder.itemView.getContext()));
                } else {
                    holder.tvStatus.setText("Global Resume");
                    holder.tvStatus.setBackgroundColor(SupportUtil.getColor(ColorIds.status_global, holder.itemView.getContext()));
                }
                holder.llBottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * Attaches one listener to the row and to both action views, so a single onClick serves all
     * three.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTitle, tvPackageTitle, tvDate, tvStatus;
        View llBottom;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ViewIds.tv_title);
            tvPackageTitle = itemView.findViewById(ViewIds.tv_package_title);
            tvDate = itemView.findViewById(ViewIds.tv_date);
            tvStatus = itemView.findViewById(ViewIds.tv_status);
            llBottom = itemView.findViewById(ViewIds.ll_bottom);
            ((TextView) itemView.findViewById(ViewIds.tv_primary_action)).setText(title);
            itemView.findViewById(ViewIds.tv_primary_action).setOnClickListener(this);
            itemView.findViewById(ViewIds.tv_secondary_action).setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        int position;

        /**
         * A tap on the row body and a tap on the primary action both report type 0, so a listener
         * cannot tell these two apart.
         */
        @Override
        public void onClick(View view) {
            // type 1 for the secondary action, 0 for any other click
            onCustomClick.onCustomClick(position, view.getId() == ViewIds.tv_secondary_action ? 1 : 0);
        }
    }

    /**
     * position is the index into the list passed to the constructor, and type is 1 for the
     * secondary action and 0 otherwise.
     */
    public interface OnCustomClick {
        void onCustomClick(int position, int type);
    }
}
