/*
 * Renders one article entry of the history list and routes its clicks. The adapter creates the
 * holder with an optional delete listener and then calls bind for each position. bindItem copies
 * the item's fields into the row views and keeps the item for later clicks. A tap on the row opens
 * the item through HistoryManager. A tap on the delete icon asks HistoryManager to remove the item
 * and, once its callback fires, passes the holder's current adapter position to the delete
 * listener so the list can drop the row.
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

import letest.ncertbooks.DailyUpdateFullDesActivity;
import letest.ncertbooks.history.HistoryManager;

public class ArticleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Item from the latest bind; it stays null until the first bind, so clicks before then do
     * nothing.
     */
    private HistoryModelResponse item;

    public TextView titleView;
    public TextView subTitleView;
    public TextView timeView;
    public View deleteButton;
    public TextView statusView;
    public TextView viewCountView;
    public TextView typeView;
    public ImageView previewImage;

    /**
     * May be null; null hides the delete icon through bind, and a removal then never reaches the
     * list.
     */
    private final Response.OnDeleteListener deleteListener;

    public ArticleViewHolder(@NonNull View itemView, Response.OnDeleteListener deleteListener) {
        super(itemView);
        this.deleteListener = deleteListener;
        bindViews(itemView);
        // Sets the initial visibility only; each bind sets it again.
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

        // The holder handles both the row tap and the delete tap, and onClick tells them apart by
        // view id.
        itemView.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (item != null) {
            if (v.getId() == R.id.iv_delete) {
                // Removal is reported through a callback, and the row leaves the list only inside
                // it, not at the time of the tap.
                HistoryManager.getInstance(v.getContext()).removeHistoryItem(item, new MCQCallback() {
                    @Override
                    public void onCallback(Object object) {
                        // The callback object is cast to Boolean, so any other type passed here
                        // throws ClassCastException.
                        onDeleteResult((Boolean) object);
                    }

                    public void onDeleteResult(Boolean success) {
                        // getAdapterPosition returns -1 (NO_POSITION) once the holder has been
                        // removed or while its position is pending, and that case is skipped so no
                        // invalid index reaches the listener.
                        if (deleteListener != null && getAdapterPosition() >= 0) {
                            deleteListener.onRemoveItemFromList(getAdapterPosition());
                        }
                    }
                });
            } else {
                HistoryManager.openHistoryItem(v.getContext(), item);
            }
        }
    }
    /**
     * Shows the delete icon only when a delete listener was passed to the constructor.
     */
    public void bind(HistoryModelResponse item) {
        bindItem(item, deleteListener != null);
    }
    /**
     * Fills or hides every view on each call because holders are recycled, and a view left
     * untouched would keep the values of the previous item. The flag lets a caller show or hide
     * delete independently of the listener.
     */
    public void bindItem(HistoryModelResponse item, boolean showDeleteButton) {
        this.item = item;

        titleView.setText(item.getTitle());

        if (!TextUtils.isEmpty(item.getSubTitle())) {
            subTitleView.setText(item.getSubTitle());
            subTitleView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the subtitle's space in the layout, unlike the GONE used below for
            // the status, image and view count, which collapse.
            subTitleView.setVisibility(View.INVISIBLE);
        }

        timeView.setText(item.getFormattedDate());

        if (!TextUtils.isEmpty(item.getItemState())) {
            statusView.setText(item.getItemState());
            statusView.setVisibility(View.VISIBLE);
        } else {
            statusView.setVisibility(View.GONE);
        }

        // Load image with Picasso
        if (!TextUtils.isEmpty(item.getImage())) {
            // The stored image value is first turned into a full address by buildImageUrl, and the
            // same drawable serves as both the loading and the error image.
            String imageUrl = DailyUpdateFullDesActivity.buildImageUrl(item.getImage());
            Picasso.get()
                    .load(imageUrl)
                    .placeholder(R.drawable.test_img)
                    .error(R.drawable.test_img)
                    .into(previewImage);
            previewImage.setVisibility(View.VISIBLE);
        } else {
            previewImage.setVisibility(View.GONE);
        }

        // Set type
        typeView.setText("Article");

        // Set view count
        if (!TextUtils.isEmpty(item.getViewCountFormatted())) {
            // The formatted count is inserted as the format argument of the views string resource.
            viewCountView.setText(itemView.getContext().getString(R.string.views, item.getViewCountFormatted()));
            viewCountView.setVisibility(View.VISIBLE);
        } else {
            viewCountView.setVisibility(View.GONE);
        }

        // Set on every bind so a recycled holder does not keep the previous row's visibility.
        deleteButton.setVisibility(showDeleteButton ? View.VISIBLE : View.GONE);
    }
}
