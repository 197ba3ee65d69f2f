/*
 * Shows the result figures for one section (time, score, counts of correct, wrong and unattended
 * answers, and answer times) from a PaidSectionResult passed in the arguments. When the result is
 * global, it also shows the percentile and ranks. onCreateView reads the arguments and binds the
 * views at once, and the first onRefreshFragment binds them again through the same init. A tap
 * anywhere on the view is forwarded with this fragment's position to the listener held by the
 * PaidResultScrollHandler singleton, when one is set.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.PaidResultScrollHandler;
import gk.lorrara.paid.model.PaidSectionResult;
import gk.lorrara.paid.model.SectionResultBean;

public class PaidResultSectionFragment extends BaseFragment {
    private View view;
    private boolean isGlobal;
    private Activity activity;
    private PaidSectionResult result;
    private SectionResultBean sectionResultBean;
    /**
     * Index from the "position" argument (default 0), reported back when the view is tapped.
     */
    private int position;
    private SectionViewHolder sectionViewHolder;
    private boolean isLoaded=false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_paid_result_section, container, false);
        activity = getActivity();
        // Arguments must be read before init, which binds from the fields they set.
        initDataFromArgs();
        init();
        return view;
    }

    private void init() {
        if (view != null) {
            sectionViewHolder = new SectionViewHolder(view);
            // With no "data" argument, the holder is still created but every view keeps its layout
            // text.
            if (result != null) {
                setSectionData(result, sectionResultBean);
            }
        }
    }

    private void initDataFromArgs() {

        if (getArguments() != null) {
            result = (PaidSectionResult) getArguments().getSerializable("data");
            if (result != null) {
                // Pie data is cleared on the argument object; this screen fills only text views.
                result.setPieData(null);
            }



            sectionResultBean = (SectionResultBean) getArguments().getSerializable("cat_data");

            // Defaults to true, so without a "type" argument the percentile and rank views are
            // shown.
            isGlobal = getArguments().getBoolean("type", true);
            position = getArguments().getInt("position", 0);
        }
    }

    private void setSectionData(PaidSectionResult result, SectionResultBean resultBean) {
        sectionViewHolder.tvTime.setText(result.getTime());
        sectionViewHolder.tvScore.setText(result.getScore());
        sectionViewHolder.correctAnsTime.setText(result.getCorrectAnsTime());
        sectionViewHolder.wrongAnsTime.setText(result.getWrongAnsTime());

        // Prefixing "" turns each int count into a String; passing the int alone would call
        // TextView.setText(int), which treats it as a string resource id.
        sectionViewHolder.tvCorrect.setText("" + result.getCorrect());
        sectionViewHolder.tvWrong.setText("" + result.getWrong());
        sectionViewHolder.tvUnAttended.setText("" + result.getUnattended());

        // Example: when isGlobal is false, the divider is hidden and the block below is skipped,
        // so vPercent keeps the visibility the layout gives it.
        sectionViewHolder.vDivider.setVisibility(isGlobal ? View.VISIBLE : View.GONE);

        if (isGlobal) {
            sectionViewHolder.vPercent.setVisibility(View.VISIBLE);
            sectionViewHolder.tvPercentile.setText(result.getPercentile());

            // Ranks come only from the optional "cat_data" bean; without it, the rank views stay
            // unset.
            if (resultBean != null) {
                sectionViewHolder.tvRank.setText("" + resultBean.getSectionRank());
                sectionViewHolder.tvStateRank.setText("" + resultBean.getSectionStateRank());
            }
        }
    }

    @Override
    public void onRefreshFragment() {
        if(!isLoaded){
            isLoaded=true;
            init();
        }

    }

    class SectionViewHolder implements View.OnClickListener {

        TextView tvRank, tvStateRank;
        TextView correctAnsTime, wrongAnsTime;
        TextView tvTime, tvCorrect, tvWrong, tvUnAttended, tvScore, tvPercentile;
        View vDivider, vPercent;

        public SectionViewHolder(View itemView) {
            tvRank = itemView.findViewById(ResourceIds.ViewIds.tv_rank);
            tvStateRank = itemView.findViewById(ResourceIds.ViewIds.tv_state_rank);

            correctAnsTime = itemView.findViewById(ResourceIds.ViewIds.tv_correct_ans_time);
            wrongAnsTime = itemView.findViewById(ResourceIds.ViewIds.tv_wrong_ans_time);

            tvTime = itemView.findViewById(ResourceIds.ViewIds.tv_time);
            tvCorrect = itemView.findViewById(ResourceIds.ViewIds.tv_correct);
            tvWrong = itemView.findViewById(ResourceIds.ViewIds.tv_wrong);
            tvUnAttended = itemView.findViewById(ResourceIds.ViewIds.tv_unattended);

            tvScore = itemView.findViewById(ResourceIds.ViewIds.tv_score);
            tvPercentile = itemView.findViewById(ResourceIds.ViewIds.tv_percentile);

            vDivider = itemView.findViewById(ResourceIds.ViewIds.v_divider);
            vPercent = itemView.findViewById(ResourceIds.ViewIds.v_percent);

            // The whole root view is the click target, not a single child view.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The singleton and its listener may both be absent; in that case the tap is ignored.
            if (PaidResultScrollHandler.getInstance() != null && PaidResultScrollHandler.getInstance().onCustomClick != null) {
                PaidResultScrollHandler.getInstance().onCustomClick.onCustomClick(position);
            }
        }
    }
}
