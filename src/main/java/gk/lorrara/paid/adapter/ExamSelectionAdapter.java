/*
 * Shows exam beans as rows with a title, a subscription switch and an image. The switch is checked
 * when the bean's hasSubscribe value is non-empty. The image URL is the base path given to the
 * constructor followed by the bean's image name. A tap on a row reports the row's bound position
 * to OnCustomClick.
 */
package gk.lorrara.paid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.ExamBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.List;

public class ExamSelectionAdapter  extends RecyclerView.Adapter<ExamSelectionAdapter.ViewHolder> {
    /**
     * This holder is an inner class because its click handler reaches the adapter's onCustomClick
     * field.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        ImageView ivTitle;
        TextView tvTitle;
        Switch aSwitch;
        @Override
        public void onClick(View v) {
            onCustomClick.onCustomClick(position);
        }

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.ViewIds.tvTitle);
            aSwitch = itemView.findViewById(ResourceIds.ViewIds.switchSubscribe);
            ivTitle = itemView.findViewById(ResourceIds.ViewIds.ivTitle);
            itemView.setOnClickListener(this);
        }
    }

    private List<ExamBean> children;
    private OnCustomClick onCustomClick;
    /**
     * Base path joined to each image name with no separator added, so it must already end with
     * one.
     */
    private String imagepath;

    public ExamSelectionAdapter(List<ExamBean> children, OnCustomClick onCustomClick, String appendPath) {
        this.children = children;
        this.onCustomClick = onCustomClick;
        imagepath=appendPath;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.itemExamSelection, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.position = position;
        ExamBean bean = children.get(position);
        // A null entry skips binding entirely.
        if (bean != null) {
            holder.tvTitle.setText(bean.getTitle());
            // The switch only shows state; no change listener is attached here, so toggling it
            // reports nothing.
            holder.aSwitch.setChecked(!SupportUtil.isEmptyOrNull(bean.getHasSubscribe()));
            // Images load only when both the base path and the image name are present, the full
            // URL being path followed by name; otherwise any pending load is cancelled and the placeholder is shown.
            if (!SupportUtil.isEmptyOrNull(imagepath) && !SupportUtil.isEmptyOrNull(bean.getImage())) {
                try {
                    Picasso picasso = Picasso.get();
                    if (picasso != null) {
                        picasso.load(imagepath + bean.getImage())
                                .placeholder(ResourceIds.DrawableIds.placeholder)
                                .into(holder.ivTitle);
                    }
                } catch (final Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Cancelling stops an earlier load started for this recycled holder from later
                // replacing the placeholder.
                Picasso.get().cancelRequest(holder.ivTitle);
                holder.ivTitle.setImageResource(ResourceIds.DrawableIds.placeholder);
            }
        }
    }


    @Override
    public int getItemCount() {
        return children.size();
    }

    public interface OnCustomClick {
        void onCustomClick(int pos);
    }
}
