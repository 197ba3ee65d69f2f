/*
 * Builds one read-only review page per question for a ViewPager, showing the question, its
 * options, the solution and an optional direction (instruction text) as HTML in WebViews. Options
 * are colored from the result entry at the same position. instantiateItem inflates a page,
 * initView points the shared view fields at that page's views, and setDataInView fills the
 * language-specific strings, renders them, colors the options and loads a native ad. The direction
 * block can be switched between a short text and a full WebView. Its listeners hold their own
 * page's views and copy them back into the shared fields before switching, because later pages
 * overwrite those fields.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;

import com.midanix.AdsManager;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds.ColorIds;
import lorrara.paid.ResourceIds.DrawableIds;
import lorrara.paid.ResourceIds.LayoutIds;
import lorrara.paid.ResourceIds.ViewIds;
import gk.lorrara.paid.model.PaidMockTestResult;
import gk.lorrara.paid.model.PaidQuestion;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportUtil;

import java.util.ArrayList;

/**
 * The page count comes from questionList alone, so paidMockTestResultList must be at least as
 * long. A shorter list throws in instantiateItem, where it is caught and the page is added
 * unbound.
 */
public class QuestionSolutionAdapter extends PagerAdapter {
    private final Activity context;
    private ArrayList<PaidQuestion> questionList;
    private ArrayList<PaidMockTestResult> paidMockTestResultList;
    private PaidMockTestResult paidMockTestResult;
    /**
     * Read once in the constructor, so a later change to the stored flag does not affect this
     * adapter.
     */
    private boolean isLangEng;

    /**
     * Hold the current page's text in the chosen language. setDataEng or setDataHindi writes them,
     * and setQuestionData reads them right after.
     */
    private String direction;
    private String que;
    private String ansOne;
    private String ansTwo;
    private String ansThree;
    private String ansFour;
    private String ansFive;
    private String solution;

    private LinearLayout llDir;
    private TextView tvDirSwitch;
    private TextView tvDir;
    private WebView wvDir;
    private WebView wvQue;
    private WebView wvSol;
    /**
     * Index i holds the views for option i+1. These arrays are rebuilt for each page.
     */
    private WebView[] webViews;
    private TextView[] textViews;
    private LinearLayout[] linearLayouts;
    RelativeLayout rlNativeAd;
    /**
     * True while the direction is collapsed and the switch offers to show the full text.
     */
    private boolean directionViewMore;
    private PaidQuestion currentQue;

    int colorGreen;
    int colorRed;

    public QuestionSolutionAdapter(Activity context, ArrayList<PaidQuestion> questionList, ArrayList<PaidMockTestResult> paidMockTestResultList) {
        this.context = context;
        this.questionList = questionList;
        this.paidMockTestResultList = paidMockTestResultList;
        this.isLangEng = SharedPrefUtil.getBoolean(context, "paid_lang_eng");
    }

    @Override
    public int getCount() {
        return questionList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /**
     * The view fields are shared across pages and are reassigned on every call and on a tap of a
     * page's direction, so they refer to that page. Any failure while binding is logged and the page is
     * still added, so the pager never loses a slot.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Not attached here because container.addView below adds the page even when binding fails.
        ViewGroup itemView = (ViewGroup) LayoutInflater.from(context).inflate(LayoutIds.question_solution_page, container, false);
        try {
            currentQue = questionList.get(position);
            paidMockTestResult = paidMockTestResultList.get(position);
            initView(itemView);
            setDataInView();

            // This local looks up rl_ads, a different container from the rlNativeAd field, which
            // initView finds through rl_native_ad.
            RelativeLayout rlNativeAd = itemView.findViewById(ViewIds.rl_ads);
            SupportUtil.initAds(rlNativeAd, context, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void initView(View itemView) {
        directionViewMore = true;

        tvDir = itemView.findViewById(ViewIds.tv_direction);
        llDir = itemView.findViewById(ViewIds.ll_direction);
        tvDirSwitch = itemView.findViewById(ViewIds.tv_direction_switch);
        wvDir = itemView.findViewById(ViewIds.wv_direction);
        // Final copies of this page's direction views. The listeners below write them back into
        // the shared fields so that switching acts on this page and not on the page bound last.
        final TextView pageTvDir = tvDir;
        final TextView pageTvDirSwitch = tvDirSwitch;
        final WebView pageWvDir = wvDir;
        wvDir.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_UP) {
                    if (view.getId() == ViewIds.wv_direction) {
                        tvDir = pageTvDir;
                        tvDirSwitch = pageTvDirSwitch;
                        wvDir = pageWvDir;
                        hideFullDesc();
                    }
                }
                // Returning false lets the WebView still handle the touch itself, for scrolling
                // and zoom, after it collapses on finger lift.
                return false;
            }
        });
        llDir.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tvDir = pageTvDir;
                tvDirSwitch = pageTvDirSwitch;
                wvDir = pageWvDir;
                // The state is taken from this page's WebView visibility, not from the shared
                // flag, which another page may have changed. If the WebView is GONE, the result is
                // true and showFullDesc runs.
                directionViewMore = pageWvDir.getVisibility() != View.VISIBLE;
                if (directionViewMore)
                    showFullDesc();
                else hideFullDesc();
            }
        });

        wvQue = itemView.findViewById(ViewIds.wv_question);
        wvSol = itemView.findViewById(ViewIds.wv_solution);
        webViews = new WebView[5];
        webViews[0] = itemView.findViewById(ViewIds.wv_option_1);
        webViews[1] = itemView.findViewById(ViewIds.wv_option_2);
        webViews[2] = itemView.findViewById(ViewIds.wv_option_3);
        webViews[3] = itemView.findViewById(ViewIds.wv_option_4);
        webViews[4] = itemView.findViewById(ViewIds.wv_option_5);
        textViews = new TextView[5];
        textViews[0] = itemView.findViewById(ViewIds.tv_option_1);
        textViews[1] = itemView.findViewById(ViewIds.tv_option_2);
        textViews[2] = itemView.findViewById(ViewIds.tv_option_3);
        textViews[3] = itemView.findViewById(ViewIds.tv_option_4);
        textViews[4] = itemView.findViewById(ViewIds.tv_option_5);
        linearLayouts = new LinearLayout[5];
        linearLayouts[0] = itemView.findViewById(ViewIds.ll_option_1);
        linearLayouts[1] = itemView.findViewById(ViewIds.ll_option_2);
        linearLayouts[2] = itemView.findViewById(ViewIds.ll_option_3);
        linearLayouts[3] = itemView.findViewById(ViewIds.ll_option_4);
        linearLayouts[4] = itemView.findViewById(ViewIds.ll_option_5);
        rlNativeAd = itemView.findViewById(ViewIds.rl_native_ad);

        colorGreen = SupportUtil.getColor(ColorIds.green, context);
        colorRed = SupportUtil.getColor(ColorIds.red, context);
    }

    private void setDataInView() {
        // Order matters. hideFullDesc sets tvDir visible before setQuestionData may hide it. The
        // language strings must be set before they are rendered. setCorrectAns must run after
        // updateAnswer has painted every option as Visited, so that its colors replace that base
        // style.
        hideFullDesc();
        setLangBasedData();
        setQuestionData();
        setCorrectAns();
        loadNativeAds();
    }

    private void loadNativeAds() {
        if (AdsManager.getInstance() != null && rlNativeAd != null) {
            SupportUtil.loadNativeAds(context, rlNativeAd, LayoutIds.native_ad_layout, true);
        }
    }

    private void setCorrectAns() {
        // actualAns is 1-based, so an actualAns of 3 marks index 2. A value of 0 or above 5 fails
        // the range check, and no option gets colored.
        int a = paidMockTestResult.getActualAns() - 1;
        if (webViews.length > a && a >= 0) {
            changeLayoutColor(a, "Correct");

            // status is treated as the chosen option number only below 20. For example, actualAns
            // 2 and status 4 colors index 1 correct and index 3 incorrect. If status equals
            // actualAns, only the correct color is shown. The index status - 1 is not
            // range-checked, so a value outside 1 to 5 throws into instantiateItem's catch before
            // the ad calls run.
            if (paidMockTestResult.getStatus() < 20 && paidMockTestResult.getStatus() != paidMockTestResult.getActualAns()) {
                changeLayoutColor(paidMockTestResult.getStatus() - 1, "Incorrect");
            }
        }
    }

    private void setLangBasedData() {
        if (isLangEng)
            setDataEng();
        else setDataHindi();
    }

    private void setQuestionData() {
        // The collapsed view shows the direction after removePadding and fromHtml. The expanded
        // WebView gets the raw HTML on a light gray background.
        if (!SupportUtil.isEmptyOrNull(direction)) {
            tvDir.setVisibility(View.VISIBLE);
            llDir.setVisibility(View.VISIBLE);
            String str = PaidManager.getInstance(context).getDatabase().removePadding(direction);
            tvDir.setText(SupportUtil.fromHtml(str));
            setDataWebView(wvDir, direction, "#F4F4F4");
        } else {
            tvDir.setVisibility(View.GONE);
            llDir.setVisibility(View.GONE);
        }

        setDataWebView(wvQue, que, "#FAFAFA");
        // Uses the two-argument variant, so the solution has no background and uses the larger
        // font. A bold green label comes first.
        setDataWebView(wvSol, "<span style='color:#089912;' ><b>" + "SOLUTION: " + "</b></span>" + solution);

        // Options one to four are always rendered, even when their text is empty. Only option five
        // is hidden when it has no text.
        updateAnswer(0, ansOne);
        updateAnswer(1, ansTwo);
        updateAnswer(2, ansThree);
        updateAnswer(3, ansFour);

        if (!SupportUtil.isEmptyOrNull(ansFive)) {
            webViews[4].setVisibility(View.VISIBLE);
            textViews[4].setVisibility(View.VISIBLE);
            updateAnswer(4, ansFive);
        } else {
            webViews[4].setVisibility(View.GONE);
            textViews[4].setVisibility(View.GONE);
        }
    }

    /**
     * Renders the option, then gives it the neutral Visited style. setCorrectAns may recolor it
     * later.
     */
    private void updateAnswer(int a, String ans) {
        setDataWebView(webViews[a], ans);
        changeLayoutColor(a, "Visited");
    }

    /**
     * Status strings are compared case-insensitively. An unknown status leaves the backgrounds as
     * they are. Every status still makes the WebView transparent so the option's drawable shows
     * behind it.
     */
    private void changeLayoutColor(int a, String status) {
        if (status.equalsIgnoreCase("Correct")) {
            linearLayouts[a].setBackgroundResource(DrawableIds.bg_option_correct);
            textViews[a].setBackgroundResource(DrawableIds.bg_option_label_correct);

            textViews[a].setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else if (status.equalsIgnoreCase("Incorrect")) {
            linearLayouts[a].setBackgroundResource(DrawableIds.bg_option_incorrect);
            textViews[a].setBackgroundResource(DrawableIds.bg_option_label_incorrect);

            textViews[a].setTextColor(ContextCompat.getColor(context, android.R.color.white));
        } else if (status.equalsIgnoreCase("Visited")) {
            linearLayouts[a].setBackgroundResource(DrawableIds.bg_option_visited);
            textViews[a].setBackgroundResource(DrawableIds.bg_option_label_visited);

            textViews[a].setTextColor(ContextCompat.getColor(context, android.R.color.black));
        }

        webViews[a].setBackgroundColor(0x00000000);
    }

    /**
     * Shows the short direction text and hides the WebView. notifyDataSetChanged keeps existing
     * pages, because getItemPosition is not overridden and so keeps its default of unchanged.
     */
    private void hideFullDesc() {
        wvDir.setVisibility(View.GONE);
        tvDir.setVisibility(View.VISIBLE);
        directionViewMore = true;
        tvDirSwitch.setText("...view full instructions");
        notifyDataSetChanged();
    }

    /**
     * Mirror of hideFullDesc: shows the WebView, hides the short text and changes the label to
     * offer collapsing.
     */
    private void showFullDesc() {
        wvDir.setVisibility(View.VISIBLE);
        tvDir.setVisibility(View.GONE);
        directionViewMore = false;
        tvDirSwitch.setText("...view less instructions");
        notifyDataSetChanged();
    }

    /**
     * Returns the title in the chosen language, or an empty string if no question has been bound
     * yet.
     */
    private String getQueTitle() {
        if (currentQue != null) {
            if (isLangEng) {
                return currentQue.getTitleEng();
            } else
                return currentQue.getTitleHin();
        } else {
            return "";
        }
    }

    /**
     * Copies the English text of currentQue into the shared string fields. currentQue must already
     * be set for this position.
     */
    private void setDataEng() {
        direction = currentQue.getDescriptionEng();
        que = currentQue.getOptionQuestionEng();
        ansOne = currentQue.getOption1Eng();
        ansTwo = currentQue.getOption2Eng();
        ansThree = currentQue.getOption3Eng();
        ansFour = currentQue.getOption4Eng();
        ansFive = currentQue.getOption5Eng();
        solution = currentQue.getAnswerDescriptionEng();
    }

    private void setDataHindi() {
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
     * JavaScript and pinch zoom are turned on and the zoom buttons are hidden. The asset base URL
     * lets relative references in the HTML load from the app's assets.
     */
    public void setDataWebView(WebView webView, String data, String color) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(data, color), "text/html", "UTF-8", null);
    }

    public void setDataWebView(WebView webView, String data) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadDataWithBaseURL("file:///android_asset/", htmlData(data), "text/html", "UTF-8", null);
    }

    /**
     * Wraps the content in a page with 15px black text. A null or empty color adds no background
     * rule. For example, "#FAFAFA" becomes "background-color: #FAFAFA;".
     */
    private String htmlData(String data, String color) {
        String colorData = SupportUtil.isEmptyOrNull(color) ? "" : "background-color: " + color + ";";
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" " +
                "content=\"text/html; charset=utf-8\" /><style type=\"text/css\">" +
                "body{color: #000; font-size:15px; font-family:roboto_regular;" + colorData + " }</style><head><body>" + data + "</body></html>";
        return str;
    }

    /**
     * Same wrapper as above with no background rule and a large font size, used for options and
     * the solution.
     */
    private String htmlData(String data) {
        String colorData = "";
        String str = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?><html><head><meta http-equiv=\"content-type\" " +
                "content=\"text/html; charset=utf-8\" /><style type=\"text/css\">" +
                "body{color: #000; font-size:large; font-family:roboto_regular;" + colorData + " }</style><head><body>" + data + "</body></html>";
        return str;
    }
}
