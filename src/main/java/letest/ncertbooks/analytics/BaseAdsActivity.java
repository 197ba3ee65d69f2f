/*
 * Hooks the shared SubjectStore into the activity lifecycle so each subclass reports screen views.
 * onCreate records a push entry, onStart sends the current screen to Firebase Analytics, and
 * onDestroy drops screenName from the active-screen list and records a removal.
 */
package letest.ncertbooks.analytics;

import android.content.Context;
import android.os.Bundle;

import com.config.statistics.BaseStatsAdsActivity;

/**
 * The Activity to extend activities with Screen tracker
 * used for fire base event Screen Views
 */
public abstract class BaseAdsActivity extends BaseStatsAdsActivity {

    private String screenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubjectStore.getInstance(this).onPush(this);
        getTracker();
    }

    public SubjectStore getTracker() {
        return SubjectStore.getInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to the activity reports the screen
        // again.
        SubjectStore.getInstance(this).trackScreen(this);
    }

    @Override
    protected void onDestroy() {
        releaseScreen(this,screenName);
        super.onDestroy();
    }

    private void releaseScreen(Context context,  String screenName) {
        this.screenName=screenName;
        SubjectStore.getInstance(this).remove(screenName);
        SubjectStore.getInstance(this).onRemove(context);
    }

}
