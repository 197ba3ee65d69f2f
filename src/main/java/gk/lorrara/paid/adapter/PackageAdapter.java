/*
 * Lists Package entries in a grid or list layout over NativeAdsListAdapter. Each titled row gets a
 * randomly picked two-colour gradient header and an HTML short description, and binding records
 * the chosen colour index on the Package itself. When the device is connected, a tap opens
 * PackageActivity with the image path and the tapped Package as extras, animating the title view
 * as a shared element on API 21 and above. Without a connection the tap shows a toast instead.
 */
package gk.lorrara.paid.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import gk.lorrara.paid.activity.PackageActivity;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.Package;
import gk.lorrara.paid.util.SupportUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Random;

public class PackageAdapter extends NativeAdsListAdapter {

    /**
     * Paired by index with colorSecondary to form one gradient. Both hold eight entries, which is
     * why the random index is drawn from 0 to 7.
     */
    private String[] colorPrimary = {"#8E2DE2", "#396afc", "#C33764", "#43C6AC", "#71B280", "#c94b4b", "#C33764", "#44A08D"};
    private String[] colorSecondary = {"#4A00E0", "#2948ff", "#1D2671", "#191654", "#134E5E", "#4b134f", "#1D2671", "#093637"};

    private List<Package> children;
    private Activity activity;
    private String imagePath;
    private int layoutRes;

    public PackageAdapter(Activity activity,
                          List<Package> children,
                          String imagePath, boolean isGrid) {
        super(activity, children, ResourceIds.LayoutIds.nativeAdItem, null);
        this.activity = activity;
        this.children = children;
        this.imagePath = imagePath;
        // The layout is fixed at construction, so every row of one adapter uses the same grid or
        // list item.
        this.layoutRes = isGrid ? ResourceIds.LayoutIds.itemPackageGrid : ResourceIds.LayoutIds.itemPackageList;
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
        return new ViewHolder(v);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder myHolder = (ViewHolder) holder;
            myHolder.position = position;

            Package obj = children.get(position);
            if (obj != null) {
                if (!SupportUtil.isEmptyOrNull(obj.getTitle())) {
                    myHolder.tvHeadTitle.setText(obj.getTitle());
                    // A new index is drawn on every bind, so a row can change colour when scrolled
                    // back into view. It is also written to the Package, which then carries the
                    // colour last shown.
                    int colorPosition = getRandomNumberInRange(0, 7);
                    obj.setGradientColor(colorPosition);
                    myHolder.tvHeadTitle.setBackground(getGradDrawable(colorPosition));
                } else {
                    // Clearing text and background keeps a recycled holder from showing the
                    // previous row's header.
                    myHolder.tvHeadTitle.setText("");
                    myHolder.tvHeadTitle.setBackground(null);
                }

                if (!SupportUtil.isEmptyOrNull(obj.getShortDescription())) {
                    // Paragraph tags are stripped first, so Html.fromHtml renders the text without
                    // paragraph spacing.
                    myHolder.tvDesc.setText(Html.fromHtml(removePadding(obj.getShortDescription())));
                } else {
                    myHolder.tvDesc.setText("");
                }
            }
        }
    }

    /**
     * Returns null, or text without "<p>", unchanged; otherwise it removes every opening and
     * closing paragraph tag.
     */
    private String removePadding(String temp) {
        if (temp != null && temp.contains("<p>")) {
            temp = temp.replaceAll("<p>", "").replaceAll("</p>", "");
        }
        return temp;
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        int position;
        TextView tvHeadTitle;
        TextView tvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            tvHeadTitle = itemView.findViewById(ResourceIds.ViewIds.tvHeadTitle);
            tvDesc = itemView.findViewById(ResourceIds.ViewIds.tvDesc);

            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (activity != null) {
                if (SupportUtil.isConnected(activity)) {
                    Intent intent = new Intent(activity, PackageActivity.class);
                    intent.putExtra("image", imagePath);
                    // The Package is cast to Serializable for the extra, so the model type has to
                    // implement it or this cast throws.
                    intent.putExtra("data", (Serializable) children.get(position));
                    // v is the row itself, so this finds the header title to use as the shared
                    // element.
                    TextView tvTitle = v.findViewById(ResourceIds.ViewIds.tvHeadTitle);
                    startTransitionActivity(activity, intent, tvTitle);
                } else {
                    SupportUtil.showToastInternet(activity);
                }
            }
        }
    }

    public void startTransitionActivity(Activity currentActivity, Intent intent,
                                        @Nullable final View view) {
        // Shared-element transitions need API 21 (LOLLIPOP). On older versions, or with no view,
        // the activity starts without a transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && view != null) {
            // The transition name is a string resource followed by the title text, so rows with
            // different titles get different names. The view must be a TextView for this cast.
            view.setTransitionName(currentActivity.getString(ResourceIds.StringIds.transitionName) + ((TextView) view).getText().toString());
            ActivityOptionsCompat options = ActivityOptionsCompat
                    .makeSceneTransitionAnimation(currentActivity, view,
                            view.getTransitionName());
            currentActivity.startActivity(intent, options.toBundle());
        } else {
            currentActivity.startActivity(intent);
        }
    }

    private Drawable getGradDrawable(int i) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{Color.parseColor(colorPrimary[i]),
                        Color.parseColor(colorSecondary[i])});
        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    private int getRandomNumberInRange(int min, int max) {
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }

        Random r = new Random();
        // Inclusive on both ends: for min 0 and max 7, nextInt(8) yields 0 to 7, and adding 0
        // keeps it there.
        return r.nextInt((max - min) + 1) + min;
    }
}
