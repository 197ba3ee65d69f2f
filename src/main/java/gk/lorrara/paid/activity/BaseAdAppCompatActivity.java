/*
 * Base activity that invalidates native ads bound to it once the standard destroy sequence has
 * run.
 */
package gk.lorrara.paid.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.midanix.nativead.NativeAdsUIUtil;

public class BaseAdAppCompatActivity extends AppCompatActivity {

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NativeAdsUIUtil.invalidateNativeAds(this);
    }
}
