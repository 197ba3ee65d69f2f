/*
 * Lists the questions of a mock-test section as numbered circles whose drawable and text colour
 * come from each result's status, the question's type and its review mark. The item count comes
 * from the result list, while question type and text come from a separate section question list
 * read at the same position. Rows beyond that list are left unbound. In list mode each row also
 * shows the question text in a WebView, in the language chosen in shared preferences, and grid
 * mode hides that WebView. Tapping the row, or lifting a finger on the WebView, reports the
 * position through OnCustomClick.
 */
package gk.lorrara.paid.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportUtil;
import gk.lorrara.paid.util.WebViewUtil;

import java.util.List;

public class PaidQuestionListAdapter extends RecyclerView.Adapter<PaidQuestionListAdapter.ViewHolder> {

    private boolean isGridView;

    private List<PaidMockTestResult> children;
    private List<PaidQuestion> currentSectionQueList;
    private OnCustomClick onCustomClick;

    public PaidQuestionListAdapter(Boolean isGridView,
                                   List<PaidMockTestResult> children,
                                   List<PaidQuestion> currentSectionQueList,
                                   OnCustomClick onCustomClick) {
        this.children = children;
        this.isGridView = isGridView;
        this.onCustomClick = onCustomClick;
        this.currentSectionQueList = currentSectionQueList;
    }

    /**
     * Affects only rows bound after the call; rows already shown keep their layout until they are
     * rebound.
     */
    public void setGridView(boolean gridView){
        this.isGridView = gridView;
    }

    /**
     * As with setGridView, only later binds read the new list.
     */
    public void setCurrentSectionQueList(List<PaidQuestion> currentSectionQueList) {
        this.currentSectionQueList = currentSectionQueList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.itemPaidQuestion,
                        parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // The item count follows children, so this skips any position the question list cannot
        // supply.
        if (position >= currentSectionQueList.size()) {
            Log.e("", "");
            return;
        }

        holder.position = position;
        PaidMockTestResult obj = children.get(position);
        if (obj != null) {

            PaidQuestion queObj = currentSectionQueList.get(position);

            int visit = position + 1;
            // -1 is the colour int for opaque white, the default text colour.
            int color = -1;
            int drawable = ResourceIds.DrawableIds.circleAnswered;
            boolean isAttempted = true;
            // Branch order decides the state, and only the first match applies. For example,
            // status 7 with quest type 1 fails the first four tests and ends in the last branch as
            // not answered. Status 3 with quest type 2 also ends there, but keeps the answered
            // drawable with isAttempted false.
            if (obj.getStatus() == 20) { //not visited
                drawable = ResourceIds.DrawableIds.circleNotVisited;
                color = ContextCompat.getColor(holder.itemView.getContext(), ResourceIds.ColorIds.notVisitedText);
                isAttempted = false;
            } else if (obj.getStatus() == 7 && isCurrentQueMultiChoice(queObj)) {
                if (!TextUtils.isEmpty(obj.getMulti_mcq_answer())) {
                    drawable = ResourceIds.DrawableIds.circleAnswered;
                } else {
                    drawable = ResourceIds.DrawableIds.circleNotAnswered;
                    isAttempted = false;
                }
            } else if (obj.getStatus() == 7 && isCurrentQueSubjective(queObj)) {
                // An answer made only of whitespace counts as not answered.
                if ((!TextUtils.isEmpty(obj.getSubjectiveAnswer())) && !(TextUtils.isEmpty(obj.getSubjectiveAnswer().trim()))) {
                    drawable = ResourceIds.DrawableIds.circleAnswered;
                } else {
                    drawable = ResourceIds.DrawableIds.circleNotAnswered;
                    isAttempted = false;
                }
            } else if (isCurrentQueSingleChoice(queObj) && obj.getStatus() < 7) {
                //for que with single choice
                drawable = ResourceIds.DrawableIds.circleAnswered;
            } else {
                if (obj.getStatus() == 7) {
                    drawable = ResourceIds.DrawableIds.circleNotAnswered;
                }
                // Status values other than 7 keep the default answered drawable here, but the row
                // still counts as not attempted for the review check below.
                isAttempted = false;
            }

            // A review mark overrides the drawable: review-answered with its own text colour if
            // attempted, plain review with white text otherwise.
            if (obj.isMarkReview() && isAttempted) {
                drawable = ResourceIds.DrawableIds.circleReviewAnswered;
                color = ContextCompat.getColor(holder.itemView.getContext(), ResourceIds.ColorIds.reviewAnsweredText);
            } else if (obj.isMarkReview()) {
                drawable = ResourceIds.DrawableIds.circleReview;
                color = -1;
            }

            holder.tvTitle.setText("" + visit);
            holder.tvTitle.setBackgroundResource(drawable);
            holder.tvTitle.setTextColor(color);

            if (isGridView) {
                holder.wvDetail.setVisibility(View.GONE);
            } else {
                // The paid_lang_eng preference picks the Eng text when true and the Hin text
                // otherwise.
                if (SharedPrefUtil.getBoolean(holder.itemView.getContext(), "paid_lang_eng")) {
                    setDataWebView(holder.wvDetail, queObj.getOptionQuestionEng());
                } else {
                    setDataWebView(holder.wvDetail, queObj.getOptionQuestionHin());
                }
                holder.wvDetail.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A null question matches none of the three type checks, so its result falls to the last
     * branch of the status chain.
     */
    private boolean isCurrentQueMultiChoice(PaidQuestion currentQue) {
        if (currentQue != null) {
            if (currentQue.getQuestType() == 3) {
                return true;
            }
        }
        return false;
    }

    private boolean isCurrentQueSingleChoice(PaidQuestion currentQue) {
        if (currentQue != null) {
            if (currentQue.getQuestType() == 1) {
                return true;
            }
        }
        return false;
    }

    private boolean isCurrentQueSubjective(PaidQuestion currentQue) {
        if (currentQue != null) {
            if (currentQue.getQuestType() == 2) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemCount() {
        // Counted from children, not from currentSectionQueList; onBindViewHolder guards the
        // difference.
        return children.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        private int position;
        private WebView wvDetail;
        private TextView tvTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(ResourceIds.ViewIds.tvTitle);
            wvDetail = itemView.findViewById(ResourceIds.ViewIds.wvDetail);
            itemView.setOnClickListener(this);
            // Touches on the WebView are handled here, so tapping the question text also selects
            // the row.
            wvDetail.setOnTouchListener(this);
        }

        @Override
        public void onClick(View v) {
            onCustomClick.onCustomClick(position);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returning true for down, move, up, cancel and outside consumes those events, so the
            // WebView does not process them itself. Only the up event reports a click, and other
            // actions return false.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    break;

                case MotionEvent.ACTION_MOVE:
                    break;

                case MotionEvent.ACTION_UP:
                    onCustomClick.onCustomClick(position);
                    break;

                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    break;

                default:
                    return false;
            }
            return true;
        }
    }

    public interface OnCustomClick {
        void onCustomClick(int position);
    }

    public void setDataWebView(WebView wvDetail, String data) {
        // A transparent background lets the row's own background show behind the question text.
        wvDetail.setBackgroundColor(Color.TRANSPARENT);
        WebViewUtil.setDataWebView(wvDetail, data,
                SupportUtil.getColor(wvDetail.getContext(), ResourceIds.ColorIds.webViewColorPrimary),
                SupportUtil.getColor(wvDetail.getContext(), ResourceIds.ColorIds.webViewColorSecondary));
    }

    private static final String DEBUG_TAG = "PaidQuestionListAdapter";
}
