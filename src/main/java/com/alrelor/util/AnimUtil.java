/*
 * Animates a view's layout size from one width and height to another over one second, rewriting
 * its LayoutParams on every frame. The short overload passes a null listener to the full one. The
 * full overload builds one integer animator per dimension, runs both together in an AnimatorSet,
 * and reports start and end to the optional Listener through the width animator's callbacks.
 */
package com.alrelor.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

public class AnimUtil {
    public static void resizeView(View view, int fromWidth, int fromHeight, int toWidth, int toHeight) {
        resizeView(view, fromWidth, fromHeight, toWidth, toHeight, null);
    }
    /**
     * A null view does nothing, and no listener callback fires. The view must already have
     * LayoutParams, because every frame changes them in place.
     */
    public static void resizeView(final View view, final int fromWidth, final int fromHeight, final int toWidth, final int toHeight, final Listener listener) {
        if (view != null) {
            // Yields whole-pixel heights between the two values. For example, 100 to 300 passes
            // through values between them and lands on exactly 300 at the end.
            ValueAnimator anim1 = ValueAnimator.ofInt(fromHeight, toHeight);
            anim1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = val;
                    // Setting the params back is what requests a new layout, so the changed size
                    // shows on screen.
                    view.setLayoutParams(layoutParams);
                }
            });
            ValueAnimator anim2 = ValueAnimator.ofInt(fromWidth, toWidth);
            anim2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = val;
                    view.setLayoutParams(layoutParams);
                }
            });

            AnimatorSet animSet = new AnimatorSet();
            // A duration set on the AnimatorSet applies to each child, so height and width both
            // take 1000 ms and finish together.
            animSet.setDuration(1000);
            animSet.playTogether(anim1, anim2);

            // Callbacks are attached to the width animator only. Because both animators share
            // start and duration, its start and end stand for the whole resize. Android's cancel
            // also delivers onAnimationEnd, so a cancelled resize still reaches
            // listener.onAnimationEnd.
            anim2.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationStart();
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animSet.start();

        }
    }
    /**
     * Optional caller hook for start and end. Its methods run on the thread that started the
     * animation.
     */
    public interface Listener {
        public void onAnimationStart();
        public void onAnimationEnd();
    }
}
