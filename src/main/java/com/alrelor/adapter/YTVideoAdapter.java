/*
 * Binds each model's title to a row and reports taps to the listener. The list is held by
 * reference, not copied, so the screen changes it and then calls the notify methods. ytType is
 * read when a row is tapped, so a subclass that changes it affects later taps.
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
 * Rows of videos or playlists, from the list it is given (the screen refills that list); a tap
 * hands the row's model and the list's type to the listener.
 */
public class YTVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Activity activity;
    protected YTType ytType;
    /**
     * Shared with the caller and never copied; YTPaginationAdapter clears it in place.
     */
    protected final ArrayList<YTVideoModel> list;
    private final OnItemClickListener listener;

    public YTVideoAdapter(Activity activity, YTType ytType, ArrayList<YTVideoModel> list, OnItemClickListener listener) {
        this.activity = activity;
        this.ytType = ytType;
        this.list = list;
        this.listener = listener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(activity).inflate(R.layout.yt_item_video, parent, false));
    }

    /**
     * The cast holds because this class's onCreateViewHolder only makes VideoHolders. A subclass
     * with other view types must handle its own before calling here.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((VideoHolder) holder).title.setText(list.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private class VideoHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private final TextView title;

        VideoHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_title);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // getAdapterPosition returns -1 (NO_POSITION) while a row is being removed or the data
            // refreshed; the bounds check drops such taps instead of throwing.
            if (position >= 0 && position < list.size() && listener != null) {
                listener.onItemClick(list.get(position), ytType);
            }
        }
    }
}
