/*
 * Shows one board's result content, fetched by a category id passed in the launching intent under
 * "board_category_id". onCreate sets up the layout and ads, then initLayouts binds the views and
 * starts fetchContent only when the id is non-zero. A successful fetch stores the response in
 * boardContent, and setDataToViews fills the title, a themed WebView description and up to five
 * link cards. Card clicks and the refresh menu item read the shared boardContent and categoryId
 * fields, so links do nothing useful until a fetch has succeeded.
 */
package letest.ncertbooks.result;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import cbse.mcq.test.R;

import com.helper.callback.Response;
import com.helper.util.BaseUtil;

import letest.ncertbooks.AdHostActivity;
import letest.ncertbooks.result.model.Content;
import letest.ncertbooks.result.utils.GeneralUtils;
import letest.ncertbooks.result.utils.SocialUtil;
import letest.ncertbooks.utils.Logger;
import letest.ncertbooks.utils.NetworkUtil;
import letest.ncertbooks.utils.SupportUtil;
import com.landelio.util.WebViewUtil;
import letest.ncertbooks.utils.pref.AppPreferences;

public class ContentActivity extends AdHostActivity implements View.OnClickListener {
    String TAG = "ContentActivity";
    /**
     * Zero means no category arrived; in that case no views are bound and no fetch runs.
     */
    int categoryId;
    CardView cvButton1, cvButton2, cvButton3, cvButton4, cvButton5;
    TextView tvButton1, tvButton2, tvButton3, tvButton4, tvButton5;
    /**
     * Stays null until the first successful fetch; setDataToViews and onClick both check it before
     * reading any field.
     */
    Content boardContent;
    int contentId;
    String headerTitle, mainTitle, mainDescription;
    private ImageView ivContentMain;
    private TextView tvTitle;
    private WebView tvDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the ad containers and views are looked up by id below.
        setContentView(R.layout.activity_content_advance);
        SupportUtil.initAds((RelativeLayout) findViewById(R.id.rlBannerAds), this);
        SupportUtil.loadNativeAd(this, (RelativeLayout)findViewById(R.id.rlNativeAd), true, R.layout.ads_native_unified_card);
        initLayouts();
    }

    private void initLayouts() {
        // A missing extra yields 0, the same value treated below as "no category".
        categoryId = getIntent().getIntExtra("board_category_id", 0);
        Logger.e(TAG, "categoryId " + categoryId);
        if (categoryId != 0) {
            initView();
            // Views are bound before the fetch because its success callback writes into them.
            fetchContent();
        } else {
            Logger.e(TAG, "JobCategory Id in NULL or 0");
        }
        // Enables the up arrow, which onOptionsItemSelected handles as a back press.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Picks text and page colours from the day/night preference and hands the HTML description to
     * the WebView helper: day mode gives black text on white, night mode swaps them to white on
     * black.
     */
    private void setDataWebView(String mainDescription) {
        Log.i("htmlGeneralUtils", GeneralUtils.htmlData(this, mainDescription));
        boolean isDayMode = AppPreferences.isDayMode(this);
        String fontColor = "#000000";
        String backgroundColor = "#FFFFFF";

        if (!isDayMode) {
            fontColor = "#FFFFFF";
            backgroundColor = "#000000";
        }

        WebViewUtil.setDataWebView(tvDesc, mainDescription, fontColor, backgroundColor);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else if (id == R.id.action_share) {
            SocialUtil.shareAndroidApp(this);
            return true;
        }else if (id == R.id.action_refresh) {
            // Guarded because with a zero id initView never ran, so the card and text fields are
            // still null and a fetch result would have nowhere to go.
            if (categoryId != 0) {
                fetchContent();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a progress dialog, then requests content for categoryId. Both callbacks close the
     * dialog, but only success replaces boardContent and redraws the views. Each refresh repeats
     * the whole request.
     */
    public void fetchContent() {
        BaseUtil.showDialog(this, "Please Wait....", true);
        NetworkUtil.getBoardContentByCategoryId(
                categoryId,
                new Response.Callback<Content>() {
                    @Override
                    public void onSuccess(Content response) {
                        BaseUtil.hideDialog();
                        boardContent = response;
                        setDataToViews();
                    }

                    @Override
                    public void onFailure(Exception e) {
                        // Failure leaves boardContent as it was, so after an earlier success the
                        // old content and links stay on screen and remain clickable.
                        BaseUtil.hideDialog();
                    }
                });
    }

    /**
     * Looks up the title, the description WebView and five card/label pairs, and routes every card
     * click to this activity's onClick.
     */
    protected void initView() {
        ivContentMain = (ImageView) findViewById(R.id.ivContentMain);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        tvDesc = (WebView) findViewById(R.id.tvDesc);

        cvButton1 = (CardView) findViewById(R.id.cvButton1);
        cvButton2 = (CardView) findViewById(R.id.cvButton2);
        cvButton3 = (CardView) findViewById(R.id.cvButton3);
        cvButton4 = (CardView) findViewById(R.id.cvButton4);
        cvButton5 = (CardView) findViewById(R.id.cvButton5);

        tvButton1 = (TextView) findViewById(R.id.tvButton1);
        tvButton2 = (TextView) findViewById(R.id.tvButton2);
        tvButton3 = (TextView) findViewById(R.id.tvButton3);
        tvButton4 = (TextView) findViewById(R.id.tvButton4);
        tvButton5 = (TextView) findViewById(R.id.tvButton5);

        cvButton1.setOnClickListener(this);
        cvButton2.setOnClickListener(this);
        cvButton3.setOnClickListener(this);
        cvButton4.setOnClickListener(this);
        cvButton5.setOnClickListener(this);
    }

    /**
     * Copies header, title and description out of boardContent, then shows or hides each card.
     * With null content it only shows a toast and leaves the current screen unchanged.
     */
    protected void setDataToViews() {
        if (boardContent != null) {
            headerTitle = boardContent.getHeader_message();
            mainTitle = boardContent.getTitle();
            mainDescription = boardContent.getDescription_mobile();

            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle(headerTitle);
            }
            // The header message fills both the action bar title and the title view.
            tvTitle.setText(headerTitle);
            setDataWebView(mainDescription);

            // Each slot n is shown with link_textN as its label only when that text is non-empty.
            // For example, texts "Result", "", null, "Merit", "" leave cards 1 and 4 visible and
            // hide cards 2, 3 and 5. The else branches matter on refresh, because they hide cards
            // that an earlier response had shown.
            if (!SupportUtil.isEmptyOrNull(boardContent.getLink_text1())) {
                cvButton1.setVisibility(View.VISIBLE);
                tvButton1.setText(boardContent.getLink_text1());
            }else {
                cvButton1.setVisibility(View.GONE);
            }
            if (!SupportUtil.isEmptyOrNull(boardContent.getLink_text2())) {
                cvButton2.setVisibility(View.VISIBLE);
                tvButton2.setText(boardContent.getLink_text2());
            }else {
                cvButton2.setVisibility(View.GONE);
            }

            if (!SupportUtil.isEmptyOrNull(boardContent.getLink_text3())) {
                cvButton3.setVisibility(View.VISIBLE);
                tvButton3.setText(boardContent.getLink_text3());
            }else {
                cvButton3.setVisibility(View.GONE);
            }

            if (!SupportUtil.isEmptyOrNull(boardContent.getLink_text4())) {
                cvButton4.setVisibility(View.VISIBLE);
                tvButton4.setText(boardContent.getLink_text4());
            }else {
                cvButton4.setVisibility(View.GONE);
            }

            if (!SupportUtil.isEmptyOrNull(boardContent.getLink_text5())) {
                cvButton5.setVisibility(View.VISIBLE);
                tvButton5.setText(boardContent.getLink_text5());
            }else {
                cvButton5.setVisibility(View.GONE);
            }
        } else {
            GeneralUtils.showToast("Content not found, Please refresh.");
        }
    }

    @Override
    public void onClick(View view) {
        // Card visibility depends on the link text, but a click depends on the URL. A visible card
        // with an empty link_urlN therefore shows the "not yet active" toast instead of opening a
        // page.
        if (boardContent != null) {
            switch (view.getId()) {
                case R.id.cvButton1:
                    if (!SupportUtil.isEmptyOrNull(boardContent.getLink_url1())) {
                        // Opens the URL in the app's web view screen, titled with the content
                        // title.
                        SocialUtil.openLinkInWebView(this, boardContent.getLink_url1(), boardContent.getTitle());
                    } else {
                        GeneralUtils.showToast("This Link will be active when Result Declare.");
                    }
                break;

                case R.id.cvButton2:
                    if (!SupportUtil.isEmptyOrNull(boardContent.getLink_url2())) {
                        SocialUtil.openLinkInWebView(this, boardContent.getLink_url2(), boardContent.getTitle());
                    }else {
                        GeneralUtils.showToast("This Link will be active when Result Declare.");
                    }
                break;

                case R.id.cvButton3:
                    if (!SupportUtil.isEmptyOrNull(boardContent.getLink_url3())) {
                        SocialUtil.openLinkInWebView(this, boardContent.getLink_url3(), boardContent.getTitle());
                    }else {
                        GeneralUtils.showToast("This Link will be active when Result Declare.");
                    }
                break;

                case R.id.cvButton4:
                    if (!SupportUtil.isEmptyOrNull(boardContent.getLink_url4())) {
                        SocialUtil.openLinkInWebView(this, boardContent.getLink_url4(), boardContent.getTitle());
                    }else {
                        GeneralUtils.showToast("This Link will be active when Result Declare.");
                    }
                break;

                case R.id.cvButton5:
                    if (!SupportUtil.isEmptyOrNull(boardContent.getLink_url5())) {
                        SocialUtil.openLinkInWebView(this, boardContent.getLink_url5(), boardContent.getTitle());
                    }else {
                        GeneralUtils.showToast("This Link will be active when Result Declare.");
                    }
                break;

                default:
                break;
            }
        } else {
            GeneralUtils.showToast("Content not found, Please refresh.");
        }
    }
}
