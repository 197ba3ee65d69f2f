/*
 * Shows one answered mock-test question: its direction, question, options and solution are
 * rendered as HTML in WebViews, the correct option is tinted green, and the chosen option is
 * tinted red when it differs. newInstance stores the question and its result, initView binds the
 * views, and setDataInView fills them. Within setDataInView, setLangBasedData copies the English
 * or Hindi strings into shared fields, so it must run before setQuestionData reads them. A long
 * direction first appears as a two-line TextView ending in a "View More" link. Tapping the link
 * swaps in a WebView with the full direction, and tapping that WebView swaps back.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.midanix.AdsManager;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportUtil;

public class QuestionSolutionFragment extends Fragment {
    private View view;
    private boolean isLangEng;
    /**
     * These two belong to this instance's own view; the show/hide helpers act on them.
     */
    private TextView tvDir;
    private WebView wvDir;
    private WebView wvQue, wvSol;
    /**
     * The five option WebViews; index i shows option i+1, which is how setCorrectAns maps the
     * 1-based answer numbers onto views.
     */
    private WebView[] webViews;
    private PaidQuestion currentQue;
    private PaidMockTestResult paidMockTestResult;
    private Activity activity;
    /**
     * Resolved once in initView and used as background tints for the correct option and a wrongly
     * chosen one.
     */
    int colorGreen, colorRed;
    RelativeLayout rlNativeAd;
    /**
     * Sets the question and result on the new instance directly, not through arguments; the
     * language flag is read once here from the "paid_lang_eng" preference and nothing else in this
     * class writes it.
     */
    public static QuestionSolutionFragment newInstance(PaidQuestion currentQue, PaidMockTestResult paidMockTestResult) {
        QuestionSolutionFragment questionSolutionFragment = new QuestionSolutionFragment();
        questionSolutionFragment.currentQue = currentQue;
        questionSolutionFragment.paidMockTestResult = paidMockTestResult;
        questionSolutionFragment.isLangEng = SharedPrefUtil.getBoolean(questionSolutionFragment.getContext(),
                "paid_lang_eng");
        return questionSolutionFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_question_solution, container, false);
        activity = getActivity();
        // initView must fill the view fields before setDataInView uses them; an exception in
        // either step jumps to the catch, so ad setup is skipped as well.
        try {
            initView(view);
            setDataInView();
            SupportUtil.initAds((RelativeLayout) view.findViewById(ResourceIds.ViewIds.rl_ad_container), getActivity(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return view;
    }

    private void initView(View view) {
        tvDir = (TextView) view.findViewById(ResourceIds.ViewIds.tv_direction);
        wvDir = view.findViewById(ResourceIds.ViewIds.wv_direction);
        // Tapping the expanded direction collapses it back to the short text
        wvDir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The id check limits collapsing to the direction WebView; returning false leaves
                // the touch unconsumed, so the WebView still handles it itself.
                if (event.getAction() == MotionEvent.ACTION_UP && v.getId() == ResourceIds.ViewIds.wv_direction) {
                    hideFullDesc();
                }
                return false;
            }
        });
        wvQue = view.findViewById(ResourceIds.ViewIds.wv_question);
        wvSol = view.findViewById(ResourceIds.ViewIds.wv_solution);
        webViews = new WebView[5];
        webViews[0] = view.findViewById(ResourceIds.ViewIds.wv_option_one);
        webViews[1] = view.findViewById(ResourceIds.ViewIds.wv_option_two);
        webViews[2] = view.findViewById(ResourceIds.ViewIds.wv_option_three);
        webViews[3] = view.findViewById(ResourceIds.ViewIds.wv_option_four);
        webViews[4] = view.findViewById(ResourceIds.ViewIds.wv_option_five);
        rlNativeAd = view.findViewById(ResourceIds.ViewIds.rl_native_ad);
        colorGreen = SupportUtil.getColor(ResourceIds.ColorIds.green, getContext());
        colorRed = SupportUtil.getColor(ResourceIds.ColorIds.red, getContext());
    }

    private void setDataInView() {
        // Starts collapsed with the short TextView shown; setQuestionData later hides that
        // TextView when there is no direction.
        hideFullDesc();
        setLangBasedData();
        setQuestionData();
        setCorrectAns();
        loadNativeAds();
    }

    private void loadNativeAds() {
        // Native ads load only when the AdsManager singleton exists and the layout has the native
        // ad container.
        if (AdsManager.getInstance()!=null){
            if (rlNativeAd!=null){
                SupportUtil.loadNativeAds(getActivity(), rlNativeAd, ResourceIds.LayoutIds.native_ad, true);
            }
        }
    }

    private void setCorrectAns() {
        // getActualAns is 1-based: an answer of 3 gives index 2 and tints the third option green.
        // Values of 0 or less give a negative index and nothing is tinted; values above 5 fail the
        // length check.
        int posotn = paidMockTestResult.getActualAns()-1;
        if (webViews.length>posotn){
        if (posotn>=0){
        webViews[posotn].setBackgroundColor(colorGreen);
        // A status below 20 is read as the 1-based chosen option. With actual 3 and status 1,
        // option one turns red; when the status equals the answer, only green is shown. A status
        // of 20 or more marks nothing red.
        if (paidMockTestResult.getStatus()<20 &&
                paidMockTestResult.getStatus()!=paidMockTestResult.getActualAns()){
            webViews[paidMockTestResult.getStatus()-1].setBackgroundColor(colorRed);
        }
        }
        }
    }

    private void setLangBasedData() {
        // Fills direction, que, the five options and solution from the question in the chosen
        // language.
        if (isLangEng){
            setDataEng();
        } else{
            setDataHindi();
        }
    }

    private void setQuestionData() {
        // The direction is rendered twice: the TextView gets it with padding removed for the short
        // form, and the WebView gets it on a grey background with a "-- View Less" label for the
        // full form.
        if (!SupportUtil.isEmptyOrNull(direction)){
            tvDir.setVisibility(View.VISIBLE);
            tvDir.setText(SupportUtil.fromHtml(PaidManager.getInstance(activity).getDatabase().removePadding(direction)));
            setDataWebView(wvDir, direction + " <span style='color:#303F9F;' >-- View Less </span>", "#e6e8e8");
            makeTextViewResizable(tvDir, 2, "View More", true);
        }else{
            tvDir.setVisibility(View.GONE);
        }
        setDataWebView(wvQue, que);
        setDataWebView(wvSol, "<b>Solution : </b>" + solution);
        setDataWebView(webViews[0], ansOne);
        setDataWebView(webViews[1], ansTwo);
        setDataWebView(webViews[2], ansThree);
        setDataWebView(webViews[3], ansFour);
        // Options one to four are always rendered; option five is hidden when its text is empty or
        // null.
        if (!SupportUtil.isEmptyOrNull(ansFive)){
            webViews[4].setVisibility(View.VISIBLE);
            setDataWebView(webViews[4], ansFive);
        }else{
            webViews[4].setVisibility(View.GONE);
        }

    }

    private void hideFullDesc(){
        wvDir.setVisibility(View.GONE);
        tvDir.setVisibility(View.VISIBLE);
    }

    private void showFullDesc(){
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
    }

    /**
     * Static form used from the span click, which has only the TextView. It climbs the parent
     * chain, calling findViewById at each ancestor, until one contains the direction WebView, then
     * swaps visibility. If no ancestor has it, nothing changes.
     */
    private static void showFullDesc(TextView tv){
        View parent = tv;
        WebView wv = null;
        while (wv == null && parent.getParent() instanceof View) {
            parent = (View) parent.getParent();
            wv = parent.findViewById(ResourceIds.ViewIds.wv_direction);
        }
        if (wv != null) {
            wv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
        }
    }

    private String getQueTitle(){
        if (currentQue!=null){
            if (isLangEng){
                return currentQue.getTitleEng();
            } else {
                return currentQue.getTitleHin();
            }
        }
        return "";
    }

    /**
     * Written by setDataEng or setDataHindi and read by setQuestionData and openDirectionDialog;
     * all are null until setLangBasedData runs.
     */
    private String direction, que, ansOne, ansTwo, ansThree, ansFour, ansFive,  solution;

    private void setDataEng(){
        direction = currentQue.getDescriptionEng();
        que = currentQue.getOptionQuestionEng();
        ansOne = currentQue.getOption1Eng();
        ansTwo = currentQue.getOption2Eng();
        ansThree = currentQue.getOption3Eng();
        ansFour = currentQue.getOption4Eng();
        ansFive = currentQue.getOption5Eng();
        solution = currentQue.getAnswerDescriptionEng();
    }

    private void setDataHindi(){
        direction = currentQue.getDescriptionHin();
        que = currentQue.getOptionQuestionHin();
        ansOne = currentQue.getOption1Hin();
        ansTwo = currentQue.getOption2Hin();
        ansThree = currentQue.getOption3Hin();
        ansFour = currentQue.getOption4Hin();
        ansFive = currentQue.getOption5Hin();
        solution = currentQue.getAnswerDescriptionHin();
    }


    /**
     * Truncates after the next layout pass, when line breaks are known. The first call stores the
     * full text in the tag, and later calls keep it. Example: with maxLine 2 and "View More" (9
     * chars), if line two ends at offset 80, the text keeps characters 0 to 71 (80-9+1=72) and
     * then " View More" is appended. If the text has fewer lines than maxLine, the label is
     * appended to the full laid-out text.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {

        if (tv.getTag() == null) {
            tv.setTag(tv.getText());
        }
        ViewTreeObserver vto = tv.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {

                ViewTreeObserver obs = tv.getViewTreeObserver();
                // Runs once: the listener removes itself before setText causes another layout that
                // would call it again.
                obs.removeGlobalOnLayoutListener(this);
                String text;
                int lineEndIndex;

                    text = tv.getText().toString();
                if (!SupportUtil.isEmptyOrNull(text)){
                if (tv!=null){
                if (maxLine == 0) {
                    lineEndIndex = tv.getLayout().getLineEnd(0);
                    // Ensures the subSequence end does not exceed the text length.
                    if (text.length()>= (lineEndIndex - expandText.length() + 1)){
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    }
                } else if (maxLine > 0 && tv.getLineCount() >= maxLine) {
                    lineEndIndex = tv.getLayout().getLineEnd(maxLine - 1);
                    if (text.length()>= (lineEndIndex - expandText.length() + 1)){
                    text = tv.getText().subSequence(0, lineEndIndex - expandText.length() + 1) + " " + expandText;
                    }
                } else {
                    lineEndIndex = tv.getLayout().getLineEnd(tv.getLayout().getLineCount() - 1);
                    if (text.length()>=lineEndIndex){
                    text = tv.getText().subSequence(0, lineEndIndex) + " " + expandText;
                    }
                }
                tv.setText(text);
                // LinkMovementMethod is what delivers taps to the ClickableSpan onClick handlers.
                tv.setMovementMethod(LinkMovementMethod.getInstance());
                // Parses the truncated string as HTML and then wraps it in the clickable spans.
                tv.setText(
                        addClickablePartTextViewResizable(Html.fromHtml(tv.getText().toString()), tv, lineEndIndex, expandText,
                                viewMore), TextView.BufferType.SPANNABLE);
                }
                }
            }
        });
    }

    /**
     * The first span runs from the start to the end of the first occurrence of the label, drawn
     * dark grey without underline, so tapping the leading text also expands. When the label is
     * absent, indexOf returns -1 and the span ends at spanableText.length()-1.
     */
    private static SpannableStringBuilder addClickablePartTextViewResizable(final Spanned strSpanned, final TextView tv,
                                                                            final int maxLine, final String spanableText, final boolean viewMore) {
        String str = strSpanned.toString();
        SpannableStringBuilder ssb = new SpannableStringBuilder(strSpanned);

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                showFullDesc(tv);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(Color.DKGRAY);
            }
        }, 0, str.indexOf(spanableText)+spanableText.length(), 0);

        // A second span covers only the label, underlined in blue; both spans open the full
        // direction.
        if (str.contains(spanableText)) {
            ssb.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View widget) {
                    showFullDesc(tv);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(true);
                    ds.setColor(Color.parseColor("#303F9F"));
                }
            }, str.indexOf(spanableText), str.indexOf(spanableText) + spanableText.length(), 0);

        }
        return ssb;
    }

    /**
     * Shows the direction in a dialog with a title and a close button. Any exception while
     * building or showing it is swallowed, and then no dialog appears.
     */
    private void openDirectionDialog(){
        try {
        Dialog dialog = new Dialog(getContext());
        dialog.setContentView(ResourceIds.LayoutIds.dialog_direction);
            ((TextView)dialog.findViewById(ResourceIds.ViewIds.tv_dialog_title)).setText("Direction");
            setDataWebView((WebView) dialog.findViewById(ResourceIds.ViewIds.wv_dialog_content), direction);
            dialog.findViewById(ResourceIds.ViewIds.btn_dialog_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissDialog(dialog);
                }
            });
        dialog.show();
        } catch (Exception e){

        }
    }


    /**
     * Dismisses only a dialog that is showing; any exception from dismiss is ignored.
     */
    private static void dismissDialog(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
        catch(Exception e)
        {
        }
    }


    /**
     * Does not change the WebView settings, and the body uses a fixed 15px font with the given
     * background. The asset base URL lets relative references in the HTML resolve to app assets.
     */
    public void setDataWebView(WebView wvData, String data, String bgColor) {
        wvData.loadDataWithBaseURL("file:///android_asset/", htmlData(data, bgColor), "text/html", "UTF-8", null);
    }

    /**
     * Enables JavaScript and pinch zoom without on-screen zoom buttons, and uses a large body font
     * with no background color.
     */
    public void setDataWebView(WebView wvData, String data) {
        wvData.getSettings().setJavaScriptEnabled(true);
        wvData.getSettings().setSupportZoom(true);
        wvData.getSettings().setBuiltInZoomControls(true);
        wvData.getSettings().setDisplayZoomControls(false);
        wvData.loadDataWithBaseURL("file:///android_asset/", htmlData(data), "text/html", "UTF-8", null);
    }

    /**
     * The background rule is added only for a non-empty bgColor: "#e6e8e8" becomes
     * "background-color: #e6e8e8;". The data is inserted unchanged, so it is treated as HTML
     * markup.
     */
    private String htmlData(String data, String bgColor) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; " +
                "charset=utf-8\" /><style type=\"text/css\">body{color: #000; font-size:" + 15 + "px; " +
                "font-family:roboto_regular;" + (SupportUtil.isEmptyOrNull(bgColor) ? "" : ("background-color: " + bgColor + ";")) +
                " }</style><head><body>") + data + "</body></html>";
    }

    private String htmlData(String data) {
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" content=\"text/html; " +
                "charset=utf-8\" /><style type=\"text/css\">body{color: #000; font-size:large; " +
                "font-family:roboto_regular; }</style><head><body>") + data + "</body></html>";
    }

}
