/*
 * Lists VideoItem subjects with a trimmed title, a circle showing the first letter on a random
 * palette color, and an optional view-count line. Holders store their bound position and report
 * taps through OnItemClickListener2 as that index. Whether view counts can appear is read once
 * from SupportUtil when the adapter is built.
 */
package letest.ncertbooks.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cbse.mcq.test.R;

import java.util.ArrayList;
import java.util.Random;

import letest.ncertbooks.model2.VideoItem;
import letest.ncertbooks.utils.SupportUtil;

public class SubjectAdapter extends RecyclerView.Adapter {
  private String[] colors = {"#13c4a5", "#10a4b8", "#8a63b3", "#3b5295", "#fdbd57", "#f6624e", "#e7486b", "#9c4274"};
  private Activity activity;
  private OnItemClickListener2 listener;
  private ArrayList<VideoItem> subjects;
  private final int iconRes;
  private final boolean statsEnabled;

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int i) {
    // The cast holds because createItemViewHolder only returns SubjectViewHolder.
    this.bindViewHolder((BaseViewHolder) viewHolder, i);
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int i) {
    return this.createItemViewHolder(viewGroup, i);
  }

  public SubjectAdapter(final Activity activity, final ArrayList<VideoItem> subjectList, final OnItemClickListener2 listener) {
    this.activity = activity;
    this.subjects = subjectList;
    this.listener = listener;
    this.iconRes = R.drawable.mcq_test;
    this.statsEnabled = SupportUtil.isEnableStatsInCurrentFlavour(this.activity);
  }

  public BaseViewHolder createItemViewHolder(final ViewGroup viewGroup, final int i) {
    final View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_subject_cat, viewGroup, false);
    return new SubjectViewHolder(inflate, this.listener);
  }

  public void bindViewHolder(final BaseViewHolder baseViewHolder, final int i) {
    if (baseViewHolder instanceof SubjectViewHolder) {
      final SubjectViewHolder subjectViewHolder = (SubjectViewHolder) baseViewHolder;
      final VideoItem videoItem = this.subjects.get(i);
      subjectViewHolder.position = i;
      subjectViewHolder.titleText.setText(videoItem.getTitle().trim());
      // The letter is taken from the untrimmed title, while titleText shows the trimmed one.
      subjectViewHolder.iconText.setText(videoItem.getTitle().substring(0, 1));
      ((GradientDrawable) subjectViewHolder.iconText.getBackground()).setColor(Color.parseColor(this.colors[this.randomColorIndex()]));

      // Needs stats enabled and a positive view count; the text comes from getTags, formatted
      // through the views_mcq string resource.
      if (this.statsEnabled && videoItem.getViewCount() > 0) {
        subjectViewHolder.viewCountText.setText(this.activity.getString(R.string.views_mcq, videoItem.getTags()));
        subjectViewHolder.viewCountText.setVisibility(View.VISIBLE);
      } else {
        // Hidden otherwise, which clears any count left over from a recycled row.
        subjectViewHolder.viewCountText.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public int getItemCount() {
    return this.subjects.size();
  }

  private int randomColorIndex() {
    // Returns an index from 0 to 6 from a fresh Random, so the circle color can change on every
    // rebind.
    return new Random().nextInt(7);
  }

  class SubjectViewHolder extends BaseViewHolder implements View.OnClickListener {
    OnItemClickListener2 listener;
    int position;
    TextView titleText;
    TextView iconText;
    TextView viewCountText;

    SubjectViewHolder(final View itemView, final OnItemClickListener2 listener) {
      super(itemView);
      this.listener = listener;
      this.titleText = itemView.findViewById(R.id.item_cat_tv);
      this.iconText = itemView.findViewById(R.id.item_cat_iv);
      this.viewCountText = itemView.findViewById(R.id.tv_view_count);
      itemView.setOnClickListener((View.OnClickListener) this);
    }

    public void onClick(final View view) {
      // Only the position is reported; the caller maps it to its own list.
      this.listener.onItemClick(this.position);
    }
  }

  static class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(final View view) {
      super(view);
    }
  }

  public interface OnItemClickListener2 {
    void onItemClick(final int p0);
  }
}
