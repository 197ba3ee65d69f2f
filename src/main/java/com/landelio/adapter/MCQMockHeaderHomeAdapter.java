/*
 * Binds a list of MCQMockHomeBean tests into rows of a NativeAdsListAdapter and declares its own
 * OnClick and OnLoadMore callback interfaces. onAbstractCreateViewHolder inflates one header-home
 * row layout. onAbstractBindViewHolder fills the title, an optional view count, the category
 * label, the image, the status text and a tinted download icon from homeBeen. The image options
 * imageUrl, imageRes and isUseImageResId have no constructor arguments and are set only through
 * setters, so they apply to rows bound after those calls. Taps reach OnClick with the bound
 * position and a TYPE_MCQ_* code, and binding the last index calls OnLoadMore.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.midanix.OnLoadMoreListener;
import com.landelio.AppResources;
import com.landelio.AppResources.ColorRes;
import com.landelio.AppResources.DrawableRes;
import com.landelio.AppResources.IdRes;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adapter with view counts support
 */
public class MCQMockHeaderHomeAdapter extends NativeAdsListAdapter {

    private MCQMockHeaderHomeAdapter.OnClick onClick;
    private MCQMockHeaderHomeAdapter.OnLoadMore onLoadMore;
    /**
     * Same reference handed to the superclass constructor; bind reads items from it by position
     * after a size check.
     */
    private ArrayList<MCQMockHomeBean> homeBeen;
    private final int colorResume;
    private boolean isUseImageResId;
    /**
     * colorQuiz and colorResult parse fixed strings; colorResume and colorNotAttempt come from
     * resources through the activity.
     */
    private final int colorQuiz, colorResult, colorNotAttempt;
    /**
     * Assigned twice in the constructor; the value kept is the one ContextCompat reads from
     * ColorRes.attempted.
     */
    private int colorAttempt;
    /**
     * With the default 0, the fixed-image branch in bind is skipped even after
     * setUseImageResId(true).
     */
    private int imageRes = 0;
    public static final int TYPE_MCQ_OPEN = 0;
    public static final int TYPE_MCQ_INSTRUCTION = 1;
    public static final int TYPE_MCQ_SOLUTION = 2;
    public static final int TYPE_MCQ_RANK = 3;
    private String imageUrl;
    private HashMap<Integer, String> categoryNames;
    private final HashMap<Integer, String> categoryImages;
    /**
     * Read once from McqSdkManager when the adapter is built; a later change to that setting is
     * not seen by this adapter.
     */
    private boolean isViewsCountEnabled;

    public MCQMockHeaderHomeAdapter(ArrayList<MCQMockHomeBean> data,
                                    MCQMockHeaderHomeAdapter.OnClick onClick,
                                    final MCQMockHeaderHomeAdapter.OnLoadMore onLoadMore,
                                    Activity activity, HashMap<Integer, String> categoryNames,
                                    HashMap<Integer, String> categoryImages) {
        // The base adapter gets its own listener that forwards to onLoadMore only when one was
        // passed.
        super(activity, data, AppResources.LayoutRes.nativeAdLayout, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (onLoadMore != null) {
                    onLoadMore.onCustomLoadMore();
                }
            }
        });
        this.homeBeen = data;
        this.onClick = onClick;
        this.onLoadMore = onLoadMore;
        this.categoryNames = categoryNames;
        this.categoryImages = categoryImages;
        colorQuiz = Color.parseColor("#FF9F21");
        colorResult = Color.parseColor("#217BFF");
        colorAttempt = MCQUtil.getColor(ColorRes.attemptedDefault, activity);
        colorAttempt = ContextCompat.getColor(activity, ColorRes.attempted);
        colorResume = MCQUtil.getColor(ColorRes.resume, activity);
        colorNotAttempt = MCQUtil.getColor(ColorRes.notAttempted, activity);

        // Initialize view counts setting
        this.isViewsCountEnabled = McqSdkManager.getInstance().isStatisticsEnabled();
    }

    /**
     * The image setters below change fields read during bind, so only rows bound after the call
     * pick up the new value.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setUseImageResId(boolean useImageResId) {
        isUseImageResId = useImageResId;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View v;
        // Every view type gets this same row layout; viewType is not read.
        v = LayoutInflater.from(parent.getContext()).inflate(AppResources.LayoutRes.mockHeaderHomeItem, parent, false);
        return new MCQMockHeaderHomeAdapter.ArticleViewHolder(v, onClick);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MCQMockHeaderHomeAdapter.ArticleViewHolder) {
            MCQMockHeaderHomeAdapter.ArticleViewHolder viewHolder = (MCQMockHeaderHomeAdapter.ArticleViewHolder) holder;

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
                    // statistics are off or the count is 0 or below, the view is hidden instead,
                    // which also clears what a recycled holder showed.
                    viewHolder.tvViewCount.setText(holder.itemView.getContext().getString(
                            AppResources.StringRes.viewCountFormat,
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
                // loadDefaultImage.
                if (isUseImageResId && imageRes != 0) {
                    viewHolder.mainImage.setImageResource(imageRes);
                } else {
                    if (categoryImages != null && categoryImages.size() > 0) {
                        // This local shadows the imageUrl field; the field is read only inside
                        // loadDefaultImage.
                        String imageUrl = categoryImages.get(mcqMockBean.getSubCatId());
                        if (!MCQUtil.isEmptyOrNull(imageUrl)) {
                            MCQUtil.loadUserImage(imageUrl, MCQUtil.getMockImageUrl(), viewHolder.mainImage,
                                    DrawableRes.placeholder);
                        } else {
                            loadDefaultImage(viewHolder.mainImage);
                        }
                    } else {
                        loadDefaultImage(viewHolder.mainImage);
                    }
                }

                // Checks run in order: synced gives Result, resumable gives Resume, any other
                // attempted bean gives Attempt, and an unattempted one gives Get Quiz. The same
                // colour also tints the download icon.
                if (mcqMockBean.isAttempted()) {
                    if (mcqMockBean.isSync()) {
                        updateTestStatus(viewHolder, "Result", colorResult);
                    } else if (mcqMockBean.isResume()) {
                        updateTestStatus(viewHolder, "Resume", colorResume);
                    } else {
                        updateTestStatus(viewHolder, "Attempt", colorAttempt);
                    }
                } else {
                    updateTestStatus(viewHolder, "Get Quiz", colorQuiz);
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
    private void updateTestStatus(MCQMockHeaderHomeAdapter.ArticleViewHolder viewHolder, String status, int color) {
        viewHolder.attempt.setText(status);
        viewHolder.attempt.setTextColor(color);
        viewHolder.download.setColorFilter(color);
    }

    /**
     * The boolean hides the icon when true and shows it when false.
     */
    private void handleDownloadUI(MCQMockHeaderHomeAdapter.ArticleViewHolder viewHolder, int resId, boolean visibility) {
        viewHolder.download.setImageResource(resId);
        viewHolder.download.setVisibility(visibility ? View.GONE : View.VISIBLE);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up the row's child views once per inflation, including the view-count text, and turns
     * clicks into onCustomItemClick calls.
     */
    private class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        private MCQMockHeaderHomeAdapter.OnClick onClick;
        private TextView title, attempt, category, tvViewCount;
        private int position;
        private ImageView mainImage, download;

        ArticleViewHolder(View itemView, MCQMockHeaderHomeAdapter.OnClick onClick) {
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
                onClick.onCustomItemClick(position, 2);
            } else if (id == IdRes.instruction) {
                onClick.onCustomItemClick(position, 1);
            } else if (id == IdRes.rank) {
                onClick.onCustomItemClick(position, 3);
            } else {
                onClick.onCustomItemClick(position, 0);
            }
        }
    }

    /**
     * The status argument carries one of the TYPE_MCQ_* values, 0 to 3, and pos is the position
     * stored at the last bind.
     */
    public interface OnClick {
        void onCustomItemClick(int pos, int status);
    }

    /**
     * Called directly by bind at the last index, and also wrapped in the OnLoadMoreListener handed
     * to the superclass.
     */
    public interface OnLoadMore {
        void onCustomLoadMore();
    }
}
