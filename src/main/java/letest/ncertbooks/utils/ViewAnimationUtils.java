/*
 * Shows and hides views by animating their layout height between zero and their measured height.
 * The duration is derived from that height and the screen density. expand sets the height to zero,
 * makes the view visible, and grows it. collapse pins the height to the measured value, shrinks
 * it, and hides the view with GONE on the last frame. Both take an optional callback, and both run
 * with zero duration when animation is disabled.
 */
package letest.ncertbooks.utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ViewAnimationUtils
{
    /**
     * Same as the four-argument form, with animation enabled.
     */
    public static void expandView(final View view, boolean show, ViewAnimationUtils.AnimationEndCallback callback) {
        expandView(view, show, false, callback);
    }

    /**
     * With show true this delegates to expand and passes animationDisabled through.
     */
    public static void expandView(final View view, boolean show, boolean animationDisabled, ViewAnimationUtils.AnimationEndCallback callback) {

        if (show) {
            expand(view, callback, animationDisabled);
        } else {
            int initialHeight = view.getHeight();
        }
    }

    public static void expand(final View view, final ViewAnimationUtils.AnimationEndCallback callback, boolean animationDisabled) {
        // Measuring first gives the height the view grows to.
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // The height is set to zero before the view becomes visible, so the first frame does not
        // show it at full size.
        view.getLayoutParams().height = 0;
        view.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The height grows from zero up to targetHeight, then switches to WRAP_CONTENT
                // on the last frame so the view settles at its natural size.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return false;
            }
        };

        float density = view.getContext().getResources()
                .getDisplayMetrics().density;

        // Dividing pixels by density gives dp, which is used as milliseconds. For example, 300px
        // at density 2.0 gives 150 dp, so a 150 ms expand.
        int transitionHeight = (int) (targetHeight / density);

        // A disabled animation still runs, but with zero duration, so the end callback still
        // fires.
        a.setDuration(animationDisabled ? 0 : transitionHeight);
        // Only the end of the animation is reported here; expand never calls the callback's
        // onAnimationStart.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onAnimationEnded();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(a);
    }


    /**
     * Shrinks the height from the measured value down to zero, then hides the view.
     */
    public static void collapse(final View view, final ViewAnimationUtils.AnimationEndCallback callback, boolean animationDisabled) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();
        // The layout height is fixed at full size before the animation starts, so the first frame
        // shrinks from there.
        view.getLayoutParams().height = targetHeight;

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // For example, with targetHeight 200 and interpolatedTime 0.25, the new height is
                // 200 - 50 = 150.
                int newHeight = targetHeight - (int) (targetHeight * interpolatedTime);
                // This WRAP_CONTENT is kept only on the last frame; otherwise the next statement overwrites it.
                view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (interpolatedTime == 1) {
                    // On the last frame the view becomes GONE while its height is left at
                    // WRAP_CONTENT.
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = newHeight;
                }
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        float density = view.getContext().getResources().getDisplayMetrics().density;
        // For example, 480px at density 3.0 gives a 160 ms collapse.
        int transitionHeight = (int) (targetHeight / density);

        a.setDuration(animationDisabled ? 0 : transitionHeight);

        // Unlike expand, collapse reports both start and end to the callback when one is given.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (callback != null) {
                    callback.onAnimationStart();
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (callback != null) {
                    callback.onAnimationEnded();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(a);
    }

    /**
     * Both methods are called by collapse; expand calls only onAnimationEnded.
     */
    public interface AnimationEndCallback {
        void onAnimationStart();
        void onAnimationEnded();
    }
}
