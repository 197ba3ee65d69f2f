/*
 * Binds category beans into a layout chosen by the caller, either as image tiles or, after
 * setTextual(true), as colored letter tiles. In image mode, a bean with no image URL shows its
 * bundled drawable, and any other bean's URL is loaded with Picasso behind a placeholder. Textual
 * mode hides the image and shows the first character of the name's first word. That tile's
 * background is picked at random from colors on every bind, so a tile can change color when it is
 * rebound. A click on a tile reports its last bound position to OnCustomClick.
 */
package gk.lorrara.paid.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.bean.CategoryBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.Random;

public class CategoryListAdapter extends RecyclerView.Adapter<CategoryListAdapter.ViewHolder> {

    /**
     * Read during binding only, so it must be set before rows bind; setTextual does not notify.
     */
    private boolean isTextual = false;
    private ArrayList<CategoryBean> categoryBeen;
    private OnCustomClick onCustomClick;
    private int layoutRes;
    /**
     * Each entry is parsed with Color.parseColor when a textual tile binds.
     */
    private String[] colors = {"#add68a", "#64c195", "#73bd40", "#03a45e", "#569834", "#00864b", "#417729", "#006c3b", "#7dcf51", "#00c26e",};

    public CategoryListAdapter(ArrayList<CategoryBean> categoryBeen, OnCustomClick onCustomClick, int layoutRes) {
        this.categoryBeen = categoryBeen;
        this.onCustomClick = onCustomClick;
        this.layoutRes = layoutRes;
    }

    public void setTextual(boolean textual) {
        isTextual = textual;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        // Every holder created here is an ArticleViewHolder, so the instanceof check in
        // onBindViewHolder passes for all of them.
        return new ArticleViewHolder(view, onCustomClick);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder viewHolder = (ArticleViewHolder) holder;
            CategoryBean bean = categoryBeen.get(position);
            viewHolder.position = position;
            viewHolder.category.setText(bean.getCategoryName().trim());
            if (isTextual) {
                viewHolder.mainImage.setVisibility(View.GONE);
                viewHolder.tvBack.setVisibility(View.VISIBLE);
                // A new random index is drawn on each bind, so the same category can show
                // different colors after scrolling.
                viewHolder.tvBack.setBackgroundColor(Color.parseColor(colors[getRandomNum()]));
                viewHolder.tvBack.setText(getFilterString(bean.getCategoryName()));
            } else {
                if (SupportUtil.isEmptyOrNull(bean.getImageUrl())) {
                    // Without a URL the bean's drawable resource id is shown directly.
                    viewHolder.mainImage.setImageResource(bean.getCategoryImage());
                } else {
                    if (viewHolder != null && viewHolder.itemView != null && viewHolder.itemView.getContext() != null) {
                        try {
                            Picasso picasso = Picasso.get();
                            if (picasso != null) {
                                picasso.load(bean.getImageUrl())
                                        .placeholder(ResourceIds.DrawableIds.placeholder)
                                        .into(((ArticleViewHolder) holder).mainImage);
                            }
                        } catch (final Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }


        }

    }

    /**
     * Example: "  General Science" is trimmed to "General Science", split to "General", and
     * returns "G"; a single word such as "History" gives "H". The name must not be blank, because
     * charAt(0) throws on an empty string.
     */
    private String getFilterString(String categoryName) {
        categoryName = categoryName.trim();
        if (categoryName.contains(" ")) {
            categoryName = categoryName.split(" ")[0];
        }
        return categoryName.charAt(0) + "";
    }

    @Override
    public int getItemCount() {
        return categoryBeen.size();
    }

    /**
     * Returns 0 to 8, used as an index into colors.
     */
    private int getRandomNum() {
        Random r = new Random();
        return r.nextInt(9);
    }

    class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        int position;
        TextView category, tvBack;
        OnCustomClick onClick;
        ImageView mainImage;

        public ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            category = itemView.findViewById(ResourceIds.ViewIds.tvCategory);
            tvBack = itemView.findViewById(ResourceIds.ViewIds.tvBack);
            mainImage = itemView.findViewById(ResourceIds.ViewIds.ivMainImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Reports the position stored at the holder's last bind.
            onClick.onCustomItemClick(position);
        }
    }

    /**
     * This empty holder is the adapter's declared holder type; all real rows use the
     * ArticleViewHolder subclass.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);

        }
    }

    public interface OnCustomClick {
        void onCustomItemClick(int pos);
    }

}
