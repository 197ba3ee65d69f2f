/*
 * Shows a list of MCQ test results in a RecyclerView, one row per MCQResultBean, and reports taps
 * back through OnCustomClick. onCreateViewHolder always builds an ArticleViewHolder.
 * onBindViewHolder fills it from the bean at that position and stores the position in the holder,
 * and the holder's click handler sends that stored position plus a click type to the callback. The
 * list passed to the constructor is kept by reference, so the caller must notify the adapter after
 * changing it. Rows for completed tests show score, time and a solution button, and other rows
 * show only the not-completed view.
 */
package com.landelio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.landelio.AppResources;
import com.landelio.bean.MCQResultBean;

import java.util.ArrayList;

public class MCQResultAdapter extends RecyclerView.Adapter<MCQResultAdapter.ViewHolder> {

    /**
     * Indexed directly by adapter position in both binding and click handling, so its size is what
     * getItemCount reports.
     */
    private ArrayList<MCQResultBean> resultBeen;
    private OnCustomClick onCustomClick;
    /**
     * Prefix for the category line; when empty or null, only the date is shown.
     */
    private String catName;

    public MCQResultAdapter(ArrayList<MCQResultBean> resultBeen, OnCustomClick onCustomClick, String catName) {
        this.resultBeen = resultBeen;
        this.onCustomClick = onCustomClick;
        this.catName = catName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ArticleViewHolder articleViewHolder = new ArticleViewHolder(LayoutInflater.from(parent
                .getContext()).inflate(AppResources.LayoutRes.itemMcqResult, parent, false), onCustomClick);
        return articleViewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Every holder built by onCreateViewHolder passes this check; holders of any other
        // ViewHolder subclass would be left unbound.
        if (holder instanceof ArticleViewHolder) {
            ArticleViewHolder articleViewHolder = (ArticleViewHolder) holder;
            MCQResultBean resultBean = resultBeen.get(position);

            // Saved so the click handler can report which row was tapped without asking the
            // adapter.
            articleViewHolder.position = position;
            articleViewHolder.title.setText(resultBean.getTitle().trim());
            // With catName "Physics" the line reads "Physics | " followed by the bean's date.
            if (!TextUtils.isEmpty(catName))
                articleViewHolder.category.setText(getValidString(catName + " | " + resultBean.getDate()));
            else
                articleViewHolder.category.setText(resultBean.getDate());
            // Visibilities are set in both branches because a recycled holder keeps whatever state
            // the row it last showed left behind.
            if (resultBean.isCompleted()) {
                // With 7 correct answers out of 10 questions, the score reads "7/10".
                articleViewHolder.score.setText(getValidString(resultBean.getCorrectAns() + "/" + resultBean.getNumberQue()));
                articleViewHolder.time.setText(resultBean.getTimeTaken());
                articleViewHolder.resultData.setVisibility(View.VISIBLE);
                articleViewHolder.notCompleted.setVisibility(View.GONE);
                articleViewHolder.btSolution.setVisibility(View.VISIBLE);
            } else {
                articleViewHolder.resultData.setVisibility(View.GONE);
                articleViewHolder.btSolution.setVisibility(View.GONE);
                articleViewHolder.notCompleted.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return resultBeen.size();
    }

    /**
     * Returns its argument unchanged.
     */
    private static String getValidString(String s) {
        return s;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        private ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnCustomClick {
        /**
         * Click types passed to onCustomItemClick: 0 for the test button, 1 for a tap on the whole
         * row, 2 for the solution button.
         */
        int TYPE_TEST = 0, TYPE_RESULT = 1, TYPE_SOLUTION = 2;
        void onCustomItemClick(int position, int cType);
    }

    private class ArticleViewHolder extends ViewHolder implements View.OnClickListener {
        /**
         * Written on every bind and read by onClick.
         */
        private int position;
        private TextView title, score, time, category;
        private View notCompleted, resultData, btSolution;
        private OnCustomClick onClick;

        private ArticleViewHolder(View itemView, OnCustomClick onClick) {
            super(itemView);
            this.onClick = onClick;
            title = itemView.findViewById(AppResources.IdRes.tvTitle);
            category = itemView.findViewById(AppResources.IdRes.tvCategory);
            score = itemView.findViewById(AppResources.IdRes.tvScore);
            time = itemView.findViewById(AppResources.IdRes.tvTime);
            notCompleted = itemView.findViewById(AppResources.IdRes.notCompleted);
            resultData = itemView.findViewById(AppResources.IdRes.resultData);

            itemView.setOnClickListener(this);
            btSolution = itemView.findViewById(AppResources.IdRes.btSolution);
            btSolution.setOnClickListener(this);
            itemView.findViewById(AppResources.IdRes.btTest).setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == AppResources.IdRes.btTest)
                onClick.onCustomItemClick(position, OnCustomClick.TYPE_TEST);
            else if (view.getId() == AppResources.IdRes.btSolution)
                onClick.onCustomItemClick(position, OnCustomClick.TYPE_SOLUTION);
            else {
                // A row tap on a test that is not completed sends nothing, so results open only
                // for finished tests.
                if (resultBeen.get(position).isCompleted())
                    onClick.onCustomItemClick(position, OnCustomClick.TYPE_RESULT);
            }
        }
    }
}
