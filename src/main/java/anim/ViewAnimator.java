/*
 * One static factory configures, without starting, an animator on a view's horizontal translation.
 */
package anim;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

/**
 * Animations that draw the eye to a view with a wrong input.
 */
public final class ViewAnimator {
    /**
     * Shakes the view sideways three times in 500 ms. The caller starts it.
     */
    public static Animator shake(View view) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_X.getName(), 0, 10);
        // CycleInterpolator turns progress t into sin(2π·3·t), so the offset swings between −10
        // and +10 px and ends back at 0.
        animator.setInterpolator(new CycleInterpolator(3));
        animator.setDuration(500);
        return animator;
    }
}
