/*
 * Shows one history entry (HistoryModelResponse) in a RecyclerView row and handles taps on the row
 * and on its delete button. bind or bindWithDeleteVisibility must run before clicks do anything,
 * because onClick returns when no model is stored. When listClickListener is set, both kinds of
 * tap are handed to it. Otherwise a delete runs TaskDeleteHistory and then asks deleteListener to
 * drop the row, and a row tap turns the model's JSON into an MCQTestProperty and starts the test
 * through McqSdkManager.
 */
package com.landelio.adapter.history;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.landelio.AppResources;
import com.landelio.McqSdkManager;
import com.landelio.bean.MCQTestProperty;
import com.landelio.listeners.MCQCallback;
import com.landelio.tasks.TaskDeleteHistory;

public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private HistoryModelResponse model;
    public TextView titleView, subtitleView, dateView, typeView, stateView, viewCountView;
    public View deleteButton;
    private Response.OnDeleteListener deleteListener;
    private Response.OnListClickListener<HistoryModelResponse> listClickListener;

    public HistoryViewHolder(View itemView, Response.OnDeleteListener deleteListener) {
        super(itemView);
        this.deleteListener = deleteListener;
        bindViews(itemView);
        // Initial visibility only; bindWithDeleteVisibility sets it again on every bind.
        deleteButton.setVisibility(deleteListener == null ? View.GONE : View.VISIBLE);
    }

    private void bindViews(View itemView) {
        titleView = itemView.findViewById(AppResources.IdRes.tvHistoryTitle);
        subtitleView = itemView.findViewById(AppResources.IdRes.tvHistorySubTitle);
        dateView = itemView.findViewById(AppResources.IdRes.tvHistoryDate);
        stateView = itemView.findViewById(AppResources.IdRes.tvHistoryState);
        typeView = itemView.findViewById(AppResources.IdRes.tvHistoryType);
        viewCountView = itemView.findViewById(AppResources.IdRes.tvHistoryViewCount);
        deleteButton = itemView.findViewById(AppResources.IdRes.historyDelete);

        itemView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Ignores taps that arrive before the first bind.
        if (model == null)
            return;

        if (view.getId() == AppResources.IdRes.historyDelete) {
            if (listClickListener != null)
                listClickListener.onDeleteClicked(view, getAdapterPosition(), model);
            else
                new TaskDeleteHistory(view.getContext(), model, new MCQCallback() {
                    @Override
                    public void onCallback(Object object) {
                        removeFromList((Boolean) object);
                    }

                    public void removeFromList(Boolean isDelete) {
                        // getAdapterPosition returns -1 when the holder is no longer tied to an
                        // adapter item, so removal is skipped for a row that is already gone.
                        if (deleteListener != null && getAdapterPosition() >= 0)
                            deleteListener.onRemoveItemFromList(getAdapterPosition());
                    }
                }).execute();
        } else {
            if (listClickListener != null)
                listClickListener.onItemClicked(view, model);
            else {
                // The anonymous TypeToken subclass carries the MCQTestProperty type so the JSON
                // can be converted into it.
                MCQTestProperty testProperty = model.getJsonModel(new TypeToken<MCQTestProperty>() {
                });
                // item type 4 opens the test in solution mode
                if (model.getItemType() == 4)
                    testProperty.setSolution(true);
                McqSdkManager.getInstance().startTest(view.getContext(), testProperty);
            }
        }
    }

    /**
     * Shows the delete button only when a delete listener was passed to the constructor.
     */
    public void bind(HistoryModelResponse model) {
        bindWithDeleteVisibility(model, deleteListener != null);
    }

    /**
     * Sets every view each time because holders are recycled and would otherwise keep another
     * entry's text and visibility.
     */
    public void bindWithDeleteVisibility(HistoryModelResponse model, boolean showDelete) {
        this.model = model;

        titleView.setText(model.getTitle());
        if (!TextUtils.isEmpty(model.getSubTitle())) {
            subtitleView.setText(model.getSubTitle());
            subtitleView.setVisibility(View.VISIBLE);
        }
        else subtitleView.setVisibility(View.INVISIBLE);
        dateView.setText(model.getFormattedDate());
        if (!TextUtils.isEmpty(model.getItemState())) {
            stateView.setText(model.getItemState());
            stateView.setVisibility(View.VISIBLE);
        }
        else stateView.setVisibility(View.GONE);
        // The type label is the fixed text "MCQ" for every entry.
        typeView.setText("MCQ");
        if (!TextUtils.isEmpty(model.getViewCountFormatted())) {
            // The formatted count is inserted into the historyViewCountFormat string resource.
            viewCountView.setText(itemView.getContext().getString(AppResources.StringRes.historyViewCountFormat, model.getViewCountFormatted()));
            viewCountView.setVisibility(View.VISIBLE);
        }
        else viewCountView.setVisibility(View.GONE);
        deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
    }
}
