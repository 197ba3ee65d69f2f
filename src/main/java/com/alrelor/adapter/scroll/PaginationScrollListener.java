package com.alrelor.adapter.scroll;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page when the list's last row comes into sight, unless a page is loading or
 * the last one is shown.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // The item count includes the footer. The count > 0 check matters because an empty list
        // reports -1 as its last visible row, which equals 0 - 1.
        if (!isLoading() && !isLastPage() && layoutManager.findLastVisibleItemPosition() == layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > 0) {
            // This runs on every scroll event while the conditions hold, so isLoading() must turn
            // true as soon as loading starts.
            loadMoreItems();
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
