package letest.ncertbooks;

import static com.config.ConfigTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Goes through the app's study screens as a user does: opens the screen the app started, lays a
 * list out and taps its rows.
 */
class StudyScreens {

    /**
     * @return the screen the app started last, created, started and shown
     */
    static <T extends Activity> T openStarted(Class<T> type) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started: " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Waits until the list shows the number of rows, laid out on a phone-sized screen.
     */
    static RecyclerView rows(View list, int count) throws InterruptedException {
        RecyclerView recycler = (RecyclerView) list;
        waitFor(() -> {
            layout(recycler);
            return recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == count;
        });
        return recycler;
    }

    static void tapRow(RecyclerView recycler, int position) {
        recycler.scrollToPosition(position);
        layout(recycler);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
