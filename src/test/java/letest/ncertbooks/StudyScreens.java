package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.core.content.FileProvider;

import com.helper.task.TaskRunner;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import cbse.mcq.test.R;

/**
 * Goes through the app's study screens as a user does: opens the screen the app started, lays a
 * list out and taps its rows.
 */
class StudyScreens {

    /**
     * @return the screen the app started last, created, started and shown
     */
    static <T extends Activity> T openStarted(Class<T> type) {
        // Reading the next started intent also takes it off Robolectric's queue, so each call
        // checks a later start.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started: " + intent);
        }
        // setup() takes the screen through create, start, resume and shown, as a user opening it
        // would.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the list shows the number of rows, laid out on a phone-sized screen. The screens
     * fill their lists on the background thread: each look waits for that work first.
     */
    static RecyclerView rows(View list, int count) throws InterruptedException {
        RecyclerView recycler = (RecyclerView) list;
        // 200 looks with 10 ms sleeps: about two seconds at least before the list counts as stuck.
        for (int i = 0; i < 200; i++) {
            settle();
            // Laid out on each look so that, once the count matches, the visible rows have view
            // holders to tap.
            layout(recycler);
            if (recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count) {
                return recycler;
            }
            Thread.sleep(10);
        }
        // -1 means the list never got an adapter.
        throw new AssertionError("rows: " + (recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount()));
    }

    /**
     * Waits until the background work started so far is done and its results are shown.
     */
    static void settle() throws InterruptedException {
        AtomicBoolean idle = new AtomicBoolean();
        TaskRunner.getInstance().executeAsync(() -> null, result -> idle.set(true));
        waitFor(idle::get);
    }

    /**
     * @return the view of the home tab, shown
     */
    static View homeTab(HomeDashboard home, int index) {
        return page(home.findViewById(R.id.home_pager), index);
    }

    /**
     * @return the view of the pager's page, shown
     */
    static View page(ViewPager pager, int index) {
        pager.setCurrentItem(index);
        layout(pager);
        // Runs what the page change posted to the main thread, so the page's view exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(index).getView();
    }

    static void tapRow(RecyclerView recycler, int position) {
        row(recycler, position).performClick();
    }

    /**
     * @return the row, scrolled into view
     */
    static View row(RecyclerView recycler, int position) {
        // Only rows that are laid out have a view holder; a row off screen would give null.
        recycler.scrollToPosition(position);
        layout(recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * FileProvider keeps the folders of the first test's app (each test has its own).
     */
    static void forgetFileProviderRoots() throws Exception {
        // The field is private and static, so it outlives a test; if it is renamed, this throws
        // NoSuchFieldException.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private static void layout(View view) {
        // Only rows that fit in 1080 by 1920 pixels are bound.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
