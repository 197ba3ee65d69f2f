/*
 * Binds MCQ category beans to item_select_cat rows and reports taps by position. Each row holder
 * keeps the position it was last bound to and forwards clicks to the listener. The owning screen
 * toggles entries in the shared boolean array and calls notifyDataSetChanged, after which
 * bindCategory copies the flags into the checkboxes. The selected array is the caller's own
 * reference, so the caller's changes show on the next bind.
 */
package letest.ncertbooks.mcq.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.landelio.bean.MCQCategoryBean;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import letest.ncertbooks.utils.SupportUtil;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private boolean[] selected;
    private ArrayList<MCQCategoryBean> categories;
    private OnCategoryClickListener listener;
    /**
     * When false, checkboxes stay hidden and their checked state is never written.
     */
    private boolean selectionEnabled = false;
    /**
     * When this is empty or null, each row shows its bean's image resource. Otherwise every row
     * loads this same URL through Picasso, with a placeholder shown until it loads.
     */
    private String imageUrl;


    public CategoryAdapter(ArrayList<MCQCategoryBean> categories,
                           OnCategoryClickListener listener,
                           boolean[] selectedCategory,
                           String imageUrl) {
        this.categories = categories;
        this.listener = listener;
        this.selected = selectedCategory;
        this.imageUrl = imageUrl;
    }

    public void setSelectionEnabled(boolean state) {
        this.selectionEnabled = state;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The second argument of onCreateViewHolder is the view type. It is ignored, so every row
        // gets a CategoryViewHolder.
        return createCategoryHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because createCategoryHolder only ever creates CategoryViewHolder
        // instances.
        bindCategory((PlainViewHolder) viewHolder, i);
    }

    @Override
    public int getItemCount() {
        // categories must be non-null.
        return categories.size();
    }

    public PlainViewHolder createCategoryHolder(ViewGroup parent, int position) {
        PlainViewHolder vh;
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_select_cat, parent, false);
        vh = new CategoryViewHolder(v, listener);
        return vh;
    }

    public void bindCategory(PlainViewHolder holder, int position) {
        if (holder instanceof CategoryViewHolder) {
            CategoryViewHolder holder1 = (CategoryViewHolder) holder;
            MCQCategoryBean category = categories.get(position);
            // Recycled holders move between positions, so the stored position is refreshed on
            // every bind.
            holder1.position = position;
            holder1.titleView.setText(category.getCategoryName().trim());

            if (SupportUtil.isEmptyOrNull(imageUrl)) {
                holder1.iconView.setImageResource(category.getCategoryImage());
            } else {
                Picasso.get().load(imageUrl).placeholder(R.drawable.exam_place_holder).into(holder1.iconView);
            }

            if (selectionEnabled) {
                // selected must be at least as long as categories, or this index fails.
                holder1.checkBox.setChecked(selected[position]);
            }

        }
    }


    class CategoryViewHolder extends PlainViewHolder implements View.OnClickListener {

        TextView titleView;
        ImageView iconView;
        CheckBox checkBox;
        /**
         * The position from the last bind, which is handed to the listener on a tap.
         */
        int position;
        OnCategoryClickListener listener;

        public CategoryViewHolder(View v, OnCategoryClickListener listener) {
            super(v);
            this.listener = listener;
            titleView = (TextView) v.findViewById(R.id.item_cat_tv);
            iconView = (ImageView) v.findViewById(R.id.item_cat_iv);
            checkBox = (CheckBox) v.findViewById(R.id.item_cat_cb);
            v.setOnClickListener(this);
            // selectionEnabled is read only here, at creation, so setSelectionEnabled must be
            // called before the adapter creates its holders.
            if (selectionEnabled) {
                checkBox.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onClick(View v) {
            listener.onCategoryClick(position);
        }
    }

    static class PlainViewHolder extends RecyclerView.ViewHolder {
        public PlainViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCategoryClickListener {
        /**
         * Receives the tapped row's adapter position.
         */
        void onCategoryClick(int noOfTIme);
    }
}
