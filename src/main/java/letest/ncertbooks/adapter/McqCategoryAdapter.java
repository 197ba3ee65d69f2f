/*
 * Shows VideoItem entries as cards with a colored initial letter, the title and, when enabled, a
 * download-state icon, and reports taps as indexes to an IndexCallback. It plugs into
 * NativeAdsListAdapter by passing the list and a native ad card layout to the superclass and
 * implementing its onAbstractCreateViewHolder and onAbstractBindViewHolder hooks. The
 * showDownloadIcon flag is fixed at construction. It decides both the icon's visibility when a
 * holder is created and whether the icon is updated on bind.
 */
package letest.ncertbooks.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.midanix.adapter.NativeAdsListAdapter;

import java.util.List;
import java.util.Random;

import letest.ncertbooks.IndexCallback;
import letest.ncertbooks.model2.VideoItem;

public class McqCategoryAdapter extends NativeAdsListAdapter {
    private List<VideoItem> items;
    private IndexCallback listener;
    private boolean showDownloadIcon;
    private String[] colors = {"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b", "#9c4274"};


    public McqCategoryAdapter(final List<VideoItem> list,
                              final IndexCallback listener, final boolean showDownloadIcon, final Activity activity) {
        super(activity, list, R.layout.ads_native_unified_card, null);
        this.items = list;
        this.listener = listener;
        this.showDownloadIcon = showDownloadIcon;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(final ViewGroup viewGroup, final int i) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adapter_mcq_category, viewGroup, false);
        return new CategoryViewHolder(inflate);
    }

    @Override
    protected void onAbstractBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CategoryViewHolder) {
            final CategoryViewHolder categoryViewHolder = (CategoryViewHolder) holder;
            // Stored for onClick, which passes it to onItemSelected.
            categoryViewHolder.position = position;
            // The header shows the title's first character, on a background colored at random from
            // colors on each bind.
            categoryViewHolder.headerText.setText("" + this.items.get(position).getTitle().charAt(0));
            categoryViewHolder.titleText.setText(this.items.get(position).getTitle());
            ((GradientDrawable) categoryViewHolder.headerText.getBackground()).setColor(Color.parseColor(this.colors[this.randomColorIndex()]));
            if (this.showDownloadIcon) {
                // Level 0 shows the download drawable; any other level shows the checkmark.
                categoryViewHolder.downloadedIcon.setImageResource(this.items.get(position).getLevel() == 0 ? R.drawable.download : R.drawable.checkmark);
            }
        }
    }

    private int randomColorIndex() {
        return new Random().nextInt(7);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position;
        TextView headerText;
        TextView titleText;
        ImageView downloadedIcon;

        public CategoryViewHolder(final View itemView) {
            super(itemView);
            this.headerText = itemView.findViewById(R.id.tv_header);
            this.titleText = itemView.findViewById(R.id.tv_title);
            this.downloadedIcon = itemView.findViewById(R.id.iv_downloaded);
            // Set once per holder, since the flag cannot change after construction.
            this.downloadedIcon.setVisibility(showDownloadIcon ? View.VISIBLE : View.GONE);
            itemView.setOnClickListener((View.OnClickListener) this);
        }

        public void onClick(final View view) {
            // Only the stored position is passed; the listener must resolve it to an item itself.
            McqCategoryAdapter.this.listener.onItemSelected(this.position);
        }
    }

}
