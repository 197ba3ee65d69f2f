/*
 * Fills an already inflated test-result screen from a ServerTestResultBean and a list of section
 * results, and loads a native ad into it. The caller supplies the root view with setView, sets
 * setGlobal and setFragment as needed, then calls init. init loads the ad, the marks header and
 * the time breakdown. In global mode it also loads the overall result header and a tabbed
 * per-section pager; otherwise it hides those two containers. The inner holder classes only look
 * up child views by id inside that one root view, and the private set methods write bean values
 * into them. The constructor also records itself as the static instance that getInstance returns.
 */
package gk.lorrara.paid.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.midanix.AdsManager;
import com.midanix.NativeAdViewHolder;
import com.midanix.nativead.NativeAdsUIUtil;
import com.github.mikephil.charting.charts.PieChart;
import com.google.android.material.tabs.TabLayout;

import lorrara.paid.ResourceIds.Layouts;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.fragment.PaidResultSectionFragment;
import gk.lorrara.paid.model.PaidSectionResult;
import gk.lorrara.paid.model.SectionTimeBean;
import gk.lorrara.paid.model.ServerTestResultBean;
import gk.lorrara.paid.model.TestResultBean;
import gk.lorrara.paid.model.TimeDistributionBean;
import gk.lorrara.paid.util.SupportUtil;
import gk.lorrara.paid.util.WrappingViewPager;

import java.util.ArrayList;
import java.util.List;

public class PaidResultScrollHandler {

    /**
     * Number of rows counted before the section rows; SectionViewHolder subtracts it from its
     * position to index sectionResults, e.g. position 5 maps to section index 1. It is public and
     * not final, so other code can change it.
     */
    public static int HEADER_COUNT = 4;
    /**
     * Last handler constructed; each constructor call overwrites it, and getInstance returns null
     * until one exists.
     */
    private static PaidResultScrollHandler paidResultScrollHandler;
    private View view;
    /**
     * Selects global mode in init and in HeaderResultViewHolder, so setGlobal must be called
     * before init to take effect.
     */
    private boolean isGlobal = false;
    private RelativeLayout rlNativeAd;
    private Fragment fragment;
    Handler handler = new Handler();
    /**
     * Set by setResultHeader: true when the state rank is shown as "?", and only then does tapping
     * the state-rank layout open the state-rank dialog.
     */
    private boolean isStateRank = false;
    private String[] titleString = {"OVERALL RESULT", "OVERALL SCORE", "PERCENTILE", "NATIONAL RANK", "STATE RANK"};
    private ServerTestResultBean serverTestResultBean;
    private Activity context;
    private LayoutInflater inflater;
    private List<PaidSectionResult> sectionResults;
    public OnCustomClick onCustomClick;

    /**
     * The activity serves both for inflating rows and as the context for the ad and the dialog;
     * the root view still has to come from setView before init.
     */
    public PaidResultScrollHandler(Activity context, List<PaidSectionResult> sectionResults, ServerTestResultBean serverTestResultBean, OnCustomClick onCustomClick) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.serverTestResultBean = serverTestResultBean;
        this.sectionResults = sectionResults;
        this.onCustomClick = onCustomClick;
        paidResultScrollHandler = this;
    }

    public void setServerTestResultBean(ServerTestResultBean serverTestResultBean) {
        this.serverTestResultBean = serverTestResultBean;
    }

    /**
     * Returns whichever handler was constructed last, or null if none has been.
     */
    public static PaidResultScrollHandler getInstance() {
        return paidResultScrollHandler;
    }

    public void setView(View view) {
        this.view = view;
    }

    /**
     * Needs setView first, since every step below looks up views in that root; setFragment must
     * also come first for the section pager to receive pages.
     */
    public void init() {

        loadNative();

        if (isGlobal) {
            loadHeaderResult();
            loadSubjectAnalysis();
        } else {
            // Each lookup is null-checked, so layouts without these containers still work in
            // non-global mode.
            if (view.findViewById(ViewIds.headerResultContainer) != null)
                view.findViewById(ViewIds.headerResultContainer).setVisibility(View.GONE);

            if (view.findViewById(ViewIds.subjectAnalysisContainer) != null)
                view.findViewById(ViewIds.subjectAnalysisContainer).setVisibility(View.GONE);
        }
        loadHeaderMark();
        loadTimeAnalysis();

    }

    /**
     * Called only in global mode, which is also the only mode in which HeaderResultViewHolder
     * fills the view arrays that setResultHeader writes to.
     */
    private void loadHeaderResult() {

        HeaderResultViewHolder headerResultViewHolder = new HeaderResultViewHolder(view);

        setResultHeader(headerResultViewHolder);

    }

    /**
     * The six mark fields are filled only when the bean, its base result and its string list are
     * all present; otherwise the fields keep their layout text.
     */
    private void loadHeaderMark() {

        if (serverTestResultBean != null) {
            if (serverTestResultBean.getBaseResultBean() != null) {
                if (serverTestResultBean.getBaseResultBean().getStringList() != null) {
                    HeaderMarksViewHolder analysisNew = new HeaderMarksViewHolder(view);
                    setTextInView(analysisNew.tvOption, serverTestResultBean.getBaseResultBean().getStringList());
                }
            }
        }

    }

    /**
     * Relies on serverTestResultBean being non-null, since setDataTimeDistribution dereferences it
     * directly.
     */
    private void loadTimeAnalysis() {

        HeaderTimeViewHolder headerResultViewHolder = new HeaderTimeViewHolder(view);

        setDataTimeDistribution(headerResultViewHolder);

    }

    /**
     * The holder does all its work in its constructor, so the instance is not kept; sectionResults
     * must be non-null here because its size is read.
     */
    private void loadSubjectAnalysis() {
        new SubjectWiseAnalysisViewHolder(view, sectionResults.size());
    }

    /**
     * Clears the ad container before adding a fresh ad layout, so a repeated init replaces the ad
     * view instead of stacking another. Binding is posted 100 ms later on a Handler for the
     * current thread's looper, and is skipped entirely when AdsManager has no instance.
     */
    private void loadNative() {

        rlNativeAd = (RelativeLayout) view.findViewById(ViewIds.nativeAdContainer);
        // Inflated with attachToRoot false so it takes the container's layout params and is added
        // explicitly below.
        final View nativeContainer = LayoutInflater.from(rlNativeAd.getContext())
                .inflate(Layouts.nativeAdView, rlNativeAd, false);
        rlNativeAd.removeAllViews();
        rlNativeAd.addView(nativeContainer);

        final NativeAdViewHolder adsViewHolder = new NativeAdViewHolder(rlNativeAd);

        if (AdsManager.getInstance() != null) {
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    NativeAdsUIUtil.bindUnifiedNativeAd(context, adsViewHolder, false);
                }
            }, 100);
        }
    }

    public void setFragment(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setGlobal(boolean global) {
        isGlobal = global;
    }

    /**
     * Shared base for the holders here; position is read only by SectionViewHolder's click
     * handler.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        int position;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the overall-result fields; its arrays stay null outside global mode, so
     * setResultHeader must not run then.
     */
    class HeaderResultViewHolder extends ViewHolder {
        private int[] tvOptionId =
                new int[]{
                        ViewIds.totalMarks,
                        ViewIds.percentile,
                        ViewIds.nationalRank,
                        ViewIds.stateRank,
                        ViewIds.maxValue,
                        ViewIds.avgValue
                };

        /**
         * Five title ids for the five-slot tvTitle array, while tvOptionId has six entries for the
         * six-slot tvOption array.
         */
        private int[] tvTitleId =
                new int[]{
                        ViewIds.titleTotalMarks,
                        ViewIds.titlePercentile,
                        ViewIds.titleNationalRank,
                        ViewIds.titleStateRank,
                        ViewIds.titleMaxValue
                };
        TextView[] tvTitle;
        TextView[] tvOption;

        public HeaderResultViewHolder(View itemView) {
            super(itemView);

            if (isGlobal) {

                tvTitle = new TextView[5];
                tvOption = new TextView[6];

                // The global layout must contain stateRankLayout, because this lookup is not
                // null-checked.
                itemView.findViewById(ViewIds.stateRankLayout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (isStateRank)
                            SupportUtil.openDialogStateRank(context);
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
    }

    /**
     * Looks up six mark fields; setTextInView writes all six, so the list passed to it needs at
     * least six entries.
     */
    class HeaderMarksViewHolder extends ViewHolder {

        TextView[] tvOption;

        private int[] tvOptionId =
                new int[]{
                        ViewIds.markValue1,
                        ViewIds.markValue2,
                        ViewIds.markValue3,
                        ViewIds.markValue4,
                        ViewIds.markValue5,
                        ViewIds.markValue6,
                };

        public HeaderMarksViewHolder(View itemView) {
            super(itemView);
            tvOption = new TextView[6];

            for (int i = 0; i < tvOptionId.length; i++) {
                tvOption[i] = itemView.findViewById(tvOptionId[i]);
            }

        }
    }

    class HeaderTimeViewHolder extends ViewHolder {

        TextView[] tvOption;
        LinearLayout linearLayout;

        /**
         * maxValue and avgValue are the same ids HeaderResultViewHolder uses, so in global mode
         * both holders reference the same two views; setDataTimeDistribution writes only indexes 0
         * to 3.
         */
        private int[] tvOptionId =
                new int[]{
                        ViewIds.timeTotal,
                        ViewIds.timeCorrect,
                        ViewIds.timeWrong,
                        ViewIds.timeSkipped,
                        ViewIds.maxValue,
                        ViewIds.avgValue
                };

        public HeaderTimeViewHolder(View itemView) {
            super(itemView);
            tvOption = new TextView[6];

            for (int i = 0; i < tvOptionId.length; i++) {
                tvOption[i] = itemView.findViewById(tvOptionId[i]);
            }

            // Container that receives one inflated row per section time.
            linearLayout = itemView.findViewById(ViewIds.timeSectionContainer);

        }
    }

    /**
     * Builds one tab page per section, with child as the section count.
     */
    class SubjectWiseAnalysisViewHolder extends ViewHolder {

        private WrappingViewPager viewPager;

        int child;
        ViewPagerAdapter adapter;

        public SubjectWiseAnalysisViewHolder(View itemView, int child) {
            super(itemView);
            this.child = child;

            viewPager = itemView.findViewById(ViewIds.viewPager);

            setupViewPager();

            TabLayout tabLayout = itemView.findViewById(ViewIds.tabLayout);
            tabLayout.setupWithViewPager(viewPager);

            // More than three sections switch the tabs to scrolling, e.g. four sections scroll
            // while three share the width in fixed mode.
            tabLayout.setTabMode(child > 3 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);

        }

        public void setupViewPager() {

            // Without an attached fragment there is no child FragmentManager to host pages, so the
            // pager is left without an adapter and no tabs appear.
            if (fragment == null || !fragment.isAdded() || fragment.isDetached()) {
                return;
            }

            adapter = new ViewPagerAdapter(fragment.getChildFragmentManager(), child);

            for (int i = 0; i < child; i++) {

                // A page is added only when both sectionResults and the server section list have
                // an entry at i, so the page count is the shorter of the two lengths, capped at
                // child.
                if (sectionResults != null && sectionResults.size() > i) {
                    if (serverTestResultBean != null && serverTestResultBean.getTestResultBean() != null && serverTestResultBean.getTestResultBean().getSectionResultBeen() != null && serverTestResultBean.getTestResultBean().getSectionResultBeen().size() > i) {

                        PaidResultSectionFragment paidResultSectionFragment = new PaidResultSectionFragment();
                        Bundle bundle = new Bundle();
                        // Each page gets the section result under "data", the matching server
                        // section under "cat_data", the global flag under "type" and its index
                        // under "position".
                        bundle.putSerializable("data", sectionResults.get(i));
                        bundle.putSerializable("cat_data", serverTestResultBean.getTestResultBean().getSectionResultBeen().get(i));
                        bundle.putBoolean("type", isGlobal);
                        bundle.putInt("position", i);
                        paidResultSectionFragment.setArguments(bundle);
                        adapter.addFrag(paidResultSectionFragment, sectionResults.get(i).getTitle());

                    }
                }
            }

            // The adapter is attached only when it holds at least one page; an offscreen limit of
            // child keeps every section page alive while swiping.
            if (viewPager != null && adapter != null && adapter.getCount() > 0) {
                viewPager.setAdapter(adapter);
                viewPager.setOffscreenPageLimit(child);
            }

        }
    }

    /**
     * Needs the global-mode arrays from HeaderResultViewHolder and a non-null TestResultBean.
     * Total marks pass through stringToValidFloat and are joined to the raw maximum, so a maximum
     * of 100 shows as the formatted total followed by "/100".
     */
    private void setResultHeader(HeaderResultViewHolder holder) {
        TestResultBean testResultBean = serverTestResultBean.getTestResultBean();

        holder.tvOption[0].setText(SupportUtil.stringToValidFloat(testResultBean.getTotalMarks()) + "/" + testResultBean.getMax_marks());
        holder.tvOption[1].setText(SupportUtil.stringToValidFloat(testResultBean.getPercentile()));

        // A null or empty national rank is shown as "?".
        if (!TextUtils.isEmpty(testResultBean.getUserRank()))
            holder.tvOption[2].setText(testResultBean.getUserRank());
        else
            holder.tvOption[2].setText("?");

        // The result of isValidRank is compared against "?": any other result shows the raw state
        // rank, while "?" shows "?" and sets isStateRank so a tap opens the state-rank dialog.
        if (!SupportUtil.isValidRank(testResultBean.getStateRank()).equals("?")) {
            holder.tvOption[3].setText(testResultBean.getStateRank());
            isStateRank = false;
        } else {
            holder.tvOption[3].setText("?");
            isStateRank = true;
        }

        holder.tvOption[4].setText(SupportUtil.stringToValidFloat(testResultBean.getMaxValue()));

        holder.tvOption[5].setText(SupportUtil.stringToValidFloat(testResultBean.getAvgValue()));

    }

    /**
     * Section row holder that binds its fields once in the constructor and makes the whole row
     * clickable.
     */
    class SectionViewHolder extends ViewHolder implements View.OnClickListener {


        TextView tvRank, tvStateRank, correctAnsTime, wrongAnsTime, tvTitle, tvTime, tvCorrect, tvWrong, tvUnAttended, tvScore, tvPercentile;
        PieChart pieChart;
        View vDivider, vPercent;

        public SectionViewHolder(View view) {
            super(view);
            tvRank = view.findViewById(ViewIds.sectionRank);
            tvStateRank = view.findViewById(ViewIds.sectionStateRank);
            correctAnsTime = view.findViewById(ViewIds.correctAnsTime);
            wrongAnsTime = view.findViewById(ViewIds.wrongAnsTime);

            tvTitle = view.findViewById(ViewIds.sectionTitle);
            tvTime = view.findViewById(ViewIds.itemTime);
            tvCorrect = view.findViewById(ViewIds.sectionCorrect);
            tvWrong = view.findViewById(ViewIds.sectionWrong);
            tvUnAttended = view.findViewById(ViewIds.sectionUnattended);
            tvScore = view.findViewById(ViewIds.sectionScore);
            tvPercentile = view.findViewById(ViewIds.sectionPercentile);

            pieChart = view.findViewById(ViewIds.pieChart);
            // Draws a full pie with no centre hole.
            pieChart.setDrawHoleEnabled(false);
            vDivider = view.findViewById(ViewIds.divider);
            vPercent = view.findViewById(ViewIds.percentView);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Maps the row position back to sectionResults by removing the header rows, then
            // reports the section's own stored position rather than the list index.
            onCustomClick.onCustomClick(sectionResults.get(position - HEADER_COUNT).getPosition());
        }
    }

    /**
     * Receives a section's stored position when its row is tapped.
     */
    public interface OnCustomClick {
        void onCustomClick(int pos);
    }

    private void setDataTimeDistribution(HeaderTimeViewHolder holder) {

        // Read straight from serverTestResultBean, which must therefore be non-null; when it has
        // no time distribution, nothing is changed.
        TimeDistributionBean timeDistributionBean = serverTestResultBean.getTimeDistributionBean();
        if (timeDistributionBean != null) {
            holder.tvOption[0].setText(timeDistributionBean.getTotalTime());
            holder.tvOption[1].setText(timeDistributionBean.getCorrectAnsTime());
            holder.tvOption[2].setText(timeDistributionBean.getWrongAnsTime());
            holder.tvOption[3].setText(timeDistributionBean.getSkippedAnsTime());

            // Section rows are only added once, while the layout still holds its fixed children
            if (holder.linearLayout.getChildCount() == 6) {
                // A later init finds more than six children and skips this block, so section rows
                // are not duplicated; a null section list adds no rows.
                if (timeDistributionBean.getSectionTimeBeen() != null) {
                    for (SectionTimeBean bean : timeDistributionBean.getSectionTimeBeen()) {
                        // Inflated against the container for its layout params, but attached by
                        // addView below.
                        View view1 = inflater.inflate(Layouts.sectionTimeItem, holder.linearLayout, false);
                        ((TextView) view1.findViewById(ViewIds.itemTitle)).setText(bean.getTitle());
                        ((TextView) view1.findViewById(ViewIds.itemTime)).setText(bean.getTime());

                        holder.linearLayout.addView(view1);
                    }

                }
            }

        }
    }

    /**
     * Writes list entry i into field i for every field, so the list needs at least as many entries
     * as the array; entries 0 and 2 go through stringToValidFloat, and the rest are shown as
     * given.
     */
    private void setTextInView(TextView[] tvOption, ArrayList<String> list) {

        for (int i = 0; i < tvOption.length; i++) {
            if (i == 0 || i == 2) {
                tvOption[i].setText(SupportUtil.stringToValidFloat(list.get(i)));
            } else {
                tvOption[i].setText(list.get(i));
            }
        }
    }

}
