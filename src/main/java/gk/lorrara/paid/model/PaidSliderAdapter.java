/*
 * RecyclerView adapter for an image carousel: each item loads a slide image into an ImageView and
 * shows its place as "n/total". A tap reads the slide's page type and opens, through SupportUtil
 * helpers or PackageActivity, a package category, a subscription plan screen, an exam detail, a
 * Play Store listing or a web view.
 */
package gk.lorrara.paid.model;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.PackageActivity;
import gk.lorrara.paid.util.SupportUtil;

import java.util.List;

public class PaidSliderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from the caller, and getItemCount and clicks read this list directly.
     */
    private List<PaidSlidersBean> children;
    private Context context;
    /**
     * Base path passed to SupportUtil.loadImage with each slide's image, and forwarded as the
     * "image" extra when a package opens.
     */
    private String imagePath;

    public PaidSliderAdapter(Context context, List<PaidSlidersBean> children, String imagePath) {
        this.context = context;
        this.children = children;
        this.imagePath = imagePath;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(ResourceIds.LayoutIds.item_paid_slider, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder holder1 = (ViewHolder) holder;
            // Stored so that onClick can later look up the slide for this row.
            holder1.position = position;
            PaidSlidersBean slider = children.get(position);
            // position + 1 is summed as integers before string concatenation, so the third of five
            // slides shows "3/5".
            holder1.tvCount.setText(position + 1 + "/" + children.size());
            if (slider != null) {
                SupportUtil.loadImage(context, holder1.ivProfile, slider.getImage(), imagePath);
            }
        }
    }

    @Override
    public int getItemCount() {
        return children.size();
    }

    /**
     * Opens PackageActivity with the image path and the slide's page ID passed as the category ID.
     */
    private void openPackage(int catId) {
        Intent intent = new Intent(context, PackageActivity.class);
        intent.putExtra("image", imagePath);
        intent.putExtra("cat_id", catId);
        context.startActivity(intent);

    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvCount;
        ImageView ivProfile;
        int position;

        public ViewHolder(View itemView) {
            super(itemView);
            ivProfile = (ImageView) itemView.findViewById(ResourceIds.ViewIds.iv_profile);
            tvCount = (TextView) itemView.findViewById(ResourceIds.ViewIds.tv_count);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The guard drops taps whose stored position is past the end of the list, and page
            // types other than 1 to 6 do nothing.
            if (children != null && children.size() > position) {
                // Page type decides where the slide leads
                switch (children.get(position).getPageType()) {
                    case 1:
                        openPackage(children.get(position).getPageId());
                        break;
                    case 2:
                        SupportUtil.openSubscriptionPlan(context);
                        break;
                    case 3:
                        SupportUtil.openSubscriptionPlanDesc(context
                                , children.get(position).getAndroidAppId()
                                , children.get(position).getPageId());
                        break;
                    case 4:
                        SupportUtil.openExamDetail(context, children.get(position).getPageId(), true);
                        break;
                    case 5:
                        SupportUtil.openAppInPlayStore(context, children.get(position).getAndroidAppId());
                        break;
                    case 6:
                        SupportUtil.openLinkInWebView(context, children.get(position).getWebUrl(), children.get(position).getAndroidAppId());
                        break;
                }

            }
        }
    }
}
