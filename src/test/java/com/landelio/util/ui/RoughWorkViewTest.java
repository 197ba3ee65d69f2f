/*
 * Draws a horizontal stroke on a RoughWorkView with synthetic touch events and checks the rendered
 * pixels. Native graphics mode makes the drawing write real pixels into the bitmap.
 */
package com.landelio.util.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoughWorkViewTest {

    private static boolean touch(RoughWorkView view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and meta state is 0; the event is recycled after
        // the view handles it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.onTouchEvent(event);
        event.recycle();
        return handled;
    }

    @Test
    public void aDraggedTouchLeavesAStrokeOnThePad() {
        RoughWorkView view = new RoughWorkView(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 100, 100);

        assertTrue(touch(view, MotionEvent.ACTION_DOWN, 10, 50));
        assertTrue(touch(view, MotionEvent.ACTION_MOVE, 90, 50));
        // Up returns false, while down and move return true.
        assertFalse(touch(view, MotionEvent.ACTION_UP, 90, 50));

        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        view.draw(new Canvas(bitmap));
        // The stroke from (10,50) to (90,50) crosses (50,50), which turns black; (50,10) lies off
        // the line and stays white.
        assertEquals(Color.BLACK, bitmap.getPixel(50, 50));
        assertEquals(Color.WHITE, bitmap.getPixel(50, 10));
    }
}
