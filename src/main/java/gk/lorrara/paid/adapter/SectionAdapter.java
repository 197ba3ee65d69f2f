/*
 * Shows section names in a RecyclerView list, highlights one selected row, and reports taps
 * through an AdapterCallback with the tapped name and its index.
 */
package gk.lorrara.paid.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds.Colors;
import lorrara.paid.ResourceIds.Drawables;
import lorrara.paid.ResourceIds.Layouts;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.dialog.AdapterCallback;

public class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.MyViewHolder> {

    private AdapterCallback<String> callback;
    private String[] list;
    private LayoutInflater inflater;
    private int secPosition = 0;
    private Context context;

    public SectionAdapter(Context context, String[] stringSectionBeans, int secPosition, AdapterCallback<String> callback) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.callback = callback;
        // Stored minus one, so callers pass a one-based section number: 1 highlights row 0, and 0
        // highlights no row.
        this.secPosition = secPosition - 1;
        this.list = stringSectionBeans;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(Layouts.sectionItem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tvSection.setText(list[position]);

        // Both branches set the background and text colour because a recycled holder keeps the
        // styling of the row it showed before.
        if (position == secPosition) {
            holder.tvSection.setBackgroundResource(Drawables.sectionSelectedBackground);
            holder.tvSection.setTextColor(ContextCompat.getColor(context, Colors.sectionSelectedText));
        } else {
            holder.tvSection.setBackgroundResource(Drawables.sectionBackground);
            holder.tvSection.setTextColor(ContextCompat.getColor(context, Colors.sectionText));
        }

        // A new listener on each bind captures that bind's position, so the callback gets the name
        // and index at bind time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onItemClick(list[position], position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so the array passed to the constructor must be
        // non-null.
        return list.length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvSection;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSection = itemView.findViewById(ViewIds.itemTitle);
        }
    }
}
