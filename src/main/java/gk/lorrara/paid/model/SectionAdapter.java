/*
 * Vertical list of sections, each row holding a horizontal RecyclerView of that section's packages
 * through PackageAdapter, with native ads mixed in by the NativeAdsListAdapter base. When slider
 * data is present, an extra first row holds a PaidSliderAdapter carousel and every other row
 * shifts down by one. That carousel advances every eight seconds through a Handler loop that runs
 * while the adapter is active and the row still shows the slider.
 */
package gk.lorrara.paid.model;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.PackageAdapter;
import gk.lorrara.paid.util.SupportUtil;

import java.util.List;

public class SectionAdapter extends NativeAdsListAdapter {
    private List<Child> children;
    private Activity activity;
    private String imagePath;
    private final boolean isSlider;
    List<PaidSlidersBean> slidersBeanList;
    int maxCount;
    private final int count;
    private boolean isActive = true;

    /**
     * Clearing this stops the auto-scroll at its next tick, and setting it back does not restart
     * it until row 0 is bound again.
     */
    public void setActive(boolean active) {
        isActive = active;
    }

    public SectionAdapter(Activity activity, List<Child> items, String imagePath, List<PaidSlidersBean> slidersBeanList) {
        super(activity, items, ResourceIds.LayoutIds.item_native_ad, null);
        this.activity = activity;
        this.children = items;
        this.imagePath = imagePath;

        this.slidersBeanList = slidersBeanList;
        this.isSlider = slidersBeanList != null && slidersBeanList.size() > 0;
        // The row count is fixed here from items.size(), plus one for the slider, and is not
        // recomputed if the list changes later; for 4 sections with sliders it is 5.
        int temp = items.size();
        if (isSlider) {
            temp++;
        }
        this.count = temp;
    }

    @Override
    public int getItemCount() {
        return count;
    }

    /**
     * With the slider first, row n shows children[n - 1] (or its ad).
     */
    @Override
    public int getItemViewType(int position) {
        return !isSlider ? super.getItemViewType(position) : position == 0 ? ITEM_NORMAL : super.getItemViewType(position - 1);
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.item_section, parent, false));
    }


    /**
     * Index of the slide last scrolled to; it persists across rebinds, so a new carousel continues
     * from the old position.
     */
    int countPos = 0;
    /**
     * Delay in milliseconds between slides, passed to Handler.postDelayed.
     */
    final int speedScroll = 8000;
    /**
     * Created with no Looper argument, so it posts to the looper of the thread that builds the
     * adapter.
     */
    final Handler handler = new Handler();

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;

            if (isSlider) {
                // With sliders present, the first row hosts the slider
                if (position == 0) {
                    holder1.tvTitle.setVisibility(View.GONE);
                    holder1.viewHeader.setVisibility(View.GONE);
                    PaidSliderAdapter slider = new PaidSliderAdapter(activity, slidersBeanList, imagePath);
                    holder1.recyclerView.setAdapter(slider);
                    maxCount = slidersBeanList.size();
                    // Each bind of row 0 replaces any earlier runnable on the same handler, so only
                    // one scroll loop runs.
                    startAutoScroll(holder1.recyclerView);
                    return;
                }
                holder1.viewHeader.setVisibility(View.VISIBLE);
                // Converts the row index to an index into children, so row 3 shows children[2],
                // and the holder keeps this shifted value for the view-all click.
                position = position - 1;
            }
            holder1.position = position;
            Child child = children.get(position);
            // Sections with no packages keep their row but hide the header and the list.
            if (child != null && child.getPackages() != null && child.getPackages().size() > 0) {
                holder1.viewHeader.setVisibility(View.VISIBLE);
                holder1.tvTitle.setVisibility(View.VISIBLE);
                holder1.tvTitle.setText(child.getTitle());
                // A fresh PackageAdapter is attached on each bind of a row that has packages.
                PackageAdapter adapter = new PackageAdapter(activity, child.getPackages(), imagePath, true);
                holder1.recyclerView.setAdapter(adapter);
                holder1.recyclerView.setVisibility(View.VISIBLE);
            } else {
                holder1.viewHeader.setVisibility(View.GONE);
                holder1.recyclerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each tick advances countPos and wraps it at maxCount, so with 3 slides it scrolls to 1, 2,
     * 0, 1 and so on, then reposts itself. The loop ends without reposting once the adapter is
     * inactive or the view's adapter is no longer a PaidSliderAdapter.
     */
    private void startAutoScroll(final RecyclerView recyclerView) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (recyclerView != null && isActive && recyclerView.getAdapter() instanceof PaidSliderAdapter) {
                    countPos = countPos + 1;
                    if (countPos >= maxCount) {
                        countPos = 0;
                    }
                    recyclerView.smoothScrollToPosition(countPos);
                    handler.postDelayed(this, speedScroll);
                }
            }
        };
        // Removes every pending callback and message on this handler, not only earlier scroll
        // runnables.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(runnable, speedScroll);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        RecyclerView recyclerView;
        TextView tvTitle, tvViewAll;
        View viewHeader;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            recyclerView = (RecyclerView) itemView.findViewById(ResourceIds.ViewIds.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
            tvTitle = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_title);
            tvViewAll = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_view_all);
            viewHeader = itemView.findViewById(ResourceIds.ViewIds.view_header);
            tvViewAll.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == ResourceIds.ViewIds.tv_view_all) {
                // Uses the children index saved during bind, which is already adjusted for the
                // slider row.
                SupportUtil.openExamDetail(activity, children.get(position).getId(), false);
            }
        }
    }
}
