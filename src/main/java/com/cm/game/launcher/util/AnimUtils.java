package com.cm.game.launcher.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public class AnimUtils {

    public interface OnAnimatorEndListener {
        void onEnd();
    }

    /**
     * Forwards only the end of the animation (a cancelled one ends too).
     */
    public static Animator.AnimatorListener getAnimatorEndListener(final OnAnimatorEndListener listener) {
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (listener != null) {
                    listener.onEnd();
                }
            }
        };
    }
}
