/*
 * Binds category beans to rows of a layout the caller chooses, showing the trimmed name, an
 * optional view count and an image. The image is picked from a letter tile, a fixed resource, the
 * bean's drawable or a Picasso URL load. Each row's click reports only its adapter position to the
 * OnCustomClick listener, which must map it back to the list it supplied.
 */
package com.landelio.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.AppResources.DrawableRes;
import com.landelio.AppResources.IdRes;
import com.landelio.AppResources.StringRes;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.MCQUtil;

import java.util.ArrayList;
import java.util.Random;

public class MCQCategoryAdapter extends RecyclerView.Adapter<MCQCategoryAdapter.ViewHolder> {

    /**
     * When true, rows hide the image and show a colored tile with the first letter of the category
     * name.
     */
    private boolean isTextual = false;
    private MCQCallback.OnCustomClick onCustomClick;
    private ArrayList<MCQCategoryBean> categoryBeen;
    private int layoutRes;
    private final boolean isUseImageResId;
    private final int imageResId;

    /**
     * These are the tile background colors. An index is drawn at random on each bind, so a tile's
     * color can change when its row is rebound.
     */
    private String[] colors = {"#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b", "#417729", "#006c3b", "#7dcf51", "#00c26e"};
    private final boolean isViewsCountEnabled;

    public MCQCategoryAdapter(ArrayList<MCQCategoryBean> myList,
                              MCQCallback.OnCustomClick onCustomClick, int layoutRes, boolean isUseImageResId, int imageResId) {
        this.categoryBeen = myList;
        this.onCustomClick = onCustomClick;
        this.layoutRes = layoutRes;
        this.isUseImageResId = isUseImageResId;
        this.imageResId = imageResId;
        // The statistics flag is read once, so the view-count visibility follows the SDK setting
        // as it was when the adapter was built.
        isViewsCountEnabled = McqSdkManager.getInstance().isStatisticsEnabled();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
        // Every holder created here is an ArticleViewHolder, so the instanceof check in
        // onBindViewHolder passes for all of them.
        return new ArticleViewHolder(v, onCustomClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder myHolder = (ArticleViewHolder) holder;
            MCQCategoryBean allDataBean = categoryBeen.get(position);
            // The position is kept on the holder so that a click reports which bean was tapped.
            myHolder.position = position;
            myHolder.category.setText(allDataBean.getCategoryName().trim());
            // The view count appears only when statistics are enabled and the count is above zero,
            // using the bean's formatted count in the format string.
            if (isViewsCountEnabled && allDataBean.getViewCount() > 0) {
                myHolder.tvViewCount.setText(holder.itemView.getContext().getString(StringRes.viewCountFormat, allDataBean.getViewCountFormatted()));
                myHolder.tvViewCount.setVisibility(View.VISIBLE);
            } else {
                myHolder.tvViewCount.setVisibility(View.GONE);
            }
            // The image source is checked in this order: the letter tile, then the fixed
            // imageResId (when enabled and non-zero), then the bean's drawable when its URL is
            // empty or null, and otherwise the URL.
            if (isTextual) {
                myHolder.mainImage.setVisibility(View.GONE);
                myHolder.tvBack.setVisibility(View.VISIBLE);
                myHolder.tvBack.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                myHolder.tvBack.setText(getFilterString(allDataBean.getCategoryName()));
            } else if (isUseImageResId && imageResId != 0) {
                myHolder.mainImage.setImageResource(imageResId);
            } else if (MCQUtil.isEmptyOrNull(allDataBean.getImageUrl())) {
                myHolder.mainImage.setImageResource(allDataBean.getCategoryImage());
            } else {
                try {
                    // Picasso shows the placeholder while the URL loads. Any exception is only
                    // printed, and the row keeps its current image.
                    McqSdkManager.getInstance().getPicasso().load(allDataBean.getImageUrl()).placeholder(DrawableRes.placeholderImage).into(((ArticleViewHolder) holder).mainImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Returns the first character of the first space-separated word, e.g. "General Knowledge"
     * gives "G". Leading spaces are trimmed; an empty name makes charAt(0) throw.
     */
    private String getFilterString(String name) {
        name = name.trim();
        if (name.contains(" ")) {
            String[] split = name.split(" ");
            name = split[0];
        }
        return name.charAt(0) + "";
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {

        MCQCallback.OnCustomClick onClick;
        int position;
        TextView category;
        TextView tvBack;
        TextView tvViewCount;
        ImageView mainImage;

        ArticleViewHolder(View itemView, MCQCallback.OnCustomClick listener) {
            super(itemView);
            this.onClick = listener;
            category = itemView.findViewById(IdRes.tvCategory);
            tvBack = itemView.findViewById(IdRes.tvBack);
            mainImage = itemView.findViewById(IdRes.ivMainImage);
            tvViewCount = itemView.findViewById(IdRes.tvViewCount);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The listener receives the position stored at the last bind, not the bean.
            onClick.onCustomItemClick(position);
        }
    }

    /**
     * A minimal base holder type, so the adapter's generic type can stay independent of the
     * concrete row holder.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        ViewHolder(View itemView) {
            super(itemView);
        }
    }

    private int getRandomNum() {
        // A new Random is created on each call, and the result is used directly as an index into
        // colors.
        return new Random().nextInt(9);
    }
}
