/*
 * Shows a list of local entries, each with a title and a drawable resource, in RecyclerView rows
 * that all open ContentActivity. The item's id is passed under "board_category_id", the key
 * ContentActivity reads. Unlike BoardsAdapter, it makes no network check before opening the
 * screen.
 */
package letest.ncertbooks.result.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;

import letest.ncertbooks.result.ContentActivity;
import letest.ncertbooks.result.model.MainBean;

public class MainAdapter extends RecyclerView.Adapter<MainAdapter.ViewHolder> {
    private ArrayList<MainBean> arrayList;
    private Context mContext;

    public MainAdapter(Context context, ArrayList<MainBean> list) {
        this.mContext = context;
        this.arrayList = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view =
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.item_grid_result, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int i) {
        // Stored so onClick opens the entry this holder was last bound to.
        holder.position = i;
        holder.title.setText(arrayList.get(i).getTitle());
        holder.mainImage.setImageResource(arrayList.get(i).getImgRes());
        // Even positions get 5 pixels of right padding; for example, positions 0 and 2 are padded,
        // while 1 and 3 are not. Odd rows reset the padding explicitly because a recycled holder
        // may still carry the even-row value.
        if (i % 2 == 0) {
            holder.llBoardMainBox.setPadding(0,0, 5,0);
        }else {
            holder.llBoardMainBox.setPadding(0,0, 0,0);
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView title;
        ImageView mainImage;
        LinearLayout llBoardMainBox;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.item_cat_tv);
            mainImage = itemView.findViewById(R.id.item_cat_iv);
            llBoardMainBox = itemView.findViewById(R.id.llBoardMainBox);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, ContentActivity.class);
            intent.putExtra("board_category_id", arrayList.get(position).getId());
            mContext.startActivity(intent);
        }
    }
}
