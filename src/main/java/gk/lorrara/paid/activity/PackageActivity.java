/*
 * Shows a paid package's detail screen. It reads a Package from the intent and colours the header
 * with a gradient picked by the package's index. After a one-second delay it binds the views and
 * requests package details from the "gk_paid" config endpoint. A parsed response fills the title
 * and builds two tabs, content and details, which share the PackageInfo; any failure shows a toast
 * and closes the screen. The buy and free-mock buttons go through Login.handleLogin first, the
 * share menu item builds a dynamic link carrying the package id, and onResume refetches once a
 * first load has built the tabs.
 */
package gk.lorrara.paid.activity;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.config.config.ConfigManager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonSyntaxException;

import lorrara.paid.PaidManager;
import lorrara.paid.ResourceIds;
import gk.lorrara.paid.adapter.ViewPagerAdapter;
import gk.lorrara.paid.fragment.BaseFragment;
import gk.lorrara.paid.fragment.PackageDetailFragment;
import gk.lorrara.paid.fragment.PackageMockFragment;
import gk.lorrara.paid.model.Package;
import gk.lorrara.paid.model.PackageInfo;
import gk.lorrara.paid.util.DynamicUrlGenerate;
import gk.lorrara.paid.util.Login;
import gk.lorrara.paid.util.SupportUtil;
import gk.lorrara.paid.util.UrlHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Callable;

public class PackageActivity extends BaseAdAppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
    /**
     * colorPrimary and colorSecondary are paired by index, because getGradDrawable reads the same
     * index from both arrays. They must keep equal lengths, eight entries each, and an index
     * outside 0..7 throws ArrayIndexOutOfBoundsException. Example: index 1 gives a left-to-right
     * gradient from #396afc to #2948ff.
     */
    private String[] colorPrimary = {"#8E2DE2", "#396afc", "#C33764", "#43C6AC", "#71B280", "#c94b4b", "#C33764", "#44A08D"};
    private String[] colorSecondary = {"#4A00E0", "#2948ff", "#1D2671", "#191654", "#134E5E", "#4b134f", "#1D2671", "#093637"};

    private CollapsingToolbarLayout collapsingToolbarLayout = null;

    private PackageInfo packageInfo;
    private LinearLayout llBody;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView tvBuyNow, tvGetFreeMock, tvHeadTitle;
    private RelativeLayout rlNoData;

    private Package mPackage;
    private String title, image;
    private String imagePath;
    /**
     * Starts from the "cat_id" extra (default 0) and is replaced by mPackage.getId() in setData;
     * it is sent as "id" in fetchData and embedded in the share URL.
     */
    private int packageId;
    private PackageMockFragment packageMockFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SupportUtil.setTranslucentStatus(getWindow());
        setContentView(ResourceIds.LayoutIds.activity_package);

        // The order matters. setData reads mPackage, which initDataFromArg sets.
        // toolbarTextAppearnce uses collapsingToolbarLayout from setUpToolbar and assigns
        // tvHeadTitle, which setDataInView writes to.
        initDataFromArg();
        setUpToolbar();
        toolbarTextAppearnce();
        setData();

        // The remaining views are bound and the fetch started one second later on the main thread.
        // Until then llBody, rlNoData, viewPager and the buttons are null, and any exception here
        // is only printed. onResume runs before this, but refreshFragment skips the fetch while
        // packageMockFragment is still null.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    initView();
                    fetchData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle after super has written to it discards everything saved, including
        // fragment manager state. A recreated activity therefore rebuilds from the intent extras
        // instead of restoring old fragments.
        outState.clear();
    }

    @Override
    public void onBackPressed() {
        // On API 21 and above, finishAfterTransition lets the shared-element transition on the
        // header title run in reverse before closing.
        if (Build.VERSION.SDK_INT >= 21) {
            finishAfterTransition();
        } else {
            finish();
        }
    }

    private void setUpToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.ViewIds.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The navigation icon goes through onBackPressed so it gets the same transition-aware exit
        // as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(ResourceIds.ViewIds.collapsing_toolbar);
    }

    private void toolbarTextAppearnce() {
        collapsingToolbarLayout.setCollapsedTitleTextAppearance(ResourceIds.StyleIds.collapsed_title);
        collapsingToolbarLayout.setExpandedTitleTextAppearance(ResourceIds.StyleIds.expanded_title);
        tvHeadTitle = (TextView) findViewById(ResourceIds.ViewIds.tv_head_title);
        // The shared-element name is the transition prefix string plus the package title. It is
        // set only when a Package arrived in the intent; otherwise no enter transition is
        // configured.
        if (Build.VERSION.SDK_INT >= 21 && mPackage != null) {
            String transitionName = getString(ResourceIds.StringIds.transition_name) + mPackage.getTitle();
            tvHeadTitle.setTransitionName(transitionName);
            TransitionSet enterTransition = new TransitionSet();
            enterTransition.addTransition(new ChangeBounds());
            enterTransition.setDuration(400);
            getWindow().setSharedElementEnterTransition(enterTransition);
        }
    }

    private void initView() {
        rlNoData = (RelativeLayout) findViewById(ResourceIds.ViewIds.rl_no_data);
        llBody = (LinearLayout) findViewById(ResourceIds.ViewIds.ll_body);
        tvBuyNow = (TextView) findViewById(ResourceIds.ViewIds.tv_buy_now);
        tvGetFreeMock = (TextView) findViewById(ResourceIds.ViewIds.tv_get_free_mock);
        viewPager = (ViewPager) findViewById(ResourceIds.ViewIds.view_pager);
        tabLayout = (TabLayout) findViewById(ResourceIds.ViewIds.tab_layout);
        tvBuyNow.setOnClickListener(this);
        tvGetFreeMock.setOnClickListener(this);
    }

    private void initDataFromArg() {
        // Only a "data" extra that is a Package is accepted; otherwise mPackage stays null and the
        // header is filled later from the network response.
        if (getIntent().getSerializableExtra("data") != null && getIntent().getSerializableExtra("data") instanceof Package) {
            mPackage = (Package) getIntent().getSerializableExtra("data");
        }
        imagePath = getIntent().getStringExtra("image");
        packageId = getIntent().getIntExtra("cat_id", 0);
    }

    private void setData() {
        if (mPackage != null) {
            title = mPackage.getTitle();
            image = mPackage.getImage();
            packageId = mPackage.getId();
            setDataInView(mPackage.getGradientColor());
        }
    }

    /**
     * index is the package's gradient colour index into the paired colour arrays.
     */
    private void setDataInView(int index) {
        collapsingToolbarLayout.setTitle(title);
        tvHeadTitle.setText(title);
        tvHeadTitle.setBackground(getGradDrawable(index));
    }

    private Drawable getGradDrawable(int index) {
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{
                        Color.parseColor(colorPrimary[index]),
                        Color.parseColor(colorSecondary[index])
                });
        gradientDrawable.setCornerRadius(0f);
        return gradientDrawable;
    }

    private int getRandomNumberInRange(int min, int max) {
        // The result is inclusive at both ends: min 0 and max 7 call nextInt(8) and give 0..7.
        // Equal bounds are rejected as well.
        if (min >= max) {
            throw new IllegalArgumentException("max must be greater than min");
        }
        Random r = new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    private void fetchData() {
        showDialog();

        // The initial capacity is only a sizing hint; the HashMap grows to hold the four entries.
        Map<String, String> parmas = new HashMap<>(1);
        parmas.put("id", "" + packageId);
        parmas.put("application_id", getPackageName());
        parmas.put("parent_id", "" + PaidManager.getInstance().getParentId());
        // Logged-out users send an empty user_id.
        parmas.put("user_id", PaidManager.isLoggedIn() ? PaidManager
                .getInstance(this)
                .getLoginDetail()
                .getUserId() : "");

        PaidManager.getInstance(this)
                .getConfigManager()
                .getData(ConfigManager.GET, "gk_paid", "get-package-details-v3", parmas, new ConfigManager.OnNetworkCall() {
                    @Override
                    public void onComplete(boolean success, String responseData) {
                        // The loading state is removed before the result is checked, so the body
                        // becomes visible even on the failure path, which then finishes the
                        // activity.
                        hideDialog();
                        if (!success || SupportUtil.isEmptyOrNull(responseData)) {
                            showNoData();
                        } else {
                            try {
                                PackageInfo tmpPkg = ConfigManager.getGson().fromJson(responseData, PackageInfo.class);
                                if (tmpPkg != null) {
                                    packageInfo = tmpPkg;
                                    title = packageInfo.getTitle();
                                    image = packageInfo.getImage();
                                    // With no intent Package, the parsed PackageInfo is stored as
                                    // mPackage, so setData takes the title, id and gradient index
                                    // from the response. Otherwise only the header is redrawn with
                                    // the new title and the intent package's gradient.
                                    if (mPackage == null) {
                                        mPackage = tmpPkg;
                                        setData();
                                    } else {
                                        setDataInView(mPackage.getGradientColor());
                                    }
                                    // Each successful fetch, including each refetch from onResume,
                                    // calls setupViewPager again with a new adapter and new
                                    // fragments.
                                    showData();
                                } else {
                                    showNoData();
                                }
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                showNoData();
                            }
                        }
                    }
                });
    }

    private void buyPackage1() {

    }

    private void showData() {
        setupViewPager();
    }

    private void showNoData() {
        // Every failed or empty fetch ends here and closes the screen after the toast.
        Toast.makeText(this, "Error, Please try Again", Toast.LENGTH_SHORT).show();
        finish();
    }

    private void setupViewPager() {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(), 2);
        viewPager.addOnPageChangeListener(this);
        // TabLayout follows the pager's adapter changes, so linking it before setAdapter still
        // produces the tabs once the adapter is set below.
        tabLayout.setupWithViewPager(viewPager);
        setupViewPager(adapter);
        viewPager.setAdapter(adapter);
    }

    /**
     * While loading, the body is hidden and the rlNoData layout is shown in its place; hideDialog
     * reverses both visibilities.
     */
    private void showDialog() {
        llBody.setVisibility(View.GONE);
        rlNoData.setVisibility(View.VISIBLE);
    }

    private void hideDialog() {
        llBody.setVisibility(View.VISIBLE);
        rlNoData.setVisibility(View.GONE);
    }

    private void setupViewPager(ViewPagerAdapter adapter) {
        // Both fragments receive the same bundle, with the parsed packageInfo under "data". The
        // mock fragment is kept in a field because getFreeMock and refreshFragment use it, and the
        // tabs are added in order, "Content" then "Details".
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", packageInfo);
        PackageDetailFragment packageDetailFragment = new PackageDetailFragment();
        packageDetailFragment.setArguments(bundle);
        packageMockFragment = new PackageMockFragment();
        packageMockFragment.setArguments(bundle);
        adapter.addFrag(packageMockFragment, "Content");
        adapter.addFrag(packageDetailFragment, "Details");
        // When reached from showData, mPackage is already non-null, because fetchData assigns it
        // beforehand when the intent had none. The analytics event therefore gets the category id
        // and title.
        if (mPackage != null) {
            PaidManager.getInstance(this).getAnalyticsUtil().setCategoryEvent(String.valueOf(mPackage.getCategoryId()), mPackage.getTitle());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshFragment();
    }

    private void refreshFragment() {
        // A refetch happens only after a first successful load has created the mock fragment.
        // Returning to the screen reloads the details, but the first onResume does not.
        if (packageMockFragment != null && packageMockFragment instanceof BaseFragment) {
            Log.e("Track", "refreshFragment");
            fetchData();
        }
    }

    @Override
    public void onClick(View v) {
        // The click is wrapped in a Callable handed to Login.handleLogin, which decides when to
        // call it; inside, the clicked view's id selects buy or free mock.
        Login.handleLogin(this, new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                int id = v.getId();
                if (id == ResourceIds.ViewIds.tv_buy_now) {
                    buyPackage();
                } else if (id == ResourceIds.ViewIds.tv_get_free_mock) {
                    getFreeMock();
                }
                return null;
            }
        });
    }

    private void getFreeMock() {
        // This delegates to the mock fragment created by setupViewPager.
        packageMockFragment.handleFreeMock();
    }

    private void buyPackage() {
        SupportUtil.openSubscriptionPlan(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIds.MenuIds.menu_package, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item finishes directly, without the shared-element return that onBackPressed
        // uses.
        if (id == android.R.id.home) {
            finish();
        } else if (id == ResourceIds.ViewIds.action_share) {
            sharePackageUrl();
        }
        return super.onOptionsItemSelected(item);
    }

    private void sharePackageUrl() {
        String prefixUrl = UrlHandler.getPrefixUrl(this);
        // For packageId 42 this gives the prefix followed by "?type=package&packageId=42". The
        // link is shared only if shortening succeeds; on failure nothing happens.
        final String longUrl = prefixUrl + "?" + "type=package" + "&packageId=" + packageId;
        new DynamicUrlGenerate(this, longUrl, getResources().getInteger(ResourceIds.IntegerIds.dynamic_url_config), new DynamicUrlGenerate.DynamicUrlGenerateCallBack() {
            @Override
            public void onDynamicUrlGenerated(boolean success, String shortUrl) {
                if (success) {
                    SupportUtil.sharePackage(shortUrl, PackageActivity.this, title);
                }
            }
        });
    }

    /**
     * The pager reports to these callbacks because setupViewPager registers the activity as its
     * page-change listener; they take no action.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
