/*
 * Shows one row per question of a mock-test section result. Each row pairs a question with the
 * result stored at the same index. Binding picks English or Hindi title and option text by
 * isLangEng, formats the time taken, and works out a status label and its colour from the answer
 * data. The option text is drawn in a WebView using theme colours read once at construction.
 * Tapping the row, or lifting a finger on the WebView, opens QuestionSolutionActivity with the
 * status title, mock id, section name and row position.
 */
package gk.lorrara.paid.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.midanix.adapter.NativeAdsListAdapter;

import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.QuestionSolutionActivity;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.SupportUtil;
import gk.lorrara.paid.util.WebViewUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class SectionResultAdapter extends NativeAdsListAdapter {

    /**
     * paidQuestions and paidMockTestResults are read at the same index on every bind, so the two
     * lists must line up one to one, and the result list must reach every position that is bound.
     */
    private ArrayList<PaidQuestion> paidQuestions;
    private ArrayList<PaidMockTestResult> paidMockTestResults;
    private ArrayList<PaidQuestion> paidQuestionsOriginal;
    private ArrayList<PaidMockTestResult> paidMockTestResultsOriginal;
    private boolean isLangEng;
    private final int mockId;
    private final String textColor, bgColor;
    /**
     * Used only in getStatus to normalise numeric subjective answers; it keeps at most four
     * fraction digits, so "2.50000" and "2.5" both print as "2.5" before they are compared.
     */
    DecimalFormat df;
    private final String sectionName;
    private final String questionStatus;

    Context context;

    /**
     * Changes which language getTitle and getQuestion read; rows already on screen keep their old
     * text until they are bound again.
     */
    public void setLangEng(boolean langEng) {
        isLangEng = langEng;
    }

    public SectionResultAdapter(Activity activity, int mockId, String questionStatus, String sectionName, ArrayList<PaidQuestion> paidQuestions, ArrayList<PaidMockTestResult> paidMockTestResults, boolean isLangEng, Context context) {
        super(activity, paidQuestions, ResourceIds.layout.native_ad_layout, null);
        this.questionStatus = questionStatus;
        this.sectionName = sectionName;
        this.paidQuestionsOriginal = paidQuestions;
        this.paidQuestions = paidQuestions;
        this.paidMockTestResults = paidMockTestResults;
        this.paidMockTestResultsOriginal = paidMockTestResults;
        this.isLangEng = isLangEng;
        this.context = context;
        this.mockId = mockId;
        // Both colours are resolved once here and handed to WebViewUtil for every row in
        // setDataWebView.
        this.textColor = SupportUtil.getColor(activity, ResourceIds.color.text_color);
        this.bgColor = SupportUtil.getColor(activity, ResourceIds.color.bg_color);
        df = new DecimalFormat();
        df.setMaximumFractionDigits(4);
    }

    /**
     * Assigns the same fields as the first constructor, taking the question and result lists from
     * paidQuestions and paidMockTestResults.
     */
    public SectionResultAdapter(Activity activity, int mockId, String questionStatus, String sectionName, ArrayList<PaidQuestion> paidQuestions, ArrayList<PaidQuestion> questionList, ArrayList<PaidMockTestResult> paidMockTestResults, ArrayList<PaidMockTestResult> resultList, boolean isLangEng, Context context) {
        super(activity, paidQuestions, ResourceIds.layout.native_ad_layout, null);
        this.questionStatus = questionStatus;
        this.sectionName = sectionName;
        this.paidQuestions = paidQuestions;
        this.paidMockTestResults = paidMockTestResults;
        this.paidQuestionsOriginal = paidQuestions;
        this.paidMockTestResultsOriginal = paidMockTestResults;
        this.isLangEng = isLangEng;
        this.mockId = mockId;
        this.context = context;
        this.textColor = SupportUtil.getColor(activity, ResourceIds.color.text_color);
        this.bgColor = SupportUtil.getColor(activity, ResourceIds.color.bg_color);
        df = new DecimalFormat();
        df.setMaximumFractionDigits(4);
    }

    @Override
    protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceIds.layout.item_section_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Holders of any other type are skipped, so only rows built by onAbstractCreateViewHolder
        // are filled here.
        if (!(holder instanceof ViewHolder)) {
            return;
        }
        ViewHolder viewHolder = (ViewHolder) holder;
        // Kept on the holder so openQuestion can send the tapped row's position to the next
        // screen.
        viewHolder.position = position;
        // A null title is turned into an empty string before HTML parsing.
        viewHolder.tvQue.setText(SupportUtil.fromHtml(getTitle(position) != null ? getTitle(position) : ""));
        // Rows with no recorded time clear tvDate, so a recycled view does not show the time from
        // an earlier row.
        if (paidMockTestResults.get(position).getTimeTaken() > 0)
            viewHolder.tvDate.setText(getFormattedTime((long) paidMockTestResults.get(position).getTimeTaken()));
        else
            viewHolder.tvDate.setText("");
        // getStatus returns the label and also sets tvStatus's text colour itself as a side
        // effect.
        viewHolder.tvStatus.setText(getStatus(viewHolder.tvStatus, paidMockTestResults.get(position).getStatus(), paidQuestions.get(position).getQuestType(), paidMockTestResults.get(position).getActualAns(), paidMockTestResults.get(position).getMulti_mcq_answer(), paidQuestions.get(position).getMultiMcqAnswer(), paidMockTestResults.get(position).getSubjectiveAnswer(), paidQuestions.get(position).getSubjectiveAnswerEng()));
        setDataWebView(viewHolder.webView, getQuestion(position));
    }

    private String getTitle(int i) {
        if (isLangEng) {
            return paidQuestions.get(i).getTitleEng();
        } else {
            return paidQuestions.get(i).getTitleHin();

        }
    }

    private String getQuestion(int i) {
        if (isLangEng) {
            return paidQuestions.get(i).getOptionQuestionEng();
        } else {
            return paidQuestions.get(i).getOptionQuestionHin();

        }
    }

    /**
     * correctStatus 20 gives "Not Visited", 10 gives "Mark Review", and anything above 20 gives
     * "Success". Values below 20 are judged by question type: type 1 compares option numbers, type
     * 3 compares multi-choice answer strings, and every other type compares numeric subjective
     * answers. Any case with nothing to compare keeps the "Visited" label.
     */
    private String getStatus(TextView tvStatus, int correctStatus, int typeQuest, int ansRight, String multiAnswer, String multiMcqAnswer, String subjectiveAnswer, String ansRightSubjective) {
        String status = "Visited";

        if (correctStatus == 20) {
            tvStatus.setTextColor(Color.parseColor("#AAAAAA"));
            status = "Not Visited";
        } else if (correctStatus == 10) {
            status = "Mark Review";
        } else if (correctStatus < 20) {
            if (typeQuest == 1) {
                // Example: correctStatus 3 with ansRight 3 is Correct and with ansRight 2 is
                // Wrong; any value from 7 up to 19 other than 10 counts as Visited.
                if (correctStatus < 7) {
                    if (correctStatus == ansRight) {
                        tvStatus.setTextColor(Color.parseColor("#5EA064"));
                        status = "Correct";
                    } else {
                        tvStatus.setTextColor(Color.parseColor("#B88C8C"));
                        status = "Wrong";
                    }
                } else {
                    status = "Visited";
                    tvStatus.setTextColor(Color.parseColor("#AAAAAA"));
                }
            } else if (typeQuest == 3) {
                try {
                    // Both answers must be non-blank. They are trimmed and compared ignoring case,
                    // so " ab " matches "AB".
                    if (!TextUtils.isEmpty(multiMcqAnswer) && !TextUtils.isEmpty(multiMcqAnswer.trim()) && !TextUtils.isEmpty(multiAnswer) && !TextUtils.isEmpty(multiAnswer.trim())) {
                        multiMcqAnswer = multiMcqAnswer.trim();
                        if (multiAnswer.trim().equalsIgnoreCase(multiMcqAnswer)) {
                            tvStatus.setTextColor(Color.parseColor("#5EA064"));
                            status = "Correct";
                        } else {
                            tvStatus.setTextColor(Color.parseColor("#B88C8C"));
                            status = "Wrong";
                        }

                    } else {
                        tvStatus.setTextColor(Color.parseColor("#AAAAAA"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    tvStatus.setTextColor(Color.parseColor("#AAAAAA"));
                }
            } else {
                // Both the given and the expected subjective answers must be non-blank; otherwise
                // the row stays Visited in grey.
                if (!TextUtils.isEmpty(subjectiveAnswer) && !TextUtils.isEmpty(subjectiveAnswer.trim()) && !TextUtils.isEmpty(ansRightSubjective) && !TextUtils.isEmpty(ansRightSubjective.trim())) {
                    status = "Visited";
                    try {
                        // Both values pass through Float and df, so equal numbers written
                        // differently match; for example, "3" and "3.0" both format to "3".
                        ansRightSubjective = df.format(Float.parseFloat(ansRightSubjective.trim()));
                        subjectiveAnswer = df.format(Float.parseFloat(subjectiveAnswer.trim()));
                        if (subjectiveAnswer.equalsIgnoreCase(ansRightSubjective)) {
                            tvStatus.setTextColor(Color.parseColor("#5EA064"));
                            status = "Correct";
                        } else {
                            tvStatus.setTextColor(Color.parseColor("#B88C8C"));
                            status = "Wrong";
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        tvStatus.setTextColor(Color.parseColor("#B88C8C"));
                        status = "Wrong";
                    }

                } else {
                    tvStatus.setTextColor(Color.parseColor("#AAAAAA"));
                }
            }
        } else {
            status = "Success";
        }

        return status;
    }

    /**
     * Seconds are the remainder after whole minutes. For example, 125000 ms gives 2 minutes and
     * 125 − 120 = 5 seconds, shown as "2 min : 5 sec".
     */
    private String getFormattedTime(long millis) {
        return String.format("%d min : %d sec",
                TimeUnit.MILLISECONDS.toMinutes(millis),
                TimeUnit.MILLISECONDS.toSeconds(millis) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis))
        );
    }

    /**
     * Holds one row's views and sends both row clicks and WebView touches to openQuestion.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener {

        int position;
        TextView tvQue, tvDate, tvStatus;
        WebView webView;

        public ViewHolder(View view) {
            super(view);
            tvQue = (TextView) view.findViewById(ResourceIds.id.tv_que);
            tvDate = (TextView) view.findViewById(ResourceIds.id.tv_date);
            tvStatus = (TextView) view.findViewById(ResourceIds.id.tv_status);
            webView = (WebView) view.findViewById(ResourceIds.id.web_view);
            webView.setOnTouchListener(this);
            view.setOnClickListener(this);
            // Hardware layers are used from KitKat on and software layers below it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            } else {
                webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                openQuestion();
            }
            // Returning false leaves the event for the WebView to handle as well.
            return false;
        }

        @Override
        public void onClick(View v) {
            openQuestion();
        }

        /**
         * The bundle keys "Title", "mock_id", "sectionName" and "position" must match what
         * QuestionSolutionActivity reads; position is the index stored at the last bind.
         */
        private void openQuestion() {
            Intent i = new Intent(context, QuestionSolutionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("Title", questionStatus);
            bundle.putInt("mock_id", mockId);
            bundle.putString("sectionName", sectionName);
            bundle.putInt("position", position);
            i.putExtras(bundle);
            context.startActivity(i);
        }
    }

    public void setDataWebView(WebView webView, String data) {
        // The background is cleared to transparent before WebViewUtil loads the content with the
        // theme text and background colours.
        webView.setBackgroundColor(Color.TRANSPARENT);
        WebViewUtil.setDataWebView(webView, data, textColor, bgColor);
    }

}
