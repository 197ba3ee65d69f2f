/*
 * Shows the logged-in user's name, picture and stored points, and sends taps on the profile menu
 * items to other screens. The views are looked up and filled once, the first time
 * onRefreshFragment runs after onCreateView has set view. isLoaded prevents repeated fills, and
 * each new onCreateView clears it so a recreated view is filled again. onResume calls
 * onRefreshFragment, and the host can also call it directly.
 */
package gk.lorrara.paid.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.activity.HelpSupportActivity;
import gk.lorrara.paid.activity.TransactionHistoryActivity;
import gk.lorrara.paid.util.SharedPrefUtil;
import gk.lorrara.paid.util.SupportUtil;

@SuppressWarnings("ConstantConditions")
public class UserProfileFragment extends BaseFragment implements View.OnClickListener
{
    private View view;
    private Activity activity;
    private TextView tvUserName, tvPoints;
    private String userName, photoUrl;
    private int points;
    private AppCompatImageView ivProfilePic;
    /**
     * False until the widgets of the current view have been found and filled.
     */
    private boolean isLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(ResourceIds.LayoutIds.fragmentUserProfile, container, false);
        // Reset because a new view was just inflated and its widgets are not yet found or filled.
        isLoaded = false;
        activity = getActivity();
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // the host (ProfileActivity) shows it as it is: it fills itself when shown
        onRefreshFragment();
    }

    @Override
    public void onRefreshFragment()
    {
        if (!isLoaded)
        {
            init();
            // The flag is set only once the view exists, so a refresh before onCreateView is
            // retried on a later refresh.
            isLoaded = view != null;
        }
    }

    private void init()
    {
        // Guards against a refresh that arrives before onCreateView, while view is still null.
        if(view != null)
        {
            initViews();
            loadData();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        SupportUtil.handleLoginView(getContext(), view);
    }

    private void initViews()
    {
        tvUserName = view.findViewById(ResourceIds.ViewIds.tvUserName);
        tvPoints = view.findViewById(ResourceIds.ViewIds.tvPoints);
        ivProfilePic = view.findViewById(ResourceIds.ViewIds.ivProfilePic);
        // All seven menu items share this fragment as their listener and are told apart in
        // onClick.
        view.findViewById(ResourceIds.ViewIds.exam).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.transactionHistory).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.editProfile).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.notifications).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.share).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.helpSupport).setOnClickListener(this);
        view.findViewById(ResourceIds.ViewIds.helpSupportLink).setOnClickListener(this);
    }

    private void loadData()
    {
        // When logged out the widgets keep their layout defaults, and since isLoaded is already
        // set they are not filled later on this view, even after a login.
        if (PaidManager.isLoggedIn())
        {
            userName = PaidManager.getInstance(activity).getLoginDetail().getUserName();
            SupportUtil.loadUserImage(activity, PaidManager.getInstance(activity).getLoginDetail().getUserImage(), ivProfilePic);
            // Points come from shared preferences under "userPoints", not from the login detail.
            points = SharedPrefUtil.getInt(getContext(), "userPoints");
            tvUserName.setText(userName);
            // Shown as, for example, "Available points : 120" for a stored value of 120.
            tvPoints.setText("Available points : " + points);
        }
    }

    @Override
    public void onClick(View v)
    {
        // Ids are compared one by one; a view whose id matches none of them does nothing.
        if(v.getId() == ResourceIds.ViewIds.exam)
            SupportUtil.openExamPage(activity);
        else if(v.getId() == ResourceIds.ViewIds.transactionHistory)
            activity.startActivity(new Intent(activity, TransactionHistoryActivity.class));
        else if(v.getId() == ResourceIds.ViewIds.editProfile)
            SupportUtil.openProfile(activity, true);
        else if(v.getId() == ResourceIds.ViewIds.notifications)
        {
            // no action for this item
        }
        else if(v.getId() == ResourceIds.ViewIds.share)
            SupportUtil.share("", activity);
        else if(v.getId() == ResourceIds.ViewIds.helpSupport)
            activity.startActivity(new Intent(activity, HelpSupportActivity.class));
        else if(v.getId() == ResourceIds.ViewIds.helpSupportLink)
            SupportUtil.openLinkInWebView(activity, "https://support.example/help-support", "Help And Support");
    }
}
