package letest.ncertbooks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import server.ContentServer;

/**
 * The start command (README, "Start"), not a test: surefire's normal run leaves this class out by
 * its name. It starts the content server stand-in and the app from its launcher, lets the screen
 * load for a moment, prints the id and text of each visible view and saves a PNG of the screen.
 * -Dapp.activity=CLASS opens that activity after the home screen; -Dapp.png=FILE names the picture
 * (target/screen.png by default).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppRunner {

    @Test
    public void start() throws Exception {
        ContentServer server = ContentServer.start(0);
        try {
            McqApplication app = AppTestSupport.startApp(server);
            Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity screen = open(launcher.getComponent().getClassName(), launcher);
            Intent next;
            // Follows each started screen, such as a splash leading to home, until none is left;
            // an intent without a component ends the chain.
            while ((next = shadowOf(app).getNextStartedActivity()) != null && next.getComponent() != null) {
                screen = open(next.getComponent().getClassName(), next);
            }
            String other = System.getProperty("app.activity", "");
            if (!other.isEmpty()) {
                // The chosen activity gets a plain intent with no extras.
                screen = open(other, new Intent().setClassName(app, other));
            }
            settle();
            View root = screen.getWindow().getDecorView().getRootView();
            System.out.println("Screen: " + screen.getClass().getName());
            print(root);
            // createBitmap throws on a zero width or height, so the root must be laid out by now.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String png = System.getProperty("app.png", "target/screen.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Saved " + png);
        } finally {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity open(String className, Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(className);
        // visible() attaches the window, so views get a size and a visible rectangle.
        Activity activity = Robolectric.buildActivity(type, intent).setup().visible().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper for a while, its clock going on with the time, so answers of the server
     * and the screen's delayed work (image loads, ad rows) reach the screen.
     */
    private static void settle() throws InterruptedException {
        // 100 rounds of 10 ms, about a second, move on the looper's clock and real time together;
        // the sleep lets background threads, such as server answers, finish.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private static void print(View view) {
        // Hidden or off-screen views are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Ids of zero or below are not resources and get no name.
        String id = view.getId() != View.NO_ID && view.getId() > 0 ? name(view) : "";
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            // A view with text but no id prints "-"; newlines are flattened to keep one line per
            // view.
            System.out.println((id.isEmpty() ? "-" : id) + (text.isEmpty() ? "" : ": " + text.replace('\n', ' ')));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static String name(View view) {
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (Exception e) {
            return "";
        }
    }
}
