/*
 * Shows one history entry in a RecyclerView row and handles taps on the row and on its delete
 * control. bindWithDeleteVisibility stores the entry and fills the text views, and onClick later
 * acts on that stored entry. When a list click listener is set, clicks go to it; otherwise a
 * delete runs TaskDeleteHistory and a row tap opens the entry in the PDF viewer. The delete
 * listener passed to the constructor decides whether the delete button shows, and it receives the
 * adapter position after a successful delete.
 */
package com.pelvivik.model.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.helper.util.BaseUtil;
import com.pelvivik.AppResources;
import com.pelvivik.PdfViewerManager;
import com.pelvivik.model.PDFModel;
import com.pelvivik.task.TaskDeleteHistory;
import com.pelvivik.util.PDFCallback;

/**
 * Wrap history item and set on list
 */

public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView titleView;
    public TextView subtitleView;
    public TextView timeView;
    public TextView pagesView;
    public TextView typeView;
    public TextView viewCountView;

    public View deleteButton;

    private HistoryModelResponse model;
    private Response.OnListClickListener<HistoryModelResponse> itemClickListener;
    private Response.OnDeleteListener deleteListener;

    public HistoryViewHolder(View itemView, Response.OnDeleteListener deleteListener) {
        super(itemView);
        this.deleteListener = deleteListener;
        bindViews(itemView);
        // This must follow bindViews, which assigns deleteButton; without a delete listener the
        // button is hidden.
        deleteButton.setVisibility(deleteListener == null ? View.GONE : View.VISIBLE);
    }

    private void bindViews(View view) {
        titleView = view.findViewById(AppResources.IdRes.tv_title);
        subtitleView = view.findViewById(AppResources.IdRes.tv_subtitle);
        timeView = view.findViewById(AppResources.IdRes.tv_time);

        pagesView = view.findViewById(AppResources.IdRes.tv_pages);
        typeView = view.findViewById(AppResources.IdRes.tv_type);
        viewCountView = view.findViewById(AppResources.IdRes.tv_view_count);

        deleteButton = view.findViewById(AppResources.IdRes.iv_delete);

        // The row and the delete button share this listener, and onClick tells them apart by view
        // id.
        view.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // Clicks that arrive before the first bind are ignored, because there is no entry to act
        // on yet.
        if (model == null) return;

        if (view.getId() == AppResources.IdRes.iv_delete) {
            if (itemClickListener != null) {
                itemClickListener.onDeleteClicked(view, getAdapterPosition(), model);
            } else {
                new TaskDeleteHistory(view.getContext(), model, new PDFCallback.Status<Boolean>() {
                    @Override
                    public void onSuccess(Boolean response) {
                        // The position is read again inside the callback because the row may have
                        // moved or been recycled while the task ran. A negative value, such as
                        // RecyclerView.NO_POSITION (-1), means the holder is no longer in the
                        // adapter, so no removal is reported.
                        if (deleteListener != null && getAdapterPosition() >= 0) {
                            deleteListener.onRemoveItemFromList(getAdapterPosition());
                        }
                    }
                }).execute();
            }
        } else {
            if (itemClickListener != null) {
                itemClickListener.onItemClicked(view, model);
            } else {
                // no callback set: open the viewer directly
                PDFModel pdfModel = model.getJsonModel(new TypeToken<PDFModel>() {
                });
                PdfViewerManager.openViewerFromContext(view.getContext(), pdfModel);
            }
        }
    }

    public void bind(HistoryModelResponse result) {
        // This shows the delete button exactly when a delete listener was supplied.
        bindWithDeleteVisibility(result, deleteListener != null);
    }

    /**
     * Bind the data to the view
     */
    public void bindWithDeleteVisibility(HistoryModelResponse result, boolean showDeleteButton) {
        this.model = result;
        titleView.setText(result.getTitle());
        if (!TextUtils.isEmpty(result.getSubTitle())) {
            subtitleView.setText(result.getSubTitle());
            subtitleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the subtitle's space in the layout, so rows with and without a
            // subtitle keep the same shape.
            subtitleView.setVisibility(View.INVISIBLE);
        }

        timeView.setText(BaseUtil.getTimeSpanString(result.getCreatedAt()));

        typeView.setText("PDF");
        if (!TextUtils.isEmpty(result.getViewCountFormatted())) {
            // The formatted count is passed as the format argument of the view_count_format
            // string.
            viewCountView.setText(itemView.getContext().getString(AppResources.StringRes.view_count_format, result.getViewCountFormatted()));
            viewCountView.setVisibility(View.VISIBLE);
        } else {
            // Unlike the subtitle, an empty view count uses GONE and gives up its space entirely.
            viewCountView.setVisibility(View.GONE);
        }

        // This overrides the visibility chosen in the constructor on every bind. bind() shows
        // the button only when a delete listener was given.
        deleteButton.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
    }
}
