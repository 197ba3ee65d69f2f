/*
 * Renders Category rows in a grid or list layout chosen per item by its category type. Each row
 * shows either a loaded image or a colored circle with a short text label, plus the title and an
 * optional view-count line. getItemViewType returns the item's category type, onCreateViewHolder
 * picks the grid layout for 1002 and the list layout for anything else, and onBindViewHolder
 * branches on that same type again. The adapter-wide viewType passed to the constructor only
 * changes how circle labels are built. Taps are forwarded as positions to the
 * ItemLongClickListener.
 */
package letest.ncertbooks.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;
import java.util.Random;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.callbacks.UiCallbacks.ItemLongClickListener;
import letest.ncertbooks.model2.Category;
import letest.ncertbooks.utils.SupportUtil;

public class ClassAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Palette for circle backgrounds; randomColorIndex picks the entry used on each bind.
     */
    private String[] colors = {"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b", "#9c4274"};
    private ArrayList<Category> classes;
    private Context context;
    private final int viewType;
    private ItemLongClickListener<Integer> listener;
    /**
     * Read once in the constructor, so the value is fixed for this adapter's lifetime.
     */
    private final boolean statsEnabled;

    public ClassAdapter(final Context context, final int viewType, final ArrayList<Category> classes, final ItemLongClickListener<Integer> listener, final int n) {
        this.viewType = viewType;
        this.classes = classes;
        this.context = context;
        this.listener = listener;
        this.statsEnabled = SupportUtil.isEnableStatsInCurrentFlavour(this.context);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // 1002 is the category type of grid items, as returned by getItemViewType.
        if (viewType == 1002) {
            final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.slot_grid_classes, viewGroup, false);
            viewHolder = new ClassViewHolder(inflate);
        } else {
            final View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.slot_list_classes, viewGroup, false);
            viewHolder = new ClassViewHolder(inflate2);
        }
        return viewHolder;
    }

    public int getItemViewType(final int index) {
        super.getItemViewType(index);
        // Because the item's category type doubles as the view type, RecyclerView only recycles
        // holders between items of the same type.
        return this.classes.get(index).getCategoryType();
    }

    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        if (viewHolder instanceof ClassViewHolder) {
            final ClassViewHolder classViewHolder = (ClassViewHolder) viewHolder;
            classViewHolder.position = i;
            final Category category = this.classes.get(i);
            if (category.getCategoryType() == 1002) {
                if (!TextUtils.isEmpty(category.getImage())) {
                    // The image loader fills iconView, and the circle color is set to 0, which is
                    // fully transparent, so only the image shows.
                    AppInitApplication.getAppInstance().getImageLoader().load(category.getImage()).into(classViewHolder.iconView);
                    ((GradientDrawable) classViewHolder.circleBackground.getBackground()).setColor(0);
                } else {
                    // For the three listed adapter types, or for titles made only of digits, the
                    // label is the title with its prefix removed. For example, "Class 10" gives
                    // "10", "10th" gives "10", and "12" stays "12". Otherwise the label is the
                    // first character, or "I" for an empty title.
                    if (this.viewType == 10268 || this.viewType == 10312 || this.viewType == 10749 || TextUtils.isDigitsOnly(category.getTitle())) {
                        // Show the title without its class prefix/suffix
                        classViewHolder.circleTextView.setText(this.removeSubstring(category.getTitle(), this.getClassPrefix(category.getTitle())));
                    } else {
                        classViewHolder.circleTextView.setText(TextUtils.isEmpty(category.getTitle()) ? "I" : ("" + category.getTitle().charAt(0)));
                    }
                    ((GradientDrawable) classViewHolder.circleBackground.getBackground()).setColor(Color.parseColor(this.colors[this.randomColorIndex()]));
                }
            } else {
                if (!TextUtils.isEmpty(category.getImage())) {
                    AppInitApplication.getAppInstance().getImageLoader().load(category.getImage()).into(classViewHolder.iconView);
                    ((GradientDrawable) classViewHolder.circleBackground.getBackground()).setColor(0);
                    // Visibility is restored here because the other branch hides iconView, and a
                    // recycled holder may still carry that state.
                    classViewHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    ((GradientDrawable) classViewHolder.circleBackground.getBackground()).setColor(Color.parseColor(this.colors[this.randomColorIndex()]));
                    // Hides the icon so the circle shows colored text only.
                    classViewHolder.iconView.setVisibility(View.GONE);
                    classViewHolder.circleTextView.setTextColor(Color.parseColor("#FFFFFF"));
                    if (category.getTitle().length() > 1) {
                        classViewHolder.circleTextView.setText(category.getTitle().substring(0, 1));
                    }
                }
            }
            classViewHolder.classTextView.setText(category.getTitle());

            // Needs stats enabled and a view count above zero; the text shown comes from
            // getExtraInfo, formatted through the views string resource.
            if (this.statsEnabled && category.getViewCount() > 0) {
                classViewHolder.viewCountView.setText(this.context.getString(R.string.views, category.getExtraInfo()));
                classViewHolder.viewCountView.setVisibility(View.VISIBLE);
            } else {
                classViewHolder.viewCountView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Picks the marker to strip: "D.T. ED - " if present, else "th" if present, else the default
     * "Class ". A null title gets the default. The checks run in order, so a title containing both
     * markers uses "D.T. ED - ".
     */
    private String getClassPrefix(final String text) {
        String s = "Class ";
        if (text != null) {
            if (text.contains("D.T. ED - ")) {
                s = "D.T. ED - ";
            } else if (text.contains("th")) {
                s = "th";
            }
        }
        return s;
    }

    @Override
    public int getItemCount() {
        return this.classes.size();
    }

    private int randomColorIndex() {
        // Returns 0 to 6 from a fresh Random, so a row's circle color can differ every time it is
        // rebound.
        return new Random().nextInt(7);
    }

    private String removeSubstring(final String s, final String target) {
        // String.replace removes every occurrence of target, not only the first.
        return s.replace(target, "");
    }

    public class ClassViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView circleTextView;
        private TextView classTextView;
        private View circleBackground;
        ImageView iconView;
        TextView viewCountView;
        public int position;

        ClassViewHolder(final View itemView) {
            super(itemView);
            this.circleTextView = itemView.findViewById(R.id.tv_class_circle_text);
            this.classTextView = itemView.findViewById(R.id.tv_class_text);
            this.circleBackground = itemView.findViewById(R.id.ll_circle_color);
            this.iconView = itemView.findViewById(R.id.iv_class_icon);
            this.viewCountView = itemView.findViewById(R.id.tv_view_count);
            itemView.setOnClickListener((View.OnClickListener) this);
        }

        public void onClick(final View view) {
            if (ClassAdapter.this.listener != null) {
                // A plain tap is reported through onItemLongClick with the bound position; a null
                // listener makes taps do nothing.
                ClassAdapter.this.listener.onItemLongClick(view, this.position);
            }
        }
    }
}
