/*
 * Tests ad setup and display, with remote config holding the banner, interstitial and native unit
 * ids. Setup clears the AdsManager, NativeAdManager and FirebaseRemoteConfig singletons so each
 * test builds fresh ones, then sets the ids as remote config defaults. The ids reach AdsManager
 * only after posted work runs, so the tests idle the main looper before expecting loaders or
 * banners. They cover loading the ids and reusing them on a later start, placing and hiding the
 * banner, and native ad rows inside a list adapter. They also cover the page count that decides
 * when back goes through the ad path.
 */
package com.midanix;

import static com.config.ConfigTestSupport.resetInstance;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.helper.model.base.BaseDataModel;
import com.midanix.adapter.NativeAdsListAdapter;
import com.midanix.nativead.NativeAdManager;
import com.midanix.nativead.NativeAdsUIUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import cbse.mcq.test.R;

@RunWith(RobolectricTestRunner.class)
public class AdsManagerTest {

    private static final String PACKAGE = "cbse.mcq.test";
    private Application app;

    @Before
    public void setUp() throws Exception {
        resetInstance(AdsManager.class);
        resetInstance(NativeAdManager.class);
        resetInstance(FirebaseRemoteConfig.class);
        app = RuntimeEnvironment.getApplication();
        Map<String, Object> ids = new HashMap<>();
        ids.put("cbse_mcq_test_banner_id", "banner-1");
        ids.put("cbse_mcq_test_interstitial_id", "interstitial-1");
        ids.put("cbse_mcq_test_naitve_id", "native-1");
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(ids);
    }

    /**
     * Advances the main looper's clock by millis and runs what is due; 0 runs only what is already
     * pending.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void startUpTakesAdUnitIdsFromRemoteConfigAndLaterStartsFromStoredOnes() throws Exception {
        AdsManager ads = new AdsManager(app, false, PACKAGE);
        // The native loader is absent until the remote ids are applied on the main looper.
        assertNull(ads.getNativeLoader());
        idle(0);
        assertEquals("native-1", ads.getNativeLoader().getAdUnitId());
        assertNotNull(ads.getInterstitialManager());
        // The native ad cache stays off with these settings.
        assertFalse(NativeAdManager.getInstance().isNativeAdCache());

        // next launch: ads start at once from the stored ids; empty remote values keep them
        resetInstance(FirebaseRemoteConfig.class);
        AdsManager next = new AdsManager(app, false, PACKAGE);
        assertEquals("native-1", next.getNativeLoader().getAdUnitId());
        idle(0);
        // The banner id read through RemoteAdConfig is still banner-1 after the empty remote
        // values are applied.
        assertEquals("banner-1", new RemoteAdConfig(app, next, PACKAGE).getBannerId());
    }

    @Test
    public void bannerGoesIntoItsContainerOnceIdsAreLoadedAndNoFillHidesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdsManager ads = new AdsManager(app, false, PACKAGE);
        RelativeLayout container = new RelativeLayout(activity);
        ads.showBanner(container, activity);
        // Before the ids are loaded, showBanner adds nothing.
        assertEquals(0, container.getChildCount());

        idle(0);
        ads.showBanner(container, activity);
        assertTrue(container.getChildAt(0) instanceof AdView);
        idle(0);
        // After the next idle the banner load ends without an ad, which removes the AdView and
        // hides the container.
        assertEquals(0, container.getChildCount());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void listRowsWithModelIdOneBecomeNativeAdRowsHiddenWithoutAnAd() {
        new AdsManager(app, false, PACKAGE);
        idle(0);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<BaseDataModel> rows = new ArrayList<>();
        for (int i = 0; i < 3; i++)
            rows.add(i == 1 ? new BaseAdModel() : new BaseDataModel());
        // Model id 1 on row 1 marks it as the native ad row; the other rows use the overridden
        // holder.
        rows.get(1).setModelId(1);
        final AtomicInteger loadMore = new AtomicInteger();
        NativeAdsListAdapter adapter = new NativeAdsListAdapter(activity, rows, R.layout.ads_native_unified_card,
                loadMore::incrementAndGet) {
            @Override
            protected RecyclerView.ViewHolder onAbstractCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {
                };
            }

            @Override
            protected void onAbstractBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText("row " + position);
            }
        };
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Measuring and laying out the list makes it create and bind its three holders without a
        // real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);

        FullNativeAdViewHolder adRow = (FullNativeAdViewHolder) list.findViewHolderForAdapterPosition(1);
        assertNotNull(adRow.adView);
        assertEquals("row 2", ((TextView) list.findViewHolderForAdapterPosition(2).itemView).getText());
        // Binding triggered the load-more callback once.
        assertEquals(1, loadMore.get());
        idle(300);
        // After 300 ms without an ad, the ad row hides its container while ordinary rows stay
        // visible.
        assertEquals(View.GONE, adRow.adContainer.getVisibility());
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(0).itemView.getVisibility());

        // a native ad container on a screen takes the same no-ad path
        RelativeLayout container = new RelativeLayout(activity);
        container.addView(LayoutInflater.from(activity).inflate(R.layout.ads_native_unified_card, container, false));
        NativeAdsUIUtil.bindUnifiedNativeAd(activity, new FullNativeAdViewHolder(container), true);
        idle(300);
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void backLeavesThroughTheAdPathOnlyFromTheIntervalPageOn() {
        AdsManager ads = new AdsManager(app, false, PACKAGE);
        idle(0);
        ads.setPageCount(0);
        // Creating an AdsActivity counts a page, so 0 becomes 1; back below the interval finishes
        // without changing the count.
        AdsActivity early = Robolectric.buildActivity(AdsActivity.class).setup().get();
        assertEquals(1, ads.getPageCount());
        early.onBackPressed();
        assertTrue(early.isFinishing());
        assertEquals(1, ads.getPageCount());

        // Starting at interval minus 1, creation reaches the interval, and back then goes through
        // the ad path and resets the count to 0. With an interval of 3, for example, count 2
        // becomes 3, then 0.
        ads.setPageCount(ads.getAdInterval() - 1);
        AdsActivity paced = Robolectric.buildActivity(AdsActivity.class).setup().get();
        paced.onBackPressed();
        assertTrue(paced.isFinishing());
        assertEquals(0, ads.getPageCount());
    }
}
