/*
 * Feeds a RecyclerView of test-performance rows from one list of MCQTestEntity, where each
 * entity's item type picks one of four layouts: a test row, a chart, a summary or a header.
 * onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills it by checking
 * which holder class it received. Test rows send taps on the row, the retake button or the
 * solution button to the shared MCQCallback listener. spannableText builds the summary and chart
 * titles by colouring and bolding chosen words inside formatted resource strings.
 */
package com.landelio.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landelio.AppResources;
import com.landelio.bean.MCQTestEntity;
import com.landelio.listeners.MCQCallback;
import com.landelio.util.PerformanceHelper;
import com.landelio.util.chart.LineChartHelper;

import java.util.List;

public class MCQPerformanceTestListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given, not copied; every bind and click reads this same list, so it must stay in
     * step with what the adapter was last notified about.
     */
    private final List<MCQTestEntity> mList;
    private final Context context;
    private final MCQCallback.OnItemClickListener<MCQTestEntity> clickListener;
    /**
     * Resolved once here, so each bind reuses the colour instead of looking it up again.
     */
    private final int colorPrimary;

    public MCQPerformanceTestListAdapter(Context context, List<MCQTestEntity> list, MCQCallback.OnItemClickListener<MCQTestEntity> clickListener) {
        this.context = context;
        this.mList = list;
        this.clickListener = clickListener;
        colorPrimary = ContextCompat.getColor(context, AppResources.ColorRes.colorPrimary);

    }

    /**
     * The entity's own item type is returned unchanged, and onCreateViewHolder branches on it to
     * choose the layout and holder class.
     */
    @Override
    public int getItemViewType(int position) {
        return mList.get(position).getItemType();
    }

    // View types: 0 list item, 4 and 2 charts, 3 summary, anything else a header
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.LayoutRes.item_performance_test, viewGroup, false);
            return new ListViewHolder(view);
        } else if (viewType == 4) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.LayoutRes.item_performance_chart, viewGroup, false);
            return new ChartViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.LayoutRes.item_performance_test_chart, viewGroup, false);
            return new ChartViewHolder(view);
        } else if (viewType == 3) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.LayoutRes.item_performance_summary, viewGroup, false);
            return new SummaryViewHolder(view);
        }
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(AppResources.LayoutRes.item_performance_header, viewGroup, false);
        return new HeaderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        // The position counts every row type, not just test rows, because headers, charts and
        // summaries share this one list.
        MCQTestEntity performance = mList.get(position);
        if (viewHolder instanceof ListViewHolder) {
            ListViewHolder holder = (ListViewHolder) viewHolder;
            if (!TextUtils.isEmpty(performance.getTestName())) {
                holder.tvName.setText(performance.getTestName());
            } else {
                // The fallback number comes from the adapter position, so a test row at position 3
                // reads "Test 4" even when rows above it are headers.
                holder.tvName.setText("Test " + (position + 1));
            }
            String categoryName = performance.getTestCategoryName();
            if (!TextUtils.isEmpty(categoryName)) {
                holder.tvCategory.setText(categoryName + " | " + performance.getCreatedAt());
            } else {
                holder.tvCategory.setText(performance.getCreatedAt());
            }
            // With 7 correct, 10 total and 70 percent, this shows "7/10 (70%)".
            holder.tvScore.setText(performance.getCorrectQuestCount() + "/" + performance.getTotalQuestCount() + " (" + performance.getMarksPercent() + "%)");
            holder.tvTimeTaken.setText(performance.getTimeTakenFormatted());
            // Both bars take the same rating count and differ only in the boolean passed to
            // PerformanceHelper.
            holder.rbRating1.setRating(PerformanceHelper.getValidRating(performance.getRatingCount(), true));
            holder.rbRating2.setRating(PerformanceHelper.getValidRating(performance.getRatingCount(), false));
            // GONE is set explicitly because a recycled holder may still show the button from an
            // earlier, downloaded item.
            holder.btnRetake.setVisibility(performance.isDownloaded() ? View.VISIBLE : View.GONE);
        } else if (viewHolder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) viewHolder).tvHeader.setText(performance.getTestName());
        } else if (viewHolder instanceof SummaryViewHolder) {
            SummaryViewHolder holder = (SummaryViewHolder) viewHolder;
            holder.tvHeader.setText(performance.getTestName());
            // The highlighted word is the value plus " %", for example "72 %", so it is styled
            // only if the formatted resource text contains exactly that.
            holder.tvHighest.setText(spannableText(context.getString(AppResources.StringRes.performance_highest, performance.getPercentageHighest()), colorPrimary, performance.getPercentageHighest() + " %"));
            holder.tvAverage.setText(spannableText(context.getString(AppResources.StringRes.performance_average, performance.getPercentageAverage()), colorPrimary, performance.getPercentageAverage() + " %"));
            holder.tvLowest.setText(spannableText(context.getString(AppResources.StringRes.performance_lowest, performance.getPercentageLowest()), colorPrimary, performance.getPercentageLowest() + " %"));
            String msg = context.getString(AppResources.StringRes.performance_crossed, performance.getCrossedPercentageCount(), performance.getNumberOfTestCount());
            // Both counts are searched with indexOf, which finds the first match, so when the two
            // counts are equal, both spans land on the same first occurrence.
            holder.tvCrossed.setText(spannableText(msg, colorPrimary, performance.getCrossedPercentageCount() + "", performance.getNumberOfTestCount() + ""));
        } else if (viewHolder instanceof ChartViewHolder) {
            ChartViewHolder holder = (ChartViewHolder) viewHolder;
            SpannableString name;
            // Type 2 charts wrap the name in a title string with the name highlighted, while type
            // 4 charts show the bare name.
            if (performance.getItemType() == 2)
                name = spannableText(context.getString(AppResources.StringRes.performance_chart_title, performance.getTestName()), colorPrimary, performance.getTestName());
            else
                name = new SpannableString(performance.getTestName());
            holder.tvHeader.setText(name);
            // Holders are reused across positions, so the chart is released and rebuilt on each
            // bind, and its visibility is set on both branches.
            if (performance.getList() != null) {
                holder.lineChart.release();
                // The description is formatted with the average percentage and the number of data
                // points in the entity's list.
                String description = context.getString(AppResources.StringRes.performance_chart_description, performance.getPercentageAverage(), performance.getList().size());
                holder.lineChart.createLineData(performance.getList(), description);
                // Draws a reference line at the average percentage over the plotted points.
                holder.lineChart.addLimitLine(performance.getPercentageAverage());
                holder.lineChart.getChart().setVisibility(View.VISIBLE);
            } else {
                holder.lineChart.getChart().setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows; the other methods are only reached for positions below
        // this count.
        return mList == null ? 0 : mList.size();
    }


    /**
     * Non-static because onClick reads the enclosing adapter's mList and clickListener.
     */
    private class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView tvName, tvCategory, tvScore, tvTimeTaken;
        private final RatingBar rbRating1, rbRating2;
        private final Button btnRetake, btnSolution;

        private ListViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(AppResources.IdRes.tv_name);
            tvCategory = itemView.findViewById(AppResources.IdRes.tv_category);
            tvScore = itemView.findViewById(AppResources.IdRes.tv_score);
            tvTimeTaken = itemView.findViewById(AppResources.IdRes.tv_time_taken);
            rbRating1 = itemView.findViewById(AppResources.IdRes.rb_rating_1);
            rbRating2 = itemView.findViewById(AppResources.IdRes.rb_rating_2);
            btnRetake = itemView.findViewById(AppResources.IdRes.btn_retake);
            btnSolution = itemView.findViewById(AppResources.IdRes.btn_solution);
            // One listener serves the whole row and both buttons; onClick tells them apart by view
            // id.
            itemView.setOnClickListener(this);
            btnRetake.setOnClickListener(this);
            btnSolution.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns -1 (RecyclerView.NO_POSITION) while the item is being
            // removed or a layout is pending, and the upper bound covers a list that shrank, so
            // stale taps are dropped instead of indexing out of range.
            if (getAdapterPosition() < 0 || getAdapterPosition() >= mList.size())
                return;
            int id = v.getId();
            if (id == AppResources.IdRes.btn_retake) {
                clickListener.onRetakeClicked(v, mList.get(getAdapterPosition()));
            } else if (id == AppResources.IdRes.btn_solution) {
                clickListener.onSolutionClicked(v, mList.get(getAdapterPosition()));
            } else {
                clickListener.onItemClicked(v, mList.get(getAdapterPosition()));
            }
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;

        HeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(AppResources.IdRes.tv_header);
        }
    }

    public static class SummaryViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader, tvHighest, tvAverage, tvLowest, tvCrossed;

        SummaryViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(AppResources.IdRes.tv_header);
            tvHighest = itemView.findViewById(AppResources.IdRes.tv_highest);
            tvAverage = itemView.findViewById(AppResources.IdRes.tv_average);
            tvLowest = itemView.findViewById(AppResources.IdRes.tv_lowest);
            tvCrossed = itemView.findViewById(AppResources.IdRes.tv_crossed);
        }
    }

    /**
     * Shared by the type 2 and type 4 layouts; each holder owns one LineChartHelper built over its
     * item view, which binding later refills.
     */
    public static class ChartViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;
        private final LineChartHelper lineChart;

        ChartViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(AppResources.IdRes.tv_header);
            lineChart = new LineChartHelper(itemView);
        }
    }


    private String validValue(int value) {
        return "" + value;
    }

    /**
     * For each word, the first occurrence in the string is bolded, and it is also coloured when it
     * starts after position 0; spans run from that index for the word's length with no flags.
     */
    public SpannableString spannableText(String string, int color, String... words) {
        SpannableString spannable = new SpannableString(string);
        try {
            for (String word : words) {
                int index = string.indexOf(word);
                if (index > 0 && index < string.length()) {
                    spannable.setSpan(new ForegroundColorSpan(color), index, index + word.length(), 0 /* flags */);
                }
                spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + word.length(), 0 /* flags */);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return spannable;
    }

}
