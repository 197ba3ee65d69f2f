/*
 * Renders one video entry of the history list and routes its clicks. The adapter creates the
 * holder with an optional delete listener and calls bind per position, and bindItem fills the row
 * and keeps the item for clicks. A row tap opens the item through HistoryManager. A delete tap
 * asks HistoryManager to remove the item and, in its callback, passes the current adapter position
 * to the listener. The preview is loaded straight from the item's image value, with separate
 * drawables for loading and for failure.
 */
package letest.ncertbooks.history.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.helper.callback.Response;
import com.helper.model.HistoryModelResponse;
import com.landelio.listeners.MCQCallback;
import com.squareup.picasso.Picasso;

import letest.ncertbooks.history.HistoryManager;

public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Set by each bind and read by onClick; while null, taps are ignored.
     */
    private HistoryModelResponse item;

    public TextView titleView;
    public TextView subTitleView;
    public TextView timeView;
    public View deleteButton;
    /**
     * The preview is hidden with GONE when the item has no image value.
     */
    private ImageView previewImage;
    public TextView statusView;
    public TextView viewCountView;
    public TextView typeView;

    /**
     * May be null, in which case bind hides the delete icon and a removal never reaches the list.
     */
    private final Response.OnDeleteListener deleteListener;

    public VideoViewHolder(@NonNull View itemView, Response.OnDeleteListener deleteListener) {
        super(itemView);
        this.deleteListener = deleteListener;
        bindViews(itemView);
        // Set again by bindItem; bind passes the same listener check.
        deleteButton.setVisibility(deleteListener == null ? View.GONE : View.VISIBLE);
    }

    private void bindViews(@NonNull View itemView) {
        titleView = itemView.findViewById(R.id.tvTitle);
        subTitleView = itemView.findViewById(R.id.tvSubTitle);
        timeView = itemView.findViewById(R.id.tvTime);
        statusView = itemView.findViewById(R.id.tv_status);
        typeView = itemView.findViewById(R.id.tv_type);
        viewCountView = itemView.findViewById(R.id.tv_view_count);
        deleteButton = itemView.findViewById(R.id.iv_delete);
        previewImage = itemView.findViewById(R.id.iv_preview);
        itemView.setOnClickListener(this);
        // The holder handles the row and delete taps itself, and onClick tells them apart by view
        // id.
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            if (v.getId() == R.id.iv_delete) {
                // The row is removed from the list only after HistoryManager calls back, not at
                // tap time.
                HistoryManager.getInstance(v.getContext()).removeHistoryItem(item, new MCQCallback() {
                    @Override
                    public void onCallback(Object object) {
                        // The callback object must be a Boolean, or the cast throws
                        // ClassCastException.
                        onDeleteResult((Boolean) object);
                    }

                    public void onDeleteResult(Boolean success) {
                        // A position of -1 (NO_POSITION), returned once the holder has been
                        // removed or while its position is pending, is skipped, so the listener
                        // only receives valid indices.
                        if (deleteListener != null && getAdapterPosition() >= 0) {
                            deleteListener.onRemoveItemFromList(getAdapterPosition());
                        }
                    }
                });
            } else {
                // Any tap other than the delete icon opens the entry.
                HistoryManager.openHistoryItem(v.getContext(), item);
            }
        }
    }
    public void bind(HistoryModelResponse item) {
        // Shows delete only when a delete listener was passed to the constructor.
        bindItem(item, deleteListener != null);
    }
    /**
     * Every view is set or hidden on each call, since a recycled holder would otherwise show the
     * previous item's values. showDeleteButton decides delete visibility on its own.
     */
    public void bindItem(HistoryModelResponse item, boolean showDeleteButton) {
        this.item = item;

        titleView.setText(item.getTitle());

        if (!TextUtils.isEmpty(item.getSubTitle())) {
            subTitleView.setText(item.getSubTitle());
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the subtitle's space, whereas status, preview and view count
            // collapse with GONE.
            subTitleView.setVisibility(View.INVISIBLE);
        }

        timeView.setText(item.getFormattedDate());

        if (!TextUtils.isEmpty(item.getItemState())) {
            statusView.setText(item.getItemState());
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.getImage())) {
            // Unlike the article row, the image value is loaded as is, without building a URL, and
            // the loading and error drawables differ.
            Picasso.get()
                    .load(item.getImage())
                    .placeholder(R.drawable.ic_yt_placeholder)
                    .error(R.drawable.test_img)
                    .into(previewImage);
            previewImage.setVisibility(View.VISIBLE);
        } else {
            previewImage.setVisibility(View.GONE);
        }
        typeView.setText("Video");
        if (!TextUtils.isEmpty(item.getViewCountFormatted())) {
            // The formatted count fills the format argument of the views string resource.
            viewCountView.setText(itemView.getContext().getString(R.string.views, item.getViewCountFormatted()));
            viewCountView.setVisibility(View.VISIBLE);
        } else {
            viewCountView.setVisibility(View.GONE);
        }

        // Reset on each bind so recycling never carries over an old visibility.
        deleteButton.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
    }
}
