/*
 * Adds one footer row after the last video, at position list.size(), to the plain row adapter. Two
 * flags drive the footer: isFooterAdded decides whether it counts as an item, and isRetry decides
 * whether it shows a progress bar or the stored error with a retry button. The screen adds the
 * footer while a page loads, switches it to retry on failure and removes it when done. A tap on
 * retry turns it back to loading and calls the activity's retryPageLoad.
 */
package com.alrelor.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrelor.R;
import com.alrelor.util.YTType;

import java.util.ArrayList;

/**
 * Video rows with a footer below them while more pages may come: a progress bar, or after a
 * failed page its message and a retry button that asks the activity (a
 * PaginationAdapterCallback) for the page again.
 */
public class YTPaginationAdapter extends YTVideoAdapter {

    /**
     * Rows use view type 0 and the footer uses 1; the value only has to differ from 0.
     */
    private static final int TYPE_FOOTER = 1;
    private boolean isFooterAdded;
    private boolean isRetry;
    private String errorMessage;

    public YTPaginationAdapter(Activity activity, YTType ytType, String apiKey, ArrayList<YTVideoModel> list, OnItemClickListener listener) {
        super(activity, ytType, list, listener);
    }

    public void setYtType(YTType ytType) {
        this.ytType = ytType;
    }

    /**
     * The footer sits after the current rows, so the inserted position is list.size(). The flag
     * keeps a second call from announcing a second footer.
     */
    public void addLoadingFooter() {
        if (!isFooterAdded) {
            isFooterAdded = true;
            notifyItemInserted(list.size());
        }
    }

    public void removeLoadingFooter() {
        // Cleared even when no footer is shown, so the next addLoadingFooter starts as a progress
        // bar.
        isRetry = false;
        if (isFooterAdded) {
            isFooterAdded = false;
            // The footer's position is list.size(), so this must run before new rows are added to
            // the list, or the wrong position is announced.
            notifyItemRemoved(list.size());
        }
    }

    /**
     * Empties the list and drops the footer.
     */
    public void clear() {
        list.clear();
        isRetry = false;
        isFooterAdded = false;
        // A full refresh is used because the rows and the footer all go at once.
        notifyDataSetChanged();
    }

    /**
     * With no footer shown, only the state is stored. It appears when addLoadingFooter next shows
     * the footer, since that method does not reset isRetry.
     */
    public void showRetry(boolean show, String errorMessage) {
        this.isRetry = show;
        this.errorMessage = errorMessage;
        if (isFooterAdded) {
            notifyItemChanged(list.size());
        }
    }

    @Override
    public int getItemCount() {
        // Example: 20 videos with the footer shown give 21 items, with the footer at position 20.
        return list.size() + (isFooterAdded ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the footer's position equals list.size(), and that position exists only while
        // isFooterAdded makes the count one larger.
        return position == list.size() ? TYPE_FOOTER : 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(LayoutInflater.from(activity).inflate(R.layout.yt_item_loading, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            FooterHolder footer = (FooterHolder) holder;
            // The progress bar and the error with its retry button are shown in turn, never
            // together. The error text is set even while hidden.
            footer.progressBar.setVisibility(isRetry ? View.GONE : View.VISIBLE);
            footer.error.setVisibility(isRetry ? View.VISIBLE : View.GONE);
            footer.error.setText(errorMessage);
            footer.retry.setVisibility(isRetry ? View.VISIBLE : View.GONE);
        } else {
            super.onBindViewHolder(holder, position);
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final View progressBar;
        private final TextView error;
        private final View retry;

        FooterHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
            error = view.findViewById(R.id.tv_error);
            retry = view.findViewById(R.id.btn_retry);
            retry.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The footer goes back to a progress bar before the reload is asked for. An activity
            // that is not a PaginationAdapterCallback gets no call.
            showRetry(false, null);
            if (activity instanceof PaginationAdapterCallback) {
                ((PaginationAdapterCallback) activity).retryPageLoad();
            }
        }
    }
}
