/*
 * Shows a list of SubCategory items as rows with an icon and a title, and reports the tapped row's
 * SubCategory to the ItemClickListener given at construction. onBindViewHolder stores the position
 * in the holder, and the holder's click handler reads that position back to fetch the item from
 * the same list, so the list must not change without the adapter being notified.
 */
package letest.ncertbooks.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.List;

import letest.ncertbooks.callbacks.UiCallbacks.ItemClickListener;
import letest.ncertbooks.model2.SubCategory;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SubCategory> categories;
    private final ItemClickListener<SubCategory> listener;

    public CategoryAdapter(final List<SubCategory> categories, final ItemClickListener<SubCategory> itemClickListener) {
        this.categories = categories;
        this.listener = itemClickListener;
    }

    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.slot_home_ncert_sub_item, viewGroup, false);
        return new CategoryViewHolder(inflate);
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof CategoryViewHolder) {
            final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder;
            // Saved so onClick can look up the item; it is rewritten on every bind because holders
            // are recycled across positions.
            categoryViewHolder.position = i;
            final SubCategory subCategory = this.categories.get(i);
            categoryViewHolder.titleText.setText(subCategory.getTitle());
            // The value returned by getItemCount is used as a drawable resource id, so it has to
            // hold a valid resource id for the icon.
            categoryViewHolder.iconView.setImageResource(subCategory.getItemCount());
        }
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        ImageView iconView;
        TextView titleText;

        public void onClick(final View view) {
            // Reads the list at click time, so it returns whatever item sits at the stored
            // position now.
            listener.onItemClick(view, categories.get(position));
        }

        public CategoryViewHolder(final View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.iv_home_category);
            titleText = itemView.findViewById(R.id.tv_home_category);
            itemView.setOnClickListener(this);
        }
    }
}
