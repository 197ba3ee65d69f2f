/*
 * Lists DetailInfo test results with a title, a "subject | topic" line and, for completed entries,
 * the score and time plus a solution button. Each holder stores its bound position and reports
 * clicks to OnResultClickListener as a position and an action code: 0 for retake, 1 for tapping a
 * completed row, 2 for the solution button. The subject name passed to the constructor is shared
 * by every row.
 */
package letest.ncertbooks.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.model2.DetailInfo;

public class ResultAdapter extends RecyclerView.Adapter {
    private ArrayList<DetailInfo> results;
    private OnResultClickListener listener;
    private String subjectName;

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
        // The cast holds because createItemViewHolder only returns ResultViewHolder.
        this.bindViewHolder((BaseViewHolder) viewHolder, i);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
        return this.createItemViewHolder(viewGroup, i);
    }

    public ResultAdapter(final ArrayList<DetailInfo> results, final OnResultClickListener listener, final String subjectName) {
        this.results = results;
        this.listener = listener;
        this.subjectName = subjectName;
    }

    public BaseViewHolder createItemViewHolder(final ViewGroup viewGroup, final int i) {
        final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_result, viewGroup, false);
        return new ResultViewHolder(inflate, this.listener);
    }

    public void bindViewHolder(final BaseViewHolder baseViewHolder, final int i) {
        if (baseViewHolder instanceof ResultViewHolder) {
            final ResultViewHolder resultViewHolder = (ResultViewHolder) baseViewHolder;
            final DetailInfo detailInfo = this.results.get(i);
            resultViewHolder.position = i;
            resultViewHolder.titleText.setText(detailInfo.getSubject().trim());
            // For example, subjectName "Physics" and topic "Motion" give "Physics | Motion".
            resultViewHolder.categoryText.setText(this.subjectName + " | " + detailInfo.getTopic());
            if (detailInfo.isCompleted()) {
                // The score is sequence over depth, so 7 and 10 give "7/10"; the chapter field
                // fills the time text.
                resultViewHolder.scoreText.setText(detailInfo.getSequence() + "/" + detailInfo.getDepth());
                resultViewHolder.timeText.setText(detailInfo.getChapter());
                resultViewHolder.resultDataView.setVisibility(View.VISIBLE);
                // Each branch sets all three views, since a recycled holder may still show the
                // other state.
                resultViewHolder.notCompleteView.setVisibility(View.GONE);
                resultViewHolder.solutionButton.setVisibility(View.VISIBLE);
            } else {
                // Incomplete results hide the score block and the solution button and show the
                // not-complete marker instead.
                resultViewHolder.resultDataView.setVisibility(View.GONE);
                resultViewHolder.solutionButton.setVisibility(View.GONE);
                resultViewHolder.notCompleteView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return this.results.size();
    }

    class ResultViewHolder extends BaseViewHolder implements View.OnClickListener {
        OnResultClickListener listener;
        int position;
        TextView titleText;
        TextView categoryText;
        TextView scoreText;
        TextView timeText;
        View notCompleteView;
        View resultDataView;
        View solutionButton;

        public ResultViewHolder(final View itemView, final OnResultClickListener listener) {
            super(itemView);
            this.listener = listener;
            this.titleText = (TextView) itemView.findViewById(R.id.item_tv_title);
            this.categoryText = (TextView) itemView.findViewById(R.id.item_tv_cat);
            this.scoreText = (TextView) itemView.findViewById(R.id.item_tv_score);
            this.timeText = (TextView) itemView.findViewById(R.id.item_tv_time);
            this.notCompleteView = itemView.findViewById(R.id.item_tv_not_complete);
            this.resultDataView = itemView.findViewById(R.id.ll_result_data);
            itemView.setOnClickListener((View.OnClickListener) this);
            this.solutionButton = itemView.findViewById(R.id.bt_solution);
            this.solutionButton.setOnClickListener((View.OnClickListener) this);
            // The retake button has no field; its clicks share this handler and are told apart by
            // view id.
            itemView.findViewById(R.id.bt_retake).setOnClickListener(this);
        }

        public void onClick(final View view) {
            // Button ids are checked first; any other id is the row itself.
            if (view.getId() == R.id.bt_retake) {
                this.listener.onResultClick(this.position, 0);
            } else if (view.getId() == R.id.bt_solution) {
                this.listener.onResultClick(this.position, 2);
            } else if (ResultAdapter.this.results.get(this.position).isCompleted()) {
                this.listener.onResultClick(this.position, 1);
            }
        }
    }

    /**
     * Common base type for onBindViewHolder's cast and for createItemViewHolder's return type.
     */
    static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(final View view) {
            super(view);
        }
    }

    public interface OnResultClickListener {
        /**
         * p0 is the position and p1 the action code.
         */
        void onResultClick(final int p0, final int p1);
    }

}
