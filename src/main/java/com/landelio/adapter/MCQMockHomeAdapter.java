/*
 * Binds a list of MCQMockHomeBean mock tests into rows of a NativeAdsListAdapter, taking image
 * options and category maps in its constructor. onAbstractCreateViewHolder inflates one home row
 * layout. onAbstractBindViewHolder fills the title, an optional view count, the category label,
 * the image, the status text and a tinted download icon from homeBeen. Taps go through
 * ArticleViewHolder to MCQCallback.OnClick with the bound position and a TYPE_MCQ_* code. Binding
 * the last list index asks onLoadMore for more data.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.midanix.OnLoadMoreListener;
import com.landelio.AppResources.ColorRes;
import com.landelio.AppResources.DrawableRes;
import com.landelio.AppResources.IdRes;
import com.landelio.AppResources.LayoutRes;
import com.landelio.AppResources.StringRes;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MCQMockHomeAdapter extends NativeAdsListAdapter {

    private MCQCallback.OnClick onClick;
    private MCQCallback.OnLoadMore onLoadMore;
    /**
     * Same reference handed to the superclass constructor; bind reads items from it by position
     * after a size check.
     */
    private ArrayList<MCQMockHomeBean> homeBeen;
    private final int colorResume;
    /**
     * isViewsCountEnabled is read once from McqSdkManager at construction, so a later change to
     * that setting is not seen by this adapter.
     */
    private final boolean isUseImageResId, isViewsCountEnabled;
    /**
     * All four status colours come from colour resources through the activity.
     */
    private int colorResult, colorNotAttempt;
    private final int colorAttempt;
    /**
     * Drawable used when isUseImageResId is set and this is non-zero, and also the last fallback
     * in loadDefaultImage when imageUrl is empty.
     */
    private int imageRes = 0;
    /**
     * Codes sent as the second argument of onCustomItemClick: 1, 2 and 3 for the instruction,
     * solution and rank ids, and 0 for any other view.
     */
    public static final int TYPE_MCQ_OPEN = 0;
    public static final int TYPE_MCQ_INSTRUCTION = 1;
    public static final int TYPE_MCQ_SOLUTION = 2;
    public static final int TYPE_MCQ_RANK = 3;
    private String imageUrl;
    private HashMap<Integer, String> categoryNames;
    private HashMap<Integer, String> categoryImages;

    public MCQMockHomeAdapter(Activity context, ArrayList<MCQMockHomeBean> data, MCQCallback.OnClick onClick,
                              final MCQCallback.OnLoadMore onLoadMore, Activity activity,
                              HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages,
                              boolean isUseImageResId, int imageRes, final String imageUrl) {
        // The base adapter gets its own listener that forwards to onLoadMore only when one was
        // passed.
        super(context, data, LayoutRes.nativeAdLayout, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (onLoadMore != null) {
                    onLoadMore.onCustomLoadMore();
                }
            }
        });
        this.imageUrl = imageUrl;
        this.imageRes = imageRes;
        this.homeBeen = data;
        this.onClick = onClick;
        this.isUseImageResId = isUseImageResId;
        this.onLoadMore = onLoadMore;
        this.categoryNames = categoryNames;
        this.categoryImages = categoryImages;
        this.colorAttempt = ContextCompat.getColor(activity, ColorRes.attempted);
        this.colorResume = MCQUtil.getColor(ColorRes.resume, activity);
        this.colorNotAttempt = MCQUtil.getColor(ColorRes.notAttempted, activity);
        this.colorResult = MCQUtil.getColor(ColorRes.result, activity);

        // Initialize view counts setting
        this.isViewsCountEnabled = McqSdkManager.getInstance().isStatisticsEnabled();
    }

    /**
     * Only rows bound after this call see the new map; rows already on screen keep their label
     * until they are bound again.
     */
    public void setCategoryNames(HashMap<Integer, String> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public void setCategoryImages(HashMap<Integer, String> categoryImages) {
        this.categoryImages = categoryImages;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Every view type gets this same row layout; viewType is not read.
        v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.mockHomeItem, parent, false);
        return new ArticleViewHolder(v, onClick);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;

            // Positions at or past the end of homeBeen leave the row untouched and go straight to
            // the load-more check.
            if (homeBeen.size() > position) {
                MCQMockHomeBean mcqMockBean = homeBeen.get(position);
                // Stored so a later click reports the position of the most recent bind of this
                // holder.
                viewHolder.position = position;
                viewHolder.title.setText(mcqMockBean.getTitle());

                // Handle view count display based on settings
                if (isViewsCountEnabled && mcqMockBean.getViewCount() > 0) {
                    // The formatted count is put into the StringRes.viewCountFormat template. If
                    // statistics are off or the count is 0 or below, the view is hidden, which
                    // also clears a recycled holder.
                    viewHolder.tvViewCount.setText(holder.itemView.getContext().getString(
                            StringRes.viewCountFormat,
                            mcqMockBean.getViewCountFormatted()
                    ));

                    viewHolder.tvViewCount.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvViewCount.setVisibility(View.GONE);
                }

                // When the map has entries, a missing or empty label clears the text rather than
                // hiding the view. When the map is null or empty, the label view is not changed
                // here.
                if (categoryNames != null && categoryNames.size() > 0) {
                    String category = categoryNames.get(mcqMockBean.getSubCatId());

                    if (!MCQUtil.isEmptyOrNull(category)) {
                        viewHolder.category.setText(category);
                    } else {
                        viewHolder.category.setText("");
                    }
                    viewHolder.category.setTextColor(colorNotAttempt);
                }

                // Image choice, first match wins: the fixed imageRes when isUseImageResId is on
                // and imageRes is non-zero, then the URL mapped to this subCatId, then
                // loadDefaultImage. For example, a flag of true with imageRes 0 still tries the
                // URL map.
                if (isUseImageResId && imageRes != 0) {
                    viewHolder.mainImage.setImageResource(imageRes);
                } else {
                    if (categoryImages != null && categoryImages.size() > 0) {
                        // This local shadows the imageUrl field; the field is read only inside
                        // loadDefaultImage.
                        String imageUrl = categoryImages.get(mcqMockBean.getSubCatId());
                        if (!MCQUtil.isEmptyOrNull(imageUrl)) {
                            MCQUtil.loadUserImage(imageUrl, MCQUtil.getMockImageUrl(), viewHolder.mainImage, DrawableRes.placeholder);
                        } else {
                            loadDefaultImage(viewHolder.mainImage);
                        }
                    } else {
                        loadDefaultImage(viewHolder.mainImage);
                    }
                }

                // Checks run in order: not attempted, then synced gives Result, then resumable
                // gives Resume, else Attempt. The same colour also tints the download icon.
                if (!mcqMockBean.isAttempted()) {
                    updateTestStatus(viewHolder, "Not Attempted", colorNotAttempt);
                } else {
                    if (mcqMockBean.isSync()) {
                        updateTestStatus(viewHolder, "Result", colorResult);
                    } else if (mcqMockBean.isResume()) {
                        updateTestStatus(viewHolder, "Resume", colorResume);
                    } else {
                        updateTestStatus(viewHolder, "Attempt", colorAttempt);
                    }
                }

                // Runs after the status step, and the tint set there stays on the ImageView when
                // this swaps its drawable. A value of 0 or 1 picks the matching home icon; any
                // other value sets the downloaded icon and hides it.
                switch (mcqMockBean.getDownload()) {
                    case 0:
                        handleDownloadUI(viewHolder, DrawableRes.notDownloadedHome, false);
                        break;
                    case 1:
                        handleDownloadUI(viewHolder, DrawableRes.downloadedHome, false);
                        break;
                    default:
                        handleDownloadUI(viewHolder, DrawableRes.downloadedHome, true);
                        break;
                }
            }
        }

        // Runs for every holder type. Binding index size-1 requests more: with 20 items that is
        // position 19. An empty list gives -1, which never matches.
        if (this.onLoadMore != null) {
            if (position == homeBeen.size() - 1) {
                this.onLoadMore.onCustomLoadMore();
            }
        }
    }

    /**
     * Adapter-wide fallback: loads the imageUrl field with the placeholder when it is non-empty,
     * and otherwise shows the imageRes resource.
     */
    private void loadDefaultImage(ImageView imageView) {
        if (MCQUtil.isEmptyOrNull(imageUrl)) {
            imageView.setImageResource(imageRes);
        } else {
            MCQUtil.loadUserImage(imageUrl, MCQUtil.getMockImageUrl(), imageView, DrawableRes.placeholder);
        }
    }

    /**
     * Tints the download icon with the status colour so the icon and the text always match.
     */
    private void updateTestStatus(ArticleViewHolder viewHolder, String status, int color) {
        viewHolder.attempt.setText(status);
        viewHolder.attempt.setTextColor(color);
        viewHolder.download.setColorFilter(color);
    }

    /**
     * The boolean hides the icon when true and shows it when false.
     */
    private void handleDownloadUI(ArticleViewHolder viewHolder, int resId, boolean visibility) {
        viewHolder.download.setImageResource(resId);
        viewHolder.download.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {
        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's child views once per inflation, including the view-count text, and turns
     * clicks into onCustomItemClick calls.
     */
    private class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        private MCQCallback.OnClick onClick;
        private TextView title, attempt, category, tvViewCount;
        private int position;
        private ImageView mainImage, download;

        ArticleViewHolder(View itemView, MCQCallback.OnClick onClick) {
            super(itemView);
            this.onClick = onClick;
            this.title = itemView.findViewById(IdRes.title);
            this.attempt = itemView.findViewById(IdRes.attempt);
            this.category = itemView.findViewById(IdRes.category);
            this.mainImage = itemView.findViewById(IdRes.mainImage);
            this.download = itemView.findViewById(IdRes.download);
            this.tvViewCount = itemView.findViewById(IdRes.viewCount);
            itemView.setOnClickListener(this);
            // Both the whole row and the download icon route to onClick below, so the icon reports
            // whatever code its id maps to.
            this.download.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // Ids are compared in order: solution, instruction, rank. Any other id, including the
            // row's own, reports TYPE_MCQ_OPEN (0).
            int id = v.getId();
            if (id == IdRes.solution) {
                // Solution
                onClick.onCustomItemClick(position, 2);
            } else if (id == IdRes.instruction) {
                // Instruction
                onClick.onCustomItemClick(position, 1);
            } else if (id == IdRes.rank) {
                // Rank
                onClick.onCustomItemClick(position, 3);
            } else {
                onClick.onCustomItemClick(position, 0);
            }
        }

    }

}
