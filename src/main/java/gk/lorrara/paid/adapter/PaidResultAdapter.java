/*
 * Shows a test result as a RecyclerView with four fixed rows at the top (result header, native ad
 * slot, marks header, time header), followed by one row per entry of sectionResults.
 * getItemViewType picks a row type from the position, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills it from the shared ServerTestResultBean and the
 * PaidSectionResult list. setGlobal must be called before rows are created, because
 * HeaderResultViewHolder looks up its views only when isGlobal is true, and otherwise the result
 * header is an empty View. Taps on section rows are reported through OnCustomClick.
 */
package gk.lorrara.paid.adapter;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdItem;
import com.midanix.AdsManager;
import com.midanix.NativeAdRowLayout;
import com.midanix.NativeAdViewHolder;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.charts.PieChart;

import lorrara.paid.ResourceIds.LayoutIds;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.model.PaidSectionResult;
import gk.lorrara.paid.model.SectionResultBean;
import gk.lorrara.paid.model.SectionTimeBean;
import gk.lorrara.paid.model.ServerTestResultBean;
import gk.lorrara.paid.model.TestResultBean;
import gk.lorrara.paid.model.TimeDistributionBean;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;
import java.util.List;

public class PaidResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Number of fixed rows before the first section row; every conversion from adapter position to
     * list index subtracts it, so it must match the cases in getItemViewType's switch.
     */
    public static  int HEADER_COUNT = 4;
    /**
     * View type for ad rows, kept outside 0–3 so it never matches a header or section type.
     */
    public static final int ITEM_NATIVE_AD = 10;

    private int VIEW_TYPE_HEADER_RESULT = 0;
    private int VIEW_TYPE_HEADER_MARKS = 1;
    private int VIEW_TYPE_HEADER_TIME = 2;
    private int VIEW_TYPE_SECTION = 3;
    private LayoutInflater inflater;
    private Activity context;
    private List<PaidSectionResult> sectionResults;
    private ServerTestResultBean serverTestResultBean;
    private OnCustomClick onCustomClick;
    /**
     * Decides whether the result header is inflated and whether section rows show percentile and
     * rank data.
     */
    private boolean isGlobal = false;
    /**
     * The no-argument Handler is bound to the looper of the thread that constructs the adapter.
     */
    Handler handler = new Handler();

    /**
     * Set by setResultHeader when no positive state rank is available, and read when the
     * state-rank area is tapped to decide whether the dialog opens.
     */
    private boolean isStateRank = false;
    private String[] titleString = {"OVERALL RESULT","OVERALL SCORE","PERCENTILE","NATIONAL RANK","STATE RANK"};


    /**
     * Every bind reads this bean, so rows already on screen keep their old values until they are
     * rebound.
     */
    public void setServerTestResultBean(ServerTestResultBean serverTestResultBean) {
        this.serverTestResultBean = serverTestResultBean;
    }

    /**
     * Holders created earlier keep the view lookups they made in their constructors; only binds
     * and holders created after the call see the new value.
     */
    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    public PaidResultAdapter(Activity context, List<PaidSectionResult> sectionResults, ServerTestResultBean serverTestResultBean, OnCustomClick onCustomClick) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.serverTestResultBean = serverTestResultBean;
        this.sectionResults = sectionResults;
        this.onCustomClick = onCustomClick;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The inflated ad container is wrapped in a NativeAdRowLayout so that NativeAdViewHolder
        // receives that layout as its item view.
        if (viewType == ITEM_NATIVE_AD) {
            RelativeLayout linearLayout = new NativeAdRowLayout(parent.getContext());
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.native_ad_container, parent, false);
            linearLayout.removeAllViews();
            linearLayout.addView(view);
            return new NativeAdViewHolder(linearLayout);
        } else if (viewType == VIEW_TYPE_HEADER_RESULT) {
            View view;
            // Outside global mode the first row is a bare View, so the result header takes no
            // visible content.
            if (isGlobal) {
                view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.header_result, parent, false);
            } else {
                view = new View(parent.getContext());
            }
            return new HeaderResultViewHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER_MARKS) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.header_marks, parent, false);
            return new HeaderMarksViewHolder(view);
        } else if (viewType == VIEW_TYPE_HEADER_TIME) {
            View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.header_time, parent, false);
            return new HeaderTimeViewHolder(view);
        }
        // Reached for VIEW_TYPE_SECTION and for any type not matched above.
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.section_result_item, parent, false);
        return new SectionViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {
        // For ad rows, binding is deferred by 100 ms on a new Handler, and the loader's loaded
        // flag is reset to false with the same delay on the field handler. Nothing is posted when
        // AdsManager or its native loader is null at bind time.
        if (holders instanceof NativeAdViewHolder) {
            final NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holders;
            if (AdsManager.getInstance() != null && AdsManager.getInstance().getNativeLoader() != null) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdsManager.getInstance().getNativeLoader().bindAd(nativeAdViewHolder,false);
                    }
                },100);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AdsManager.getInstance().getNativeLoader().setLoaded(false);
                    }
                }, 100);
            }
            return;
        } else if (holders instanceof ViewHolder) {
            ViewHolder holder = (ViewHolder) holders;
            // Stored so SectionViewHolder.onClick can turn the row back into a sectionResults
            // index.
            holder.position = position;
            if (holder instanceof PaidResultAdapter.SectionViewHolder) {
                SectionResultBean bean;
                // Worked mapping: position 4 gives section index 0 and bean index 0, position 5
                // gives section 1 and bean 0, and position 6 gives section 2 and bean 1.
                int sectionPosition = position - HEADER_COUNT;
                // section beans skip one slot after the first section
                int beanPosition = (position - HEADER_COUNT) > 0 ? (position - HEADER_COUNT) - 1 : (position - HEADER_COUNT);
                // A missing TestResultBean passes a null bean, and setSectionData then leaves the
                // rank texts unchanged.
                if (serverTestResultBean.getTestResultBean() == null) {
                    bean = null;
                } else {
                    bean = serverTestResultBean.getTestResultBean().getSectionResultBeen().get(beanPosition);
                }
                setSectionData((SectionViewHolder) holder, sectionResults.get(sectionPosition), bean);
            } else if (holder instanceof HeaderResultViewHolder && isGlobal) {
                setResultHeader((HeaderResultViewHolder) holder);
            } else if (holder instanceof HeaderMarksViewHolder) {
                // The marks header is filled only when the whole chain down to the string list is
                // present; otherwise the layout keeps its inflated text.
                if (serverTestResultBean != null && serverTestResultBean.getBaseResultBean() != null && serverTestResultBean.getBaseResultBean().getStringList() != null)
                    setTextInView(((HeaderMarksViewHolder) holder).tvOption, serverTestResultBean.getBaseResultBean().getStringList());
            } else if (holder instanceof HeaderTimeViewHolder) {
                setDataTimeDistribution((HeaderTimeViewHolder) holder);
            }
        }
    }

    /**
     * Fills the six option views in order: total marks, percentile, national rank, state rank, max
     * value and average. Percentile and average are converted with SupportUtil.stringToFloat and
     * formatted with "%.2f", so a value of 87.456 shows as 87.46.
     */
    private void setResultHeader(HeaderResultViewHolder holder) {
        TestResultBean testResultBean = serverTestResultBean.getTestResultBean();
        holder.tvOption[0].setText(testResultBean.getTotalMarks());
        holder.tvOption[1].setText(String.format("%.2f", SupportUtil.stringToFloat(testResultBean.getPercentile())));
        holder.tvOption[2].setText(SupportUtil.stringToInt(testResultBean.getUserRank()) + "");
        int stateRank = SupportUtil.stringToInt(testResultBean.getStateRank());
        // A state rank of zero or less shows "?" and sets isStateRank, so a later tap on
        // view_state_rank opens the state-rank dialog.
        if (stateRank > 0) {
            holder.tvOption[3].setText(stateRank + "");
            isStateRank = false;
        } else {
            isStateRank = true;
            holder.tvOption[3].setText( "?");
        }
        holder.tvOption[4].setText(testResultBean.getMaxValue());
        holder.tvOption[5].setText(String.format("%.2f", SupportUtil.stringToFloat(testResultBean.getAvgValue())));
    }

    /**
     * Writes total, correct, wrong and skipped times into the first four of the holder's six
     * option views, then appends one section_time_item row to ll_time_distribution for each
     * SectionTimeBean.
     */
    private void setDataTimeDistribution(HeaderTimeViewHolder holder) {
        TimeDistributionBean timeDistributionBean = serverTestResultBean.getTimeDistributionBean();
        if (timeDistributionBean != null) {
            holder.tvOption[0].setText(timeDistributionBean.getTotalTime());
            holder.tvOption[1].setText(timeDistributionBean.getCorrectAnsTime());
            holder.tvOption[2].setText(timeDistributionBean.getWrongAnsTime());
            holder.tvOption[3].setText(timeDistributionBean.getSkippedAnsTime());
            // section rows are added only once, while the layout still holds its original children
            if (holder.linearLayout.getChildCount() == 5) {
                if (timeDistributionBean.getSectionTimeBeen() != null) {
                    for (SectionTimeBean bean : timeDistributionBean.getSectionTimeBeen()) {
                        View view = inflater.inflate(LayoutIds.section_time_item, holder.linearLayout, false);
                        ((TextView) view.findViewById(ViewIds.tv_section_name)).setText(bean.getTitle());
                        ((TextView) view.findViewById(ViewIds.tv_time)).setText(bean.getTime());
                        holder.linearLayout.addView(view);
                    }
                }
            }
        }
    }

    /**
     * Counts get a text suffix; for example, a correct count of 12 shows as "12 CORRECT". The
     * percentile is written only in global mode, and section and state ranks are written only when
     * a SectionResultBean was found.
     */
    private void setSectionData(SectionViewHolder holder, PaidSectionResult result, SectionResultBean bean) {
        holder.tvTitle.setText(result.getTitle());
        holder.tvTime.setText(result.getTime());
        holder.tvScore.setText(result.getScore());
        holder.correctAnsTime.setText(result.getCorrectAnsTime());
        holder.wrongAnsTime.setText(result.getWrongAnsTime());
        holder.tvCorrect.setText(result.getCorrect() + " CORRECT");
        holder.tvWrong.setText(result.getWrong() + " WRONG");
        holder.tvUnAttended.setText(result.getUnattended() + " UN_ATTEMPTED");
        // Each bind replaces the chart data and sets a new description built from the section
        // title.
        holder.pieChart.setData(result.getPieData());
        Description description = new Description();
        description.setText(result.getTitle() + " Chart");
        holder.pieChart.setDescription(description);
        // The divider's visibility follows isGlobal on every bind.
        holder.vDivider.setVisibility(isGlobal ? View.VISIBLE : View.GONE);
        if (isGlobal) {
            holder.vPercent.setVisibility(View.VISIBLE);
            holder.tvPercentile.setText(result.getPercentile());
            if (bean != null) {
                holder.tvRank.setText("" + bean.getSectionRank());
                holder.tvStateRank.setText("" + bean.getSectionStateRank());
            }
        }
    }

    /**
     * Loops over the views rather than the list, so stringList needs at least as many entries as
     * tvOption has (six); a shorter list throws IndexOutOfBoundsException.
     */
    private void setTextInView(TextView[] tvOption, ArrayList<String> stringList) {
        for (int i = 0; i < tvOption.length; i++) {
            tvOption[i].setText(stringList.get(i));
        }
    }


    @Override
    public int getItemCount() {
        // Three section results give 7 rows: the four fixed rows plus one per entry.
        // sectionResults must not be null here.
        return sectionResults.size() + HEADER_COUNT;
    }


    @Override
    public int getItemViewType(int position) {
        super.getItemViewType(position);
        // the first HEADER_COUNT positions are fixed: result header, ad slot, marks header, time header
        switch (position) {
            case 0:
                return VIEW_TYPE_HEADER_RESULT;
            case 1:
                return ITEM_NATIVE_AD;
            case 2:
                return VIEW_TYPE_HEADER_MARKS;
            case 3:
                return VIEW_TYPE_HEADER_TIME;
        }
        // Beyond the fixed rows, an entry that is an AdItem with model id 1 renders as an ad.
        // Every other entry, including an AdItem with another model id, renders as a section. For
        // example, position 5 checks index 1.
        if (this.sectionResults != null && this.sectionResults.size() > position - HEADER_COUNT && this.sectionResults.get(position - HEADER_COUNT) instanceof AdItem) {
            if (((AdItem) this.sectionResults.get(position - HEADER_COUNT)).getModelId() == 1) {
                return ITEM_NATIVE_AD;
            }
        }
        return VIEW_TYPE_SECTION;
    }

    /**
     * Common base that records the adapter position of the last bind.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        int position;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Looks up its views once. A click reports the bound entry's own getPosition() value, not the
     * adapter position.
     */
    class SectionViewHolder extends ViewHolder implements View.OnClickListener {
        TextView tvTitle, tvTime, tvScore, tvCorrect, tvWrong, tvUnAttended,correctAnsTime,wrongAnsTime;
        TextView tvPercentile, tvRank, tvStateRank;
        PieChart pieChart;
        View vDivider, vPercent;

        public SectionViewHolder(View itemView) {
            super(itemView);
            tvRank = itemView.findViewById(ViewIds.tv_rank);
            tvStateRank = itemView.findViewById(ViewIds.tv_state_rank);
            correctAnsTime = itemView.findViewById(ViewIds.tv_correct_ans_time);
            wrongAnsTime = itemView.findViewById(ViewIds.tv_wrong_ans_time);
            tvTitle = itemView.findViewById(ViewIds.tv_title);
            tvTime = itemView.findViewById(ViewIds.tv_time);
            tvCorrect = itemView.findViewById(ViewIds.tv_correct);
            tvWrong = itemView.findViewById(ViewIds.tv_wrong);
            tvUnAttended = itemView.findViewById(ViewIds.tv_un_attended);
            tvScore = itemView.findViewById(ViewIds.tv_score);
            tvPercentile = itemView.findViewById(ViewIds.tv_percentile);
            pieChart = itemView.findViewById(ViewIds.pie_chart);
            // With the hole disabled, the chart draws as a full pie.
            pieChart.setDrawHoleEnabled(false);
            vDivider = itemView.findViewById(ViewIds.v_divider);
            vPercent = itemView.findViewById(ViewIds.v_percent);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // For example, a row bound at position 6 reads sectionResults index 2.
            onCustomClick.onCustomClick(sectionResults.get(position - HEADER_COUNT).getPosition());
        }
    }

    /**
     * Holds five title views and six option views. When isGlobal is false at construction, both
     * arrays stay null and no click listener is attached.
     */
    class HeaderResultViewHolder extends ViewHolder {
        TextView[] tvTitle;
        TextView[] tvOption;
        private int[] tvTitleId;
        private int[] tvOptionId = {ViewIds.tv_option_1, ViewIds.tv_option_2, ViewIds.tv_option_3, ViewIds.tv_option_4, ViewIds.tv_option_5, ViewIds.tv_option_6};


        public HeaderResultViewHolder(final View itemView) {
            super(itemView);

            tvTitleId = new int[]{ViewIds.tv_title_1, ViewIds.tv_title_2, ViewIds.tv_title_3, ViewIds.tv_title_4, ViewIds.tv_title_5};
            if (!isGlobal) {
                return;
            }
            tvTitle = new TextView[tvTitleId.length];
            tvOption = new TextView[tvOptionId.length];
            // The listener reads isStateRank at tap time, so it follows the most recent
            // setResultHeader call.
            itemView.findViewById(ViewIds.view_state_rank).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isStateRank) {
                        SupportUtil.openDialogStateRank(context);
                    }
                }
            });
            for (int i = 0; i < tvTitleId.length; i++) {
                tvTitle[i] = itemView.findViewById(tvTitleId[i]);
            }
            for (int i = 0; i < tvOptionId.length; i++) {
                tvOption[i] = itemView.findViewById(tvOptionId[i]);
            }
        }
    }

    /**
     * Its six option views are filled in order from the base result's string list by
     * setTextInView.
     */
    class HeaderMarksViewHolder extends ViewHolder {
        private int[] tvOptionId = {ViewIds.tv_option_1, ViewIds.tv_option_2, ViewIds.tv_option_3, ViewIds.tv_option_4, ViewIds.tv_option_5, ViewIds.tv_option_6};
        TextView[] tvOption;


        public HeaderMarksViewHolder(View itemView) {
            super(itemView);
            tvOption = new TextView[tvOptionId.length];
            for (int i = 0; i < tvOptionId.length; i++) {
                tvOption[i] = itemView.findViewById(tvOptionId[i]);
            }
        }
    }

    /**
     * Looks up six option views, of which setDataTimeDistribution writes only the first four, plus
     * the layout that receives the per-section time rows.
     */
    class HeaderTimeViewHolder extends ViewHolder {
        private int[] tvOptionId = {ViewIds.tv_option_1, ViewIds.tv_option_2, ViewIds.tv_option_3, ViewIds.tv_option_4, ViewIds.tv_option_5, ViewIds.tv_option_6};
        TextView[] tvOption;
        LinearLayout linearLayout;

        public HeaderTimeViewHolder(View itemView) {
            super(itemView);
            tvOption = new TextView[tvOptionId.length];
            for (int i = 0; i < tvOptionId.length; i++) {
                tvOption[i] = itemView.findViewById(tvOptionId[i]);
            }
            linearLayout = itemView.findViewById(ViewIds.ll_time_distribution);
        }
    }


    /**
     * Receives the value returned by PaidSectionResult.getPosition() for the tapped section.
     */
    public interface OnCustomClick {
        void onCustomClick(int position);
    }

}
