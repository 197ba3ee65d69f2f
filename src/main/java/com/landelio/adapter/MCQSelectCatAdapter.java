/*
 * Lists MCQ categories for selection. Each MCQCategoryBean is bound to a row with a name, an
 * image, an optional checkbox and an optional play level, and row taps are forwarded to
 * OnCustomClick as a position. catSel is an array the caller owns; the adapter reads it only in
 * multi-select mode, so the caller updates it and then rebinds. setMultiSelect must be called
 * before rows are created, because the checkbox is made visible in the holder constructor and not
 * during binding.
 */
package com.landelio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.config.util.ConfigUtil;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQCategoryBean;
import com.landelio.util.MCQPreferences;

import java.util.ArrayList;

public class MCQSelectCatAdapter extends RecyclerView.Adapter<MCQSelectCatAdapter.ViewHolder> {

    private ArrayList<MCQCategoryBean> categoryBeen;
    private OnCustomClick onCustomClick;
    private boolean isMultiSelect = false;
    /**
     * Indexed by adapter position, so in multi-select mode it needs at least as many entries as
     * the category list.
     */
    private boolean[] catSel;
    /**
     * When non-empty, this single URL is loaded into every row in place of each category's own
     * image resource.
     */
    private String imageUrl;
    private final boolean isPlay;

    public MCQSelectCatAdapter(ArrayList<MCQCategoryBean> categoryBeen, OnCustomClick onCustomClick, boolean[] catSel, String imageUrl, boolean isPlay) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.catSel = catSel;
        this.imageUrl = imageUrl;
        this.isPlay = isPlay;
    }

    public void setMultiSelect(boolean multiSelect) {
        isMultiSelect = multiSelect;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent
                .getContext()).inflate(AppResources.LayoutRes.itemMcqSelectCategory, parent, false);
        return new ArticleViewHolder(v, onCustomClick);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            MCQCategoryBean categoryBean = categoryBeen.get(position);

            articleViewHolder.position = position;
            articleViewHolder.category.setText(categoryBean.getCategoryName().trim());
            // An empty or null URL falls back to the drawable resource id stored in the bean.
            if (ConfigUtil.isEmptyOrNull(imageUrl))
                articleViewHolder.mainImage.setImageResource(categoryBean.getCategoryImage());
            else {
                try {
                    // Any exception from the image loader is caught and printed, so a failure here
                    // does not stop the rest of the row from binding.
                    McqSdkManager.getInstance().getPicasso().load(imageUrl).placeholder(AppResources.DrawableRes.imagePlaceholder).into(articleViewHolder.mainImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (isMultiSelect) {
                articleViewHolder.checkBox.setChecked(catSel[position]);
            }
            // isPlay is final, so the level is either shown on every row or left as the layout
            // declares it. The level is read from MCQPreferences by category id on each bind.
            if (isPlay) {
                articleViewHolder.playLevel.setVisibility(View.VISIBLE);
                articleViewHolder.playLevel.setText("Current level : " + MCQPreferences.getPlayLevel(
                        holder.itemView.getContext(), categoryBean.getCategoryId()));
            }
        }
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCustomClick {
        void onCustomItemClick(int position);
    }

    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        private int position;
        private final TextView category;
        private final ImageView mainImage;
        private final CheckBox checkBox;
        private final TextView playLevel;
        /**
         * Called with the position saved during the last bind.
         */
        private final OnCustomClick onClick;

        public ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            category = itemView.findViewById(AppResources.IdRes.tvCatName);
            playLevel = itemView.findViewById(AppResources.IdRes.tvPlayLevel);
            mainImage = itemView.findViewById(AppResources.IdRes.ivCatImage);
            checkBox = itemView.findViewById(AppResources.IdRes.cbCatSelect);

            itemView.setOnClickListener(this);
            // Checked once per holder, when it is created.
            if (isMultiSelect)
                checkBox.setVisibility(View.VISIBLE);
        }

        @Override
        public void onClick(View view) {
            onClick.onCustomItemClick(position);
        }
    }
}
