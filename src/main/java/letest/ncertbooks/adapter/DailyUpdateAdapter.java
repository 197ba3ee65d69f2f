/*
 * Shows daily update articles as cards with an image and bookmark, share and delete actions. It
 * extends NativeAdsListAdapter and hands it the same list, a native ad layout and a load-more
 * callback. Rows are created and bound through onAbstractCreateViewHolder and
 * onAbstractBindViewHolder; these inflate the layout id given to the constructor and index the
 * updates list directly with the position they receive. Bookmark and delete actions write to the
 * local NcertDatabase first. They then change the shared list in place and call
 * notifyDataSetChanged, so every row rebinds from the new state.
 */
package letest.ncertbooks.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.midanix.OnLoadMoreListener;
import com.midanix.adapter.NativeAdsListAdapter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.DailyUpdateFullDesActivity;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.ContentItem;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

public class DailyUpdateAdapter extends NativeAdsListAdapter {

    private ArrayList<ContentItem> updates;
    private Context context;
    private int layoutId = 0;
    private final boolean statsEnabled;

    private int maxItems = 0;
    private final LoadMoreListener loadMoreListener;
    private UpdateLimitListener limitListener;

    public DailyUpdateAdapter(final Activity context, ArrayList<ContentItem> updates, int layId, final LoadMoreListener listener, UpdateLimitListener limitListener) {
        // The anonymous OnLoadMoreListener forwards to the caller's LoadMoreListener, and does
        // nothing when none was given.
        super(context, updates, R.layout.native_pager_ad_app_install, new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (listener != null) {
                    listener.loadMore();
                }
            }
        });
        this.loadMoreListener = listener;
        this.limitListener = limitListener;
        this.updates = updates;
        layoutId = layId;
        this.context = context;

        // Read only once, here, so a change in the flavour setting affects only adapters created
        // afterwards.
        statsEnabled = SupportUtil.isEnableStatsInCurrentFlavour(context);
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
        return new UpdateViewHolder(itemLayoutView);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof UpdateViewHolder) {
            UpdateViewHolder updateViewHolder = (UpdateViewHolder) holder;
            updateViewHolder.titleView.setText(updates.get(position).getTitle());
            updateViewHolder.categoryView.setText(updates.get(position).getUpdatedAt());

            // The count row appears only when stats are enabled and viewCount is positive. The
            // text shown comes from getExtraData, not from viewCount.
            if (statsEnabled && updates.get(position).getViewCount() > 0) {
                updateViewHolder.viewCountView.setText(context.getString(R.string.views, updates.get(position).getExtraData()));
                updateViewHolder.viewCountView.setVisibility(View.VISIBLE);
            } else {
                updateViewHolder.viewCountView.setVisibility(View.GONE);
            }


            int bookmarkId = 0;
            // sortIndex 1 marks a bookmarked item; any other value shows the empty bookmark.
            if (updates.get(position).getSortIndex() == 1) {
                bookmarkId = R.drawable.bookmark_fill;
            } else {
                bookmarkId = R.drawable.bookmark_non_fill;
            }
            updateViewHolder.bookmarkView.setImageResource(bookmarkId);
            // The "api/v7/" segment is removed from the stored base URL, then "uploads/images/"
            // and the item's image name are appended. Images are therefore fetched from the server
            // root rather than the API path. test_img is shown while loading and when loading
            // fails.
            String url = AppPreferences.getBaseUrl(AppInitApplication.getInstance()).replace("api/v7/", "") + "uploads/images/" + updates.get(position).getImage();
            Picasso.get().load(url).placeholder(R.drawable.test_img).error(R.drawable.test_img).into(updateViewHolder.imageView);

            updateViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full article with its id and category, then logs the click with
                    // the id converted to a string and the title.
                    Intent myIntent = new Intent(context, DailyUpdateFullDesActivity.class);
                    myIntent.putExtra("id", updates.get(position).getId());
                    myIntent.putExtra("cat_id", updates.get(position).getCategoryId());
                    context.startActivity(myIntent);
                    (AppInitApplication.getAppInstance()).getSubjectStore().logArticleClick(updates.get(position).getId() + "", updates.get(position).getTitle());
                }
            });

            updateViewHolder.bookmarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the bookmark: sortIndex 1 becomes 0, and any other value becomes 1.
                    int isFav = updates.get(position).getSortIndex() == 1 ? 0 : 1;

                    NcertDatabase database = (AppInitApplication.getAppInstance()).getLocalStore();
                    database.runInTransaction(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            database.updateDailyUpdateFav(isFav, updates.get(position).getId());
                            return null;
                        }
                    });
                    // A new ContentItem carries the new sortIndex along with the id, category,
                    // title, description, date and image. It replaces the old item at the same
                    // index, so the list size and every position stay the same.
                    final ContentItem item = new ContentItem();
                    item.setId(updates.get(position).getId());
                    item.setCategoryId(updates.get(position).getCategoryId());
                    item.setSortIndex(isFav);
                    item.setTitle(updates.get(position).getTitle());
                    item.setDescription(updates.get(position).getDescription());
                    item.setUpdatedAt(updates.get(position).getUpdatedAt());
                    item.setImage(updates.get(position).getImage());

                    updates.remove(position);
                    updates.add(position, item);
                    // A full refresh rebinds every row, which redraws the bookmark icon and sets
                    // new listeners with the current positions.
                    notifyDataSetChanged();
                }
            });

            updateViewHolder.shareView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Does nothing on an empty list; otherwise the HTML description is turned into
                    // plain text before sharing.
                    if (updates != null && updates.size() > 0) {
                        SupportUtil.share(Html.fromHtml(updates.get(position).getDescription()).toString(), context);
                    }
                }
            });

            updateViewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDeleteDialog(position);
                }
            });

            // Calls onLimitReached when the bound item's id is below maxItems and a listener is
            // set.
            if (maxItems > updates.get(position).getId() && limitListener != null) {
                limitListener.onLimitReached();
            }
        }
    }

    /**
     * Asks for confirmation first. Only OK touches the database; Cancel just closes the dialog.
     */
    private void showDeleteDialog(final int position) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context,R.style.AppCompatAlertDialogStyle);
        alertDialog.setTitle("Are you Sure");
        alertDialog.setMessage("Do you to want delete it ?");
        alertDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                NcertDatabase database = (AppInitApplication.getAppInstance()).getLocalStore();
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // The row is removed from the list only when deleteNotification reports
                        // success, so a failed delete leaves it on screen. The removal and refresh
                        // run inside the transaction callable.
                        if (database.deleteNotification(updates.get(position).getId())) {
                            updates.remove(position);
                            notifyDataSetChanged();
                        }
                        return null;
                    }
                });
                dialog.dismiss();
            }
        });

        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public class UpdateViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView categoryView;
        private TextView dateView;
        private ImageView imageView;
        private ImageView bookmarkView;
        private ImageView shareView;
        private ImageView deleteView;
        private TextView viewCountView;
        private CardView cardView;

        public UpdateViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            titleView = itemLayoutView.findViewById(R.id.tv_update_title);
            categoryView = itemLayoutView.findViewById(R.id.tv_update_category);
            dateView = itemLayoutView.findViewById(R.id.tv_update_date);
            imageView = itemLayoutView.findViewById(R.id.iv_update_image);
            bookmarkView = itemLayoutView.findViewById(R.id.iv_update_bookmark);
            shareView = itemLayoutView.findViewById(R.id.iv_update_share);
            deleteView = itemLayoutView.findViewById(R.id.iv_update_delete);
            viewCountView = itemLayoutView.findViewById(R.id.tv_view_count);

            cardView = itemLayoutView.findViewById(R.id.cardview1);
        }

    }

    public interface UpdateLimitListener {
        public void onLimitReached();
    }

    public interface LoadMoreListener {
        public void loadMore();
    }
}
