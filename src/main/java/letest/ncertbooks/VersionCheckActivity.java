/*
 * Base activity that, on each creation, rebuilds the application's ad manager and asks the
 * application to register it for version and remote-config callbacks. A version dialog request is
 * forwarded to the subclass's onUpdateRequired. A completed remote fetch unregisters this activity
 * and requests the in-app review flow, and onResume clears the stored stats.
 */
package letest.ncertbooks;

import android.os.Bundle;

import com.appfeature.interfaces.RemoteCallback;
import com.appfeature.interfaces.VersionCallback;
import com.appfeature.utility.RemoteModel;
import com.appfeature.utility.ReviewApi;
import com.appfeature.utility.UIModel;
import com.config.statistics.LastStats;

public abstract class VersionCheckActivity extends MCQActivity implements RemoteCallback, VersionCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppInitApplication.getAppInstance().initAdManager();
        AppInitApplication.getAppInstance().initAppFeature(this);
    }

    @Override
    public void showVersionDialog(Boolean b, UIModel uiModel) {
        onUpdateRequired();
    }

    @Override
    public void onComplete(String s, RemoteModel remoteModel) {
        // Removes the callback by hashCode, the key initAppFeature registered this activity under.
        AppInitApplication.getAppInstance().getAppFeature(this).removeRemoteCallback(hashCode());
        ReviewApi review = new ReviewApi(this);
        review.requestReviewFlowAPI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LastStats.clear(this);
    }

    @Override
    public void onError(String s) {

    }

    protected abstract void onUpdateRequired();
}
