/*
 * Lists payment transactions, each showing its title with the rupee amount, the update time, the
 * order id and an outcome message coloured by whether the payment status equals TXN_SUCCESS.
 * Failed payments also show a feedback area and a divider. A click on either the row or the
 * feedback area goes to OnCustomClick with the row position and a flag telling which was hit.
 * Binding the last position calls OnLoadMore.
 */
package gk.lorrara.paid.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.TransactionHistoryBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.ViewHolder> {

    private OnCustomClick onCustomClick;
    private OnLoadMore onLoadMore;
    /**
     * Held by reference, so item count and binding follow the list the caller passed in.
     */
    private List<TransactionHistoryBean> children;

    public TransactionHistoryAdapter(List<TransactionHistoryBean> children, OnCustomClick onCustomClick, OnLoadMore onLoadMore) {
        this.children = children;
        this.onCustomClick = onCustomClick;
        this.onLoadMore = onLoadMore;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.item_transaction_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {
        viewHolder.position = position;
        TransactionHistoryBean transactionHistoryBean = children.get(position);
        if (transactionHistoryBean != null) {
            viewHolder.tvTitle.setText(transactionHistoryBean.getTitle() + "    ₹" + transactionHistoryBean.getAmount());
            viewHolder.tvDate.setText(transactionHistoryBean.getUpdatedAt());
            if (!SupportUtil.isEmptyOrNull(transactionHistoryBean.getPaymentStatus())) {
                // The comparison ignores case, so "txn_success" also counts as success; any other
                // non-empty status counts as failure.
                boolean isSuccess = transactionHistoryBean.getPaymentStatus().equalsIgnoreCase("TXN_SUCCESS");

                viewHolder.tvStatus.setText("Your order has been " + (isSuccess ? "Successful." : "Failed!"));
                viewHolder.tvStatus.setTextColor(SupportUtil.getColor(isSuccess ? ResourceIds.color.success_color : ResourceIds.color.failure_color, viewHolder.itemView.getContext()));

                // The feedback area and the divider are shown together, and only for failed
                // payments.
                viewHolder.llFeedback.setVisibility(isSuccess ? View.GONE : View.VISIBLE);
                viewHolder.vDivider.setVisibility(!isSuccess ? View.VISIBLE : View.GONE);
            }
            viewHolder.tvOrder.setText("Order Id : " + transactionHistoryBean.getOrderId());
        }
        // Request the next page once the last item is bound
        if (onLoadMore != null && position >= children.size() - 1) {
            onLoadMore.onLoadMore();
        }
    }

    @Override
    public int getItemCount() {
        return children.size();
    }


    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        TextView tvTitle, tvDate, tvStatus, tvOrder;
        View llFeedback;
        View vDivider;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(ResourceIds.id.tv_transaction_title);
            tvDate = (TextView) view.findViewById(ResourceIds.id.tv_transaction_date);
            tvStatus = (TextView) view.findViewById(ResourceIds.id.tv_transaction_status);
            tvOrder = (TextView) view.findViewById(ResourceIds.id.tv_order_id);
            llFeedback = view.findViewById(ResourceIds.id.ll_feedback);
            // The feedback area and the whole row share this listener, and onClick tells them
            // apart by view id.
            llFeedback.setOnClickListener(this);
            vDivider = view.findViewById(ResourceIds.id.v_divider);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // onCustomClick is called without a null check, so the adapter needs a non-null
            // listener.
            onCustomClick.onCustomClick(position, v.getId() == ResourceIds.id.ll_feedback);
        }
    }

    public interface OnCustomClick {
        void onCustomClick(int position, boolean isFeedbackClick);
    }


    public interface OnLoadMore {
        void onLoadMore();
    }
}
