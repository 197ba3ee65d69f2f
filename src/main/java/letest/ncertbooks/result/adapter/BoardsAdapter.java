/*
 * Shows boards in RecyclerView rows on top of NativeAdsListAdapter, which receives the same list
 * and a native ad layout. Each board row shows its title and an image that Picasso loads from a
 * URL built out of the board's image field. Tapping a row opens ContentActivity with that board's
 * id under "board_category_id", but only when a network connection is available.
 */
package letest.ncertbooks.result.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import com.midanix.adapter.NativeAdsListAdapter;
import com.squareup.picasso.Picasso;

import java.util.List;

import letest.ncertbooks.result.ContentActivity;
import letest.ncertbooks.result.model.Boards;
import letest.ncertbooks.result.utils.NetworkUtils;
import letest.ncertbooks.result.utils.SharedPrefUtil;
import letest.ncertbooks.utils.Logger;

public class BoardsAdapter extends NativeAdsListAdapter {
    private String TAG = "BoardsAdapter";
    private List<Boards> arrayList;
    private Context mContext;

    /**
     * The list is kept here as well as given to the superclass, because binding and clicks both
     * index into this copy.
     */
    public BoardsAdapter(Activity context, List<Boards> list) {
        super(context, list, R.layout.native_ad_result_app_install, null);
        this.mContext = context;
        this.arrayList = list;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_grid_result, viewGroup, false);
        return new BoardsAdapter.ViewHolder(view);

    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Only holders made by onAbstractCreateViewHolder are filled; any other holder type passed
        // in is left as it is.
        if (viewHolder instanceof BoardsAdapter.ViewHolder) {
            BoardsAdapter.ViewHolder holder = (BoardsAdapter.ViewHolder) viewHolder;
            // The bound index is saved so the click handler can look up the same board later.
            holder.position = i;
            holder.title.setText(arrayList.get(i).getTitle());
            Logger.e(TAG, "==>" + SharedPrefUtil.getBoardImageUrl(arrayList.get(i).getImage()));
            // Picasso loads the image asynchronously into the holder's ImageView.
            Picasso.get().load(SharedPrefUtil.getBoardImageUrl(arrayList.get(i).getImage())).into(holder.mainImage);
            Logger.e(TAG, "" + i + "==>" + arrayList.get(i).getId());
        }
    }

    private void showToast(String msg) {
        Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView title;
        ImageView mainImage;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_cat_tv);
            mainImage = itemView.findViewById(R.id.item_cat_iv);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Without a connection the content screen could not fetch anything, so a toast is
            // shown instead of opening it.
            if (NetworkUtils.isNetworkAvailable(mContext)) {
                Intent intent = new Intent(mContext, ContentActivity.class);
                intent.putExtra("board_category_id", arrayList.get(position).getId());
                mContext.startActivity(intent);
            } else {
                showToast("No internet connection. ");
            }
        }
    }
}
