/*
 * Lists subscription offers, each with an optional title, its price and day count, an offer
 * description and, when the offer has a discount, a savings badge with the regular price struck
 * through. Both the buy button and the whole row report to OnCustomClick with the row position and
 * a flag that is false only for the buy button.
 */
package gk.lorrara.paid.adapter;

import android.graphics.Paint;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.SubscriptionOffersBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.List;

public class ViewOffersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnCustomClick onCustomClick;
    private List<SubscriptionOffersBean> children;

    public ViewOffersAdapter(List<SubscriptionOffersBean> children, OnCustomClick onCustomClick) {
        this.children = children;
        this.onCustomClick = onCustomClick;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.item_view_offer, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.position = position;

        SubscriptionOffersBean subscriptionOffersBean = children.get(position);
        if (subscriptionOffersBean != null) {
            // An empty or null title hides the title view, so no blank line is left in the row.
            if (!SupportUtil.isEmptyOrNull(subscriptionOffersBean.getTitle())) {
                viewHolder.tvTitle.setText(subscriptionOffersBean.getTitle());
                viewHolder.tvTitle.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvTitle.setVisibility(View.GONE);
            }

            // Example: a 20 percent discount on a regular price of 500 shows "SAVE 20%", a
            // struck-through "₹500" in tvDiscountDesc and "20% off" in tvRegularPrice.
            if (subscriptionOffersBean.getDiscountPercentage() > 0) {
                viewHolder.tvDiscountDesc.setVisibility(View.VISIBLE);
                viewHolder.tvRegularPrice.setVisibility(View.VISIBLE);
                viewHolder.tvDiscount.setText("SAVE " + subscriptionOffersBean.getDiscountPercentage() + "%");
                viewHolder.tvDiscountDesc.setText("₹" + subscriptionOffersBean.getRegularPrice());
                viewHolder.tvRegularPrice.setText(subscriptionOffersBean.getDiscountPercentage() + "% off");
            } else {
                // With no discount, the badge text is emptied and the struck-through price and
                // percent label are hidden, so a recycled row shows no old discount.
                viewHolder.tvRegularPrice.setVisibility(View.GONE);
                viewHolder.tvDiscount.setText("");
                viewHolder.tvDiscountDesc.setVisibility(View.GONE);
            }
            // Only the cost is bold. For example, scost 399 and sdays 30 read "₹399 for 30 Days
            // Pass".
            viewHolder.tvDesc.setText(Html.fromHtml("<b>₹" + subscriptionOffersBean.getScost() + "</b>" + " for " + subscriptionOffersBean.getSdays() + " Days Pass"));
            viewHolder.tvDay.setText(subscriptionOffersBean.getSdays() + " Days Pass");
            viewHolder.tvOfferDesc.setText(subscriptionOffersBean.getOfferDiscription());
        }


    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        TextView tvTitle, tvDiscount, tvDesc, tvDay, tvOfferDesc, tvDiscountDesc, tvRegularPrice;

        public ViewHolder(View view) {
            super(view);
            tvTitle = (TextView) view.findViewById(ResourceIds.id.tv_offer_title);
            tvDay = (TextView) view.findViewById(ResourceIds.id.tv_offer_day);
            tvDiscount = (TextView) view.findViewById(ResourceIds.id.tv_offer_discount);
            tvDesc = (TextView) view.findViewById(ResourceIds.id.tv_offer_desc);
            tvOfferDesc = (TextView) view.findViewById(ResourceIds.id.tv_offer_details);
            this.tvDiscountDesc = (TextView) view.findViewById(ResourceIds.id.tv_offer_discount_desc);
            tvRegularPrice = (TextView) view.findViewById(ResourceIds.id.tv_offer_regular_price);
            // The strike-through flag is set once here, and every row bound to this holder keeps
            // it.
            tvDiscountDesc.setPaintFlags(tvDiscountDesc.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The buy button and the whole row share this listener, and onClick tells them apart
            // by view id.
            view.findViewById(ResourceIds.id.btn_offer_buy).setOnClickListener(this);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // paidSubscribe is true for a tap anywhere on the row except the buy button, and false
            // for the buy button itself.
            onCustomClick.onCustomClick(position, v.getId() != ResourceIds.id.btn_offer_buy);
        }
    }

    public interface OnCustomClick {
        void onCustomClick(int position, boolean paidSubscribe);
    }
}
