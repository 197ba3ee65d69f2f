/*
 * Shows a list of server mock-test entries as RecyclerView rows through NativeAdsListAdapter, to
 * which the constructor passes the same list and a native-ad layout id. onAbstractCreateViewHolder
 * inflates a row, and onAbstractBindViewHolder fills its title, update date and package title from
 * the entry at the given position. The holder keeps that position. Taps on the row or on its
 * global-result view go to one OnCustomClick callback together with a click type.
 */
package gk.lorrara.paid.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.ServerMockTestList;

import java.util.List;

public class MyMockTestAdapter extends NativeAdsListAdapter {

    /**
     * Held here as well as passed to the base class, since binding reads entries from it by the
     * position it receives.
     */
    private List<ServerMockTestList> children;
    private MyMockTestAdapter.OnCustomClick onCustomClick;

    public MyMockTestAdapter(Activity activity,
                             List<ServerMockTestList> children,
                             MyMockTestAdapter.OnCustomClick onCustomClick) {
        super(activity, children, ResourceIds.LayoutIds.nativeAdItem, null);
        this.children = children;
        this.onCustomClick = onCustomClick;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.itemMyMockTest,
                        parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder myHolder = (ViewHolder) holder;
            // Rebinding a recycled holder overwrites this, so a click reports the row the holder
            // currently shows.
            myHolder.position = position;

            ServerMockTestList obj = children.get(position);
            if (obj != null) {
                myHolder.tvTitle.setText(obj.getTitle());
                myHolder.tvDate.setText(obj.getUpdatedAt(myHolder.itemView.getContext()));
                myHolder.tvPackage.setText(obj.getPackageTitle());
            }
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        TextView tvTitle;
        TextView tvDate;
        TextView tvPackage;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.ViewIds.tvTitle);
            tvDate = itemView.findViewById(ResourceIds.ViewIds.tvDate);
            tvPackage = itemView.findViewById(ResourceIds.ViewIds.tvPackage);

            itemView.findViewById(ResourceIds.ViewIds.globalResult).setOnClickListener(this);
            // Both listeners are this holder, and onClick tells them apart by the clicked view's
            // id.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // A tap on the globalResult view reports CLICK_TYPE_GLOBAL_RESULT (1), and a tap
            // handled by the row itself reports CLICK_TYPE_MOCK (0).
            onCustomClick.onCustomClick(position, v.getId() == ResourceIds.ViewIds.globalResult ?
                    MyMockTestAdapter.OnCustomClick.CLICK_TYPE_GLOBAL_RESULT :
                    MyMockTestAdapter.OnCustomClick.CLICK_TYPE_MOCK);
        }
    }

    public interface OnCustomClick {

        int CLICK_TYPE_MOCK = 0;
        int CLICK_TYPE_GLOBAL_RESULT = 1;

        void onCustomClick(int position,int clickType);
    }
}
