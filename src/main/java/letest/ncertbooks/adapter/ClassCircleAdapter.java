/*
 * Shows Category items in a RecyclerView as circles with a shortened title, with the full title
 * below, and reports taps back to the host. getItemViewType gives type 2 to items whose category
 * id is -10, and onCreateViewHolder fills those rows with an empty RelativeLayout; every other row
 * inflates list_classes. onBindViewHolder chooses the circle text and look from the layoutType
 * given at construction. It also stores the bound position in the holder so the holder's click
 * handler can report it. Clicks go to OnItemClickListener2, and also to OnItemSelectedListener
 * once setSpan has set a positive span.
 */
package letest.ncertbooks.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;
import java.util.Random;

import letest.ncertbooks.model2.Category;

public class ClassCircleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<Category> items;
    private boolean compactMode;
    private Activity activity;
    private int layoutType;
    private OnItemClickListener2 itemClickListener;
    /**
     * Background colours for layoutType 2 and 3 circles; only the indexes returned by
     * randomColorIndex are ever read.
     */
    private String[] colorPalette = {"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b", "#9c4274"};

    private OnItemSelectedListener itemSelectedListener;
    /**
     * Stays 0 until setSpan is called, and while it is 0 onItemSelected never fires.
     */
    private int span;

    public ClassCircleAdapter(ArrayList<Category> items, Activity activity, OnItemClickListener2 itemClickListener, int layoutType, boolean compactMode) {
        this.items = items;
        this.activity = activity;
        this.itemClickListener = itemClickListener;
        this.layoutType = layoutType;
        this.compactMode = compactMode;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.itemSelectedListener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder returnView = null;
        if (viewType == 1) {
            View itemLayoutView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.list_classes, parent, false);
            returnView = new ClassCircleViewHolder(itemLayoutView);
        } else {
            returnView = new PlaceholderViewHolder(new RelativeLayout(parent.getContext()));
        }

        return returnView;
    }

    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // A null list, or a position past the end of the list, falls to type 1 and gets a normal
        // class row.
        return items != null && items.size() > position && items.get(position).getCategoryId() == -10 ? 2 : 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof ClassCircleViewHolder) {
            ((ClassCircleViewHolder) holder).position = position;
            // Non-compact rows hide the icon and draw the circle text in white over the coloured
            // circle.
            if (!compactMode) {
                ((ClassCircleViewHolder) holder).icon.setVisibility(View.GONE);
                ((ClassCircleViewHolder) holder).circleText.setTextColor(Color.parseColor("#FFFFFF"));

            }

            // Type 2 strips the prefix chosen by extractPrefix, so "Class 10" shows "10" in the
            // circle. The GradientDrawable cast requires ll_circle_color's background to be a
            // GradientDrawable, or it throws ClassCastException. Types 2 and 3 pick a new random
            // colour on every bind, so a row's colour can change when it scrolls back into view.
            if (layoutType == 2) {
                ((ClassCircleViewHolder) holder).circleText.setText(removeSubstring(items.get(position).getTitle(), extractPrefix(items.get(position).getTitle())));
                ((GradientDrawable) ((ClassCircleViewHolder) holder).circleColor.getBackground()).setColor(Color.parseColor(colorPalette[randomColorIndex()]));
            } else if (layoutType == 3) {
                ((ClassCircleViewHolder) holder).circleText.setText(removeSubstring(items.get(position).getTitle(), "Year "));
                ((GradientDrawable) ((ClassCircleViewHolder) holder).circleColor.getBackground()).setColor(Color.parseColor(colorPalette[randomColorIndex()]));
            } else if (layoutType == 1) {
                ((ClassCircleViewHolder) holder).circleColor.setBackground(loadBooksDrawable());
                ((ClassCircleViewHolder) holder).circleText.setTextColor(activity.getResources().getColor(R.color.colorPrimaryDark));
                ((ClassCircleViewHolder) holder).circleText.setText(removeSubstring(items.get(position).getTitle(), "कक्षा "));
            } else {
                ((ClassCircleViewHolder) holder).circleColor.setVisibility(View.GONE);
            }
            ((ClassCircleViewHolder) holder).classText.setText(items.get(position).getTitle());
        }
    }

    /**
     * Chooses which label to strip from a title. "D.T. ED - " is checked before "कक्षा ", so it
     * wins when both appear. Anything else, including a null title, gives "Class ".
     */
    private String extractPrefix(String title) {
        String prefix = "Class ";
        if (title != null) {
            if (title.contains("D.T. ED - ")) {
                prefix = "D.T. ED - ";
            } else if (title.contains("कक्षा ")) {
                prefix = "कक्षा ";
            }
        }
        return prefix;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private int randomColorIndex() {
        // Returns 0 to 6 inclusive, using a new Random on each call.
        return new Random().nextInt(7);
    }

    public class ClassCircleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView circleText;
        private TextView classText;
        private View circleColor;
        public ImageView icon;

        /**
         * Written on every bind, so it holds the position this holder was last bound to, and that
         * is the value the click handler reports.
         */
        public int position;

        public ClassCircleViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            circleText = itemLayoutView.findViewById(R.id.tv_class_circle_text);
            classText = itemLayoutView.findViewById(R.id.tv_class_text);
            circleColor = itemLayoutView.findViewById(R.id.ll_circle_color);
            icon = itemLayoutView.findViewById(R.id.iv_class_icon);
            itemLayoutView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position);
            }

            if (itemSelectedListener != null && span > 0) {
                itemSelectedListener.onItemSelected(position, span);
            }
        }
    }

    /**
     * String.replace removes every occurrence, not only a leading one; for example, "Class 10"
     * with "Class " gives "10".
     */
    private String removeSubstring(String sourceString, String substring) {
        return sourceString.replace(substring, "");
    }

    /**
     * Empty row used for items whose category id is -10; nothing is bound into it.
     */
    class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout container;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView;
        }
    }

    private Drawable loadBooksDrawable() {

        // From API 21 the drawable is resolved with the activity's theme; older versions use the
        // overload that takes no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return activity.getResources().getDrawable(R.drawable.books, activity.getTheme());
        } else {

            return activity.getResources().getDrawable(R.drawable.books);
        }

    }

    public interface OnItemClickListener2 {
        void onItemClick(int position);
    }


    public interface OnItemSelectedListener {
        void onItemSelected(int position, int span);
    }
}
