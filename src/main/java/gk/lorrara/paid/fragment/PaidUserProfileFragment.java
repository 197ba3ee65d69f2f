/*
 * Builds the user profile and menu screen. It shows the logged-in user's name and picture and
 * turns taps on menu rows into screens for bookmarks, profile, settings, exams, the leaderboard,
 * language, sharing, store rating and outside pages. initViews shows or hides menu rows once,
 * based on PaidManager flags and values. Setup happens on the first onResume after the view is
 * created. After that, loadData refreshes the name and picture on each onResume and onStart, but
 * only once isLoaded is true and only while the user is logged in.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.BookmarkListActivity;
import gk.lorrara.paid.setting.LanguageSettingActivity;
import gk.lorrara.paid.util.Login;
import gk.lorrara.paid.util.SupportNetworkUtil;
import gk.lorrara.paid.util.SupportUtil;

import java.util.concurrent.Callable;

public class PaidUserProfileFragment extends BaseFragment implements View.OnClickListener {
    private View view;
    private Activity activity;
    private TextView tvPoints;
    private TextView tvUserName;
    private AppCompatImageView ivProfilePic;
    private String userName;
    private int points;
    private SupportNetworkUtil networkHandler;
    /**
     * Stays false until the first onResume has finished init; loadData returns early while it is
     * false.
     */
    private boolean isLoaded = false;
    private String defFBMockers = "https://www.facebook.example/sample-page/";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragment_paid_user_profile, container, false);
        isLoaded = false;
        activity = getActivity();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Order matters: the loadData call inside init returns early because isLoaded is still
        // false, so the data is actually loaded by the call made after the flag is set.
        if (isLoaded) {
        } else {
            init();
            isLoaded = true;

        }
        loadData(getContext());
    }

    private void init() {
        if (view != null) {
            initViews();
            loadData(getContext());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so on the first start the loadData call below does
        // nothing; on later starts the views exist and it refreshes the name and picture.
        SupportUtil.handleLoginView(getContext(), view);

        loadData(getContext());

    }

    private void initViews() {
        tvUserName = view.findViewById(ResourceIds.ViewIds.tv_user_name);

        tvPoints = view.findViewById(ResourceIds.ViewIds.tv_points);
        ivProfilePic = view.findViewById(ResourceIds.ViewIds.iv_profile_pic);
        view.findViewById(ResourceIds.ViewIds.ll_exam).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_profile_setting).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_profile).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_share).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_bookmark).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_leader_board).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_rate_us).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_more_apps).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_review).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_facebook).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.ll_language).setOnClickListener(this);
        // Rows change only when the manager instance exists; otherwise every row keeps the
        // visibility set in its layout.
        if (PaidManager.getInstance() != null) {
            if (PaidManager.getInstance().isEnabled()) {
                changeVisibility(ResourceIds.ViewIds.ll_bookmark, View.VISIBLE);
            }
            // The more-apps row needs a non-empty getSecretKey value, the same value moreApps puts
            // into the store page address.
            if (!TextUtils.isEmpty(PaidManager.getInstance().getSecretKey())) {
                changeVisibility(ResourceIds.ViewIds.ll_more_apps, View.VISIBLE);
            }
            // The facebook row depends on a non-empty getAccessToken value, which the click
            // handler checks again before use.
            if (!TextUtils.isEmpty(PaidManager.getInstance().getAccessToken())) {
                changeVisibility(ResourceIds.ViewIds.ll_facebook, View.VISIBLE);
            }

            // The exam row is hidden only when an advance property exists and reports exams as
            // disabled.
            if (PaidManager.getInstance().getAdvanceProperty() != null) {
                if (PaidManager.getInstance().getAdvanceProperty().isExamDisable()) {
                    changeVisibility(ResourceIds.ViewIds.ll_exam, View.GONE);
                }
            }
        }
        networkHandler = new SupportNetworkUtil(activity.getApplication());
    }

    private void changeVisibility(int id, int visibility) {
        // Skips any id that the inflated layout does not contain.
        if (view != null && view.findViewById(id) != null) {
            view.findViewById(id).setVisibility(visibility);
        }
    }

    private void loadData(Context context) {

        if (!isLoaded) {
            return;
        }

        // For a logged-out user the views keep what they already show; tvUserName is null until
        // initViews has run, and loadData stops there in that case.
        if (PaidManager.isLoggedIn()) {
            if (tvUserName == null) {
                return;
            }
            userName = PaidManager.getInstance(activity).getLoginDetail().getUserName();
            SupportUtil.loadUserImage(activity, PaidManager.getInstance(activity).getLoginDetail().getUserImage(), ivProfilePic);
            tvUserName.setText(userName);
        }
    }


    @Override
    public void onClick(View v) {
        // The offline toast is only a notice; the click is still dispatched below.
        if (SupportUtil.isNotConnected(activity)) {
            SupportUtil.showToastInternet(activity);

        }
        int id = v.getId();
        if (id == ResourceIds.ViewIds.ll_bookmark) {
            openBookmarkActivity();
        } else if (id == ResourceIds.ViewIds.ll_profile) {
            openProfile(false, 0);

        } else if (id == ResourceIds.ViewIds.ll_exam) {
            if (SupportUtil.isConnected(activity)) {
                // The exam page opens only while connected, and it is handed to Login.handleLogin
                // as a callback instead of being opened directly.
                Login.handleLogin(activity, new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        SupportUtil.openExamPage(activity);
                        return null;
                    }
                });
            } else {
                SupportUtil.showToastInternet(activity);
            }
        } else if (id == ResourceIds.ViewIds.ll_profile_setting) {
            openProfile(true, 0);
        } else if (id == ResourceIds.ViewIds.ll_share) {
            // Shares with an empty string as the first argument.
            SupportUtil.share("", activity);
        } else if (id == ResourceIds.ViewIds.ll_leader_board) {
            SupportUtil.openMockLeaderBoard(activity);
        } else if (id == ResourceIds.ViewIds.ll_rate_us) {
            rateUs();
        } else if (id == ResourceIds.ViewIds.ll_review) {
            rateUs();
        } else if (id == ResourceIds.ViewIds.ll_more_apps) {
            moreApps();
        } else if (id == ResourceIds.ViewIds.ll_facebook) {
            if (activity != null && PaidManager.getInstance() != null
                    && !TextUtils.isEmpty(PaidManager.getInstance().getAccessToken())) {
                SupportUtil.openFacebookIntent(activity, PaidManager.getInstance().getAccessToken());
            }
        } else if (id == ResourceIds.ViewIds.ll_language) {
            startActivity(new Intent(getActivity(), LanguageSettingActivity.class));
        }
    }

    private void openImpCatActivity(String category, boolean isCatPage) {

    }

    private void openProfile(boolean isSetting, int type) {
        SupportUtil.openProfile(activity, isSetting);
    }

    private void rateUs() {
        try {
            // A market: URI points the store app at this package; if no app handles it,
            // startActivity throws ActivityNotFoundException, which is caught and logged here.
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void facebook() {
        try {
            if (PaidManager.getInstance() != null && !TextUtils.isEmpty(PaidManager.getInstance().getAccessToken())) {
                // The access token string itself is parsed as the URI to view.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse(PaidManager.getInstance().getAccessToken())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void moreApps() {
        try {
            if (PaidManager.getInstance() != null && !TextUtils.isEmpty(PaidManager.getInstance().getSecretKey())) {
                // The getSecretKey value is appended as the developer id of the store page.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/developer?id=" + PaidManager.getInstance().getSecretKey())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openBookmarkActivity() {
        startActivity(new Intent(activity, BookmarkListActivity.class));
    }


    /**
     * Loading in this fragment is driven by onResume and onStart, so refresh requests do nothing.
     */
    @Override
    public void onRefreshFragment() {

    }
}
