/*
 * Shows a list of Category items in one of three layouts, picked once by the viewType given to the
 * constructor: 1 is a grid tile, 2 is a list row with an initial badge, and any other value is a
 * horizontal-scroll chip. Each row takes its colors from its position in a repeating cycle of
 * seven color, text-color and badge resources, applied through tintDrawable. Taps from all three
 * holders go to the single ItemLongClickListener with the tapped Category.
 */
package letest.ncertbooks.adapter;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.callbacks.UiCallbacks;
import letest.ncertbooks.model2.Category;

public class VideoCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * The same value is reported for every row, so a single adapter instance never mixes layouts.
     */
    private final int viewType;
    /**
     * Holds the reference passed in; binding and the click handlers index it by adapter position.
     */
    private ArrayList<Category> items;
    private final UiCallbacks.ItemLongClickListener<Category> clickListener;

    public VideoCardAdapter(Context context, int viewType, ArrayList<Category> items, UiCallbacks.ItemLongClickListener<Category> clickListener) {
        this.context = context;
        this.viewType = viewType;
        this.items = items;
        this.clickListener = clickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The result of super is discarded, and the constructor's viewType is returned for every
        // position.
        super.getItemViewType(position);
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // For example, 1 builds a grid holder, 2 a list holder, and 0 or 3 a scroll holder.
        if (viewType == 1)
            return new GridViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.slot_video_grid, parent, false));
        else
            if (viewType == 2)
                return new HeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.slot_video_list, parent, false));
            return new ScrollViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.slot_video_scroll, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Fetched before the holder type is checked, so a position outside items throws here for
        // every layout.
        Category item = items.get(position);
        if (holder1 instanceof ScrollViewHolder) {
            ScrollViewHolder holder = (ScrollViewHolder) holder1;
            holder.nameText.setText(item.getTitle());
            // Scroll chips tint the whole itemView background, not an inner layout.
            tintDrawable(holder.itemView.getBackground(), getPositionColor(position));
        } else if (holder1 instanceof GridViewHolder) {
            GridViewHolder holder = (GridViewHolder) holder1;
            try {

                // Only the first two words are shown, so "Class 10 Maths" shows "Class" over "10".
                // A title with a leading space gives an empty header. headerText is cleared on the
                // else branch, so a recycled holder does not keep its old header.
                if (item.getTitle().contains(" ")) {
                    // A title such as "Maths " contains a space, but split drops the trailing
                    // empty string, so split[1] throws after headerText has been set to "Maths";
                    // the catch below prints it and leaves nameText as it was.
                    String[] split = item.getTitle().split(" ");
                    holder.headerText.setText(split[0]);
                    holder.nameText.setText(split[1]);
                } else {
                    holder.headerText.setText("");
                    holder.nameText.setText(item.getTitle());
                }
                // Takes the text color from the same seven-step cycle as the background tint.
                holder.nameText.setTextColor(getPositionTextColor(position));

                tintDrawable(holder.background.getBackground(), getPositionColor(position));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (holder1 instanceof HeaderViewHolder) {
            HeaderViewHolder holder = (HeaderViewHolder) holder1;
            try {
                // Titles of length 0 or 1 set only nameText; the badge text is left as it was.
                if (item.getTitle().length() > 1) {
                    holder.headerText.setText(getInitial(item.getTitle()));
                    holder.nameText.setText(item.getTitle());
                } else {
                    holder.nameText.setText(item.getTitle());
                }
                // The badge gets a drawable resource from getPositionBackground and a matching
                // text color, rather than a tint.
                holder.headerText.setBackgroundResource(getPositionBackground(position));
                holder.headerText.setTextColor(getPositionTextColor(position));

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Returns "X" for null or empty titles, so the badge never reads an empty substring.
     */
    private String getInitial(String title) {
        if (!TextUtils.isEmpty(title)) {
            // Short ordinals lose their suffix: "10th" (length 4, ends in "th", has a digit) gives
            // "10", while "Maths" falls through to "M".
            if (title.length() < 5 && title.toLowerCase().endsWith("th") && hasDigit(title)) {
                return title.replace("th", "");
            }
            return title.substring(0, 1);
        }
        return "X";
    }

    /**
     * Stops at the first digit; null or empty content returns false.
     */
    public boolean hasDigit(String content) {
        boolean letterOrDigit = false;
        if (content != null && !content.isEmpty()) {
            for (char c : content.toCharArray()) {
                if (Character.isDigit(c)) {
                    letterOrDigit = true;
                    break;
                }
            }
        }
        return letterOrDigit;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * On Android Q (API 29) and later it uses BlendModeColorFilter, and earlier versions use the
     * PorterDuff overload; SRC_ATOP keeps the drawable's shape and alpha and replaces its color.
     * The drawable must not be null.
     */
    public static void tintDrawable(Drawable drawable, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable.setColorFilter(new BlendModeColorFilter(color, BlendMode.SRC_ATOP));
        } else {
            drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Position n maps to the color whose index is n mod 7 plus one: for example, 9 passes (9 - 2)
     * % 7 == 0 and gets color3, and 14 gets color1.
     */
    private int getPositionColor(int position) {
        int color;
        if (position % 7 == 0){
            color = context.getResources().getColor(R.color.color1);
        } else if (position == 1 || (position - 1) % 7 == 0) {
            color = context.getResources().getColor(R.color.color2);
        } else if (position == 2 || (position - 2) % 7 == 0) {
            color =  context.getResources().getColor(R.color.color3);
        } else if (position == 3 || (position - 3) % 7 == 0) {
            color =  context.getResources().getColor(R.color.color4);
        } else if (position == 4 || (position - 4) % 7 == 0) {
            color =  context.getResources().getColor(R.color.color5);
        } else if (position == 5 || (position - 5) % 7 == 0) {
            color =  context.getResources().getColor(R.color.color6);
        } else if (position == 6 || (position - 6) % 7 == 0) {
            color =  context.getResources().getColor(R.color.color7);
        } else
            color =  context.getResources().getColor(R.color.color1);

        return color;
    }

    /**
     * Uses the same cycle as getPositionColor, so position 9 gets colorText3 and matches its
     * tinted background.
     */
    private int getPositionTextColor(int position) {
        int color;
        if (position % 7 == 0){
            color = context.getResources().getColor(R.color.colorText1);
        } else if (position == 1 || (position - 1) % 7 == 0) {
            color = context.getResources().getColor(R.color.colorText2);
        } else if (position == 2 || (position - 2) % 7 == 0) {
            color =  context.getResources().getColor(R.color.colorText3);
        } else if (position == 3 || (position - 3) % 7 == 0) {
            color =  context.getResources().getColor(R.color.colorText4);
        } else if (position == 4 || (position - 4) % 7 == 0) {
            color =  context.getResources().getColor(R.color.colorText5);
        } else if (position == 5 || (position - 5) % 7 == 0) {
            color =  context.getResources().getColor(R.color.colorText6);
        } else if (position == 6 || (position - 6) % 7 == 0) {
            color =  context.getResources().getColor(R.color.colorText7);
        } else
            color =  context.getResources().getColor(R.color.colorText1);

        return color;
    }

    /**
     * Returns a drawable resource id, not a color. It follows the same cycle of 7.
     */
    private int getPositionBackground(int position) {
        // For example, position 7 gets bg_drawable1 and position 8 gets bg_drawable2.
        int backgroundRes;
        if (position % 7 == 0){
            backgroundRes = R.drawable.bg_drawable1;
        } else if (position == 1 || (position - 1) % 7 == 0) {
            backgroundRes = R.drawable.bg_drawable2;
        } else if (position == 2 || (position - 2) % 7 == 0) {
            backgroundRes =  R.drawable.bg_drawable3;
        } else if (position == 3 || (position - 3) % 7 == 0) {
            backgroundRes =  R.drawable.bg_drawable4;
        } else if (position == 4 || (position - 4) % 7 == 0) {
            backgroundRes =  R.drawable.bg_drawable5;
        } else if (position == 5 || (position - 5) % 7 == 0) {
            backgroundRes =  R.drawable.bg_drawable6;
        } else if (position == 6 || (position - 6) % 7 == 0) {
            backgroundRes =  R.drawable.bg_drawable7;
        } else
            backgroundRes =  R.drawable.bg_drawable1;

        return backgroundRes;
    }

    public class GridViewHolder extends RecyclerView.ViewHolder {

        private TextView headerText;
        private TextView nameText;
        private final LinearLayout background;

        GridViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.tv_header);
            nameText = itemView.findViewById(R.id.tv_name);
            background = itemView.findViewById(R.id.layout_bg);
            // The listener is attached once per holder and reads the position at click time, so it
            // stays correct after items move.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition returns NO_POSITION (-1) while the row is being removed,
                    // and such clicks are ignored. A normal click is reported through the
                    // long-click callback.
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION)
                        clickListener.onItemLongClick(view, items.get(position));
                }
            });
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView headerText;
        private TextView nameText;

        HeaderViewHolder(View itemView) {
            super(itemView);
            headerText = itemView.findViewById(R.id.tv_header);
            nameText = itemView.findViewById(R.id.tv_name);
            // Uses the same click rule as GridViewHolder: rows being removed are ignored, and a
            // normal tap goes to onItemLongClick.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION)
                        clickListener.onItemLongClick(view, items.get(position));
                }
            });
        }
    }

    public class ScrollViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;

        ScrollViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            // Uses the same click rule as the other two holders; it reads the current adapter
            // position, not the one from binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = getAdapterPosition();
                    if (clickListener != null && position != RecyclerView.NO_POSITION)
                        clickListener.onItemLongClick(view, items.get(position));
                }
            });
        }
    }

}
