/*
 * Keeps in-memory navigation bookkeeping: a list of active screen names without duplicates, fed by
 * push and remove, and two append-only logs. The Context-based onPush and onRemove write to
 * removeLog, while the name-based push and remove write to pushLog; getActiveScreenNames joins the
 * active list for analytics tags.
 */
package letest.ncertbooks.analytics;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

/**
 * To Control Screen push and remove
 * Screen Push and Remove through Activity Life-Cycle
 */

public class NavigationTracker {
    /**
     * Kept in insertion order with no duplicates, so remove deletes the single matching entry.
     */
    private ArrayList<String> activeScreens = new ArrayList();
    private ArrayList<String> pushLog = new ArrayList();
    private ArrayList<String> removeLog = new ArrayList();

    public NavigationTracker() {
    }
    public void onPush(Context context) {
        if (context !=null && removeLog!=null)
            removeLog.add("Push-"+context.getClass().getSimpleName());
    }
    public void onRemove(Context context) {
        if(context!=null && removeLog!=null)
            removeLog.add("Remove-"+context.getClass().getSimpleName());
    }
    public void push(String activity) {
        if (activeScreens!=null && !activeScreens.contains(activity)) {
            activeScreens.add(activity);
        }
        if (pushLog!=null)
            pushLog.add("Push-"+activity);
    }

    /**
     * ArrayList.remove(Object) ignores a name that is absent, so an unmatched remove only adds a
     * log entry.
     */
    public void remove(String activity) {
        if(activeScreens!=null)
        activeScreens.remove(activity);
        if(pushLog!=null)
            pushLog.add("Remove-"+activity);
    }

    public String getActiveScreenNames() {
        if(activeScreens==null)
            return "";
        // For example, active screens [A, B] give "A,B", and an empty list gives an empty string.
        return TextUtils.join(",", activeScreens);
    }
}
