/*
 * Lists McqQuestion records as important-info cards that show HTML title text, a date, a bookmark
 * toggle and a share button. Tapping a card opens ImportantInfoDesActivity with the item's
 * description, title and id. Binding the last position calls OnEndReachedListener, which is how
 * the host learns the list end has been reached. A bookmark tap updates the database first, then
 * swaps in a copy of the item with the new state and refreshes the whole list.
 */
package letest.ncertbooks.adapter;

import android.content.Context;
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

import java.util.ArrayList;
import java.util.concurrent.Callable;

import letest.ncertbooks.AppInitApplication;
import letest.ncertbooks.ImportantInfoDesActivity;
import letest.ncertbooks.database.NcertDatabase;
import letest.ncertbooks.model2.McqQuestion;
import letest.ncertbooks.utils.SupportUtil;

public class ImportantInfoAdapter extends RecyclerView.Adapter<ImportantInfoAdapter.ImportantInfoViewHolder> {

    private ArrayList<McqQuestion> items;
    private boolean showBookmark;
    private Context context;

    private OnEndReachedListener endReachedListener;

    public ImportantInfoAdapter(Context context, ArrayList<McqQuestion> items, OnEndReachedListener endReachedListener, boolean showBookmark) {
        this.items = items;
        this.context = context;
        this.endReachedListener = endReachedListener;
        this.showBookmark = showBookmark;
    }

    @Override
    public void onBindViewHolder(ImportantInfoViewHolder holder, int position) {
        bindInfo(holder, position);
    }

    @Override
    public ImportantInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createInfoHolder(parent, viewType);
    }

    public ImportantInfoViewHolder createInfoHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.important_info_child_layout, parent, false);
        return new ImportantInfoViewHolder(itemLayoutView);
    }

    public void bindInfo(ImportantInfoViewHolder holder, final int position) {
        holder.descriptionView.setText(Html.fromHtml(items.get(position).getTitle()));
        holder.dateView.setText(items.get(position).getUpdatedAt());
        int bookmarkId = 0;

        // selectedOption 1 marks a bookmarked entry and shows the grey bookmark; any other value
        // shows the empty one.
        if (items.get(position).getSelectedOption() == 1) {
            bookmarkId = R.drawable.bookmark_gray;
        } else {
            bookmarkId = R.drawable.bookmark_non_fill;
        }

        holder.bookmarkView.setImageResource(bookmarkId);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ImportantInfoDesActivity.class);
                intent.putExtra("des", items.get(position).getDescription());
                intent.putExtra("title", items.get(position).getTitle());
                intent.putExtra("id", items.get(position).getId());
                context.startActivity(intent);
            }
        });


        holder.shareView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shares the title with its HTML removed, not the description.
                SupportUtil.share(Html.fromHtml(items.get(position).getTitle()).toString(), context);
            }
        });

        holder.bookmarkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Turns 1 into 0 and any other value into 1, then stores that flag for the item's
                // id inside a database transaction.
                int isFav = items.get(position).getSelectedOption() == 1 ? 0 : 1;

                NcertDatabase database = (AppInitApplication.getAppInstance()).getLocalStore();
                database.runInTransaction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        database.updateImportantInfoFav(isFav, items.get(position).getId());
                        return null;
                    }
                });

                // The copy keeps the id, category, description, title and date, together with the
                // new flag. It goes back in at the same index, so the positions captured by other
                // rows stay valid.
                final McqQuestion item = new McqQuestion();
                item.setId(items.get(position).getId());
                item.setCategoryId(items.get(position).getCategoryId());
                item.setSelectedOption(isFav);
                item.setDescription(items.get(position).getDescription());
                item.setTitle(items.get(position).getTitle());
                item.setUpdatedAt(items.get(position).getUpdatedAt());

                items.remove(position);
                items.add(position, item);

                notifyDataSetChanged();
            }
        });

        // Fires on every bind of the last row, for example position 19 in a 20-item list.
        // Scrolling back or a notifyDataSetChanged rebind calls it again, so the listener must
        // handle repeated calls.
        if (endReachedListener != null
                && position == items.size() - 1) {
            endReachedListener.onEndReached();
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    public class ImportantInfoViewHolder extends RecyclerView.ViewHolder {
        private TextView descriptionView;
        private TextView dateView;
        private ImageView shareView;
        private ImageView bookmarkView;
        private CardView cardView;

        public ImportantInfoViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            descriptionView = (TextView) itemLayoutView.findViewById(R.id.tv_quotes_des);
            dateView = (TextView) itemLayoutView.findViewById(R.id.tv_impt_info_date);
            shareView = (ImageView) itemLayoutView.findViewById(R.id.iv_quote_share);
            bookmarkView = (ImageView) itemLayoutView.findViewById(R.id.iv_quote_bookmark);

            cardView = itemLayoutView.findViewById(R.id.cardview1);
        }

    }


    public interface OnEndReachedListener {
        public void onEndReached();
    }
}
