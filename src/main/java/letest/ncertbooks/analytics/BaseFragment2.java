/*
 * Fragment counterpart of the activity base classes. In onCreate it registers its own simple class
 * name as an active screen in SubjectStore, on each start it reports the hosting activity's
 * screen, and in onDestroy it removes that name again.
 */
package letest.ncertbooks.analytics;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment2 extends Fragment {

    private String screenName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SubjectStore.getInstance(getActivity()).onPush(getContext());
        getTracker();
        // push skips a name that is already present, so two live instances of one fragment class
        // share a single entry, and the first onDestroy removes it.
        this.setScreenName(getClass().getSimpleName());
    }

    public SubjectStore getTracker() {
        return SubjectStore.getInstance(getActivity());
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        SubjectStore.getInstance(getActivity()).push(screenName);
    }

    @Override
    public void onStart() {
        super.onStart();
        SubjectStore.getInstance(getActivity()).trackScreen(getActivity());
    }

    @Override
    public void onDestroy() {
        releaseScreen(getActivity(),screenName);
        super.onDestroy();
    }

    private void releaseScreen(Context context,  String screenName) {
        this.screenName=screenName;
        SubjectStore.getInstance(getActivity()).remove(screenName);
        SubjectStore.getInstance(getActivity()).onRemove(context);
    }

}
