/*
 * Lists the title of each CatBean as a row, and a tap on a row reports the position it was last
 * bound to through OnCustomClick.
 */
package gk.lorrara.paid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.CatBean;

import java.util.List;

public class HelpSupportAdapter extends RecyclerView.Adapter<HelpSupportAdapter.ViewHolder> {
    private List<CatBean> children;
    private OnCustomClick onCustomClick;

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Updated on every bind so that a recycled holder reports its current row.
         */
        int position;
        TextView tvTitle;
        @Override
        public void onClick(View v) {
            onCustomClick.onCustomClick(position);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.ViewIds.tvTitle);
            itemView.setOnClickListener(this);
        }
    }

    public HelpSupportAdapter(List<CatBean> children, OnCustomClick onCustomClick) {
        this.children = children;
        this.onCustomClick = onCustomClick;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.itemHelpSupport, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.position = position;
        CatBean bean = children.get(position);
        // A null entry leaves the title as it was.
        if (bean != null) {
            holder.tvTitle.setText(bean.getTitle());
        }
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    /**
     * Receives the index of the tapped row in the list given to the constructor.
     */
    public interface OnCustomClick {
        void onCustomClick(int pos);
    }
}
