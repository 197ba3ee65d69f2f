/*
 * Binds a list of MCQMockHomeBean mock tests into rows of a NativeAdsListAdapter, which is given
 * the same list and a native-ad layout. onAbstractCreateViewHolder inflates one vocabulary row
 * layout, and onAbstractBindViewHolder fills that row from homeBeen. It sets the title, a category
 * label looked up by sub-category id, an image, a download icon and a status text. Row and icon
 * taps go through ArticleViewHolder to MCQCallback.OnClick with the bound position and a
 * TYPE_MCQ_* code. Binding the last list index asks onLoadMore for more data.
 */
package com.landelio.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;
import com.midanix.OnLoadMoreListener;
import com.landelio.AppResources.ColorRes;
import com.landelio.AppResources.DrawableRes;
import com.landelio.AppResources.IdRes;
import com.landelio.AppResources.LayoutRes;
import com.landelio.bean.MCQMockHomeBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MCQMockEnglishVocubAdapter extends NativeAdsListAdapter {

    private MCQCallback.OnClick onClick;
    private MCQCallback.OnLoadMore onLoadMore;
    /**
     * Same reference handed to the superclass constructor; bind reads items from it by position
     * after a size check.
     */
    private ArrayList<MCQMockHomeBean> homeBeen;
    /**
     * Status colours: colorResult and colorAttempt parse the same string, so Result and Attempt
     * rows share one text colour, while colorNotAttempt comes from a resource through the
     * activity.
     */
    private final int colorResume;
    private final boolean isUseImageResId;
    private int colorResult, colorNotAttempt;
    private final int colorAttempt;
    /**
     * Drawable used when isUseImageResId is set and this is non-zero, and also the last fallback
     * in loadDefaultImage when imageUrl is empty.
     */
    private int imageRes = 0;
    /**
     * Codes sent as the second argument of onCustomItemClick: ArticleViewHolder.onClick sends 1, 2
     * and 3 for views with the instruction, solution and rank ids, and 0 for anything else.
     */
    public static final int TYPE_MCQ_OPEN = 0;
    public static final int TYPE_MCQ_INSTRUCTION = 1;
    public static final int TYPE_MCQ_SOLUTION = 2;
    public static final int TYPE_MCQ_RANK = 3;
    private String imageUrl;
    /**
     * Sub-category id to label and to image URL. Either map may be null or empty; bind then hides
     * the label or falls back to loadDefaultImage.
     */
    private HashMap<Integer, String> categoryNames;
    private HashMap<Integer, String> categoryImages;

    public MCQMockEnglishVocubAdapter(Activity context, ArrayList<MCQMockHomeBean> data, MCQCallback.OnClick onClick,
            final MCQCallback.OnLoadMore onLoadMore, Activity activity,
            HashMap<Integer, String> categoryNames, HashMap<Integer, String> categoryImages,
            boolean isUseImageResId, int imageRes, final String imageUrl) {
        // The base adapter gets its own listener that forwards to onLoadMore only when one was
        // passed, so a null onLoadMore makes it do nothing.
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
        this.colorResume = Color.parseColor("#CC841B");
        this.colorResult = Color.parseColor("#558B44");
        this.colorAttempt = Color.parseColor("#558B44");
        this.colorNotAttempt = MCQUtil.getColor(ColorRes.notAttempted, activity);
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
        v = LayoutInflater.from(parent.getContext()).inflate(LayoutRes.mockEnglishVocabItem, parent, false);
        return new ArticleViewHolder(v, onClick);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            LinearLayout.LayoutParams params;
            Log.d("ContactAdapter", "position = " + position);
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;

            // Positions at or past the end of homeBeen leave the row untouched and go straight to
            // the load-more check.
            if (homeBeen.size() > position) {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                // Holders are recycled, so the margin is set on every bind. Only index 0 gets a
                // 32-pixel top gap; without the reset, a holder reused from index 0 would keep
                // that gap.
                if (position == 0) {
                    params.setMargins(0, 32, 0, 0);
                } else {
                    params.setMargins(0, 0, 0, 0);
                }
                holder.itemView.setLayoutParams(params);
                MCQMockHomeBean mcqMockBean = homeBeen.get(position);
                // Stored so a later click reports the position of the most recent bind of this
                // holder.
                viewHolder.position = position;
                viewHolder.title.setText(mcqMockBean.getTitle());

                // The label shows only when the map has a non-empty entry for this subCatId. In
                // every other case the view is set GONE, and the text colour is always the
                // not-attempted colour.
                if (categoryNames != null && categoryNames.size() > 0) {
                    String category = categoryNames.get(mcqMockBean.getSubCatId());

                    if (!MCQUtil.isEmptyOrNull(category)) {
                        viewHolder.category.setText(category);
                        viewHolder.category.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.category.setVisibility(View.GONE);
                    }
                    viewHolder.category.setTextColor(colorNotAttempt);
                } else {
                    viewHolder.category.setVisibility(View.GONE);
                }

                // Image choice, first match wins: the fixed imageRes when isUseImageResId is on
                // and imageRes is non-zero, then the URL mapped to this subCatId, then
                // loadDefaultImage. For example, isUseImageResId true with imageRes 0 still goes
                // on to the URL lookup.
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

                // A download value of 0 shows the not-downloaded icon and 1 the downloaded icon.
                // Any other value, such as 2 or -1, sets the downloaded icon but hides the view.
                switch (mcqMockBean.getDownload()) {
                    // Not downloaded
                    case 0:
                        handleDownloadUI(viewHolder, DrawableRes.notDownloaded, false);
                        break;
                    // Downloaded
                    case 1:
                        handleDownloadUI(viewHolder, DrawableRes.downloaded, false);
                        break;
                    default:
                        handleDownloadUI(viewHolder, DrawableRes.downloaded, true);
                        break;
                }

                // Runs after the download switch, so the icon set here replaces the one chosen
                // above, while the visibility set there is kept. Checks run in order: not
                // attempted, then synced gives Result, then resumable gives Resume, else Attempt.
                // A bean that is both synced and resumable shows Result.
                if (!mcqMockBean.isAttempted()) {
                    updateTestStatus(viewHolder, "Not Attempted", colorNotAttempt, DrawableRes.notDownloaded);
                } else {
                    if (mcqMockBean.isSync()) {
                        updateTestStatus(viewHolder, "Result", colorResult, DrawableRes.downloaded);
                    } else if (mcqMockBean.isResume()) {
                        updateTestStatus(viewHolder, "Resume", colorResume, DrawableRes.resume);
                    } else {
                        updateTestStatus(viewHolder, "Attempt", colorAttempt, DrawableRes.downloaded);
                    }
                }
            }
        }

        // Runs for every holder type, not only article rows. Binding index size-1 requests more:
        // with 20 items that is position 19. An empty list gives -1, which never matches, and each
        // rebind of the last row calls it again.
        if (this.onLoadMore != null) {
            // Here we are checking the items size.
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
     * Sets the icon, the status text and its colour together, so a recycled row never mixes
     * states.
     */
    private void updateTestStatus(ArticleViewHolder viewHolder, String status, int color, int resId) {
        viewHolder.download.setImageResource(resId);
        viewHolder.attempt.setText(status);
        viewHolder.attempt.setTextColor(color);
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
     * Looks up the row's child views once per inflation and turns clicks into onCustomItemClick
     * calls carrying the stored position.
     */
    private class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        private MCQCallback.OnClick onClick;
        private TextView title, attempt, category;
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
            // Both the whole row and the download icon route to onClick below, so the icon reports
            // whatever code its id maps to.
            itemView.setOnClickListener(this);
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
