/*
 * Lifecycle base for plain AppCompat activities that feeds SubjectStore. onCreate logs a push and
 * adds the subclass's simple class name to the active-screen list, onStart reports the screen to
 * Firebase Analytics, and onDestroy removes the name and logs the removal.
 */
package letest.ncertbooks.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The Activity to extend activities with Screen tracker
 * used for fire base event Screen Views
 *
 */
public abstract class BaseMcqActivity extends AppCompatActivity {

    private String screenName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubjectStore.getInstance(this).onPush(this);
        getTracker();
        this.setScreenName(getClass().getSimpleName());
    }

    public SubjectStore getTracker() {
        return SubjectStore.getInstance(this);
    }

    /**
     * Calling this again renames the screen, but the earlier name stays in the active list,
     * because onDestroy removes only the latest name.
     */
    public void setScreenName(String screenName) {
        this.screenName = screenName;
        SubjectStore.getInstance(this).push(screenName);

    }

    @Override
    protected void onStart() {
        super.onStart();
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
