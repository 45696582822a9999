// Sustituto de la biblioteca de revelado circular io.codetail (no servida por el registro): pasa el
// trabajo al Animator de Android.
package io.codetail.animation;

import android.animation.Animator;
import android.view.View;
import android.view.animation.Interpolator;

public class SupportAnimator {

    private final View view;
    private final int centerX;
    private final int centerY;
    private final float startRadius;
    private final float endRadius;
    private final Animator animator;

    SupportAnimator(View view, int centerX, int centerY, float startRadius, float endRadius) {
        this.view = view;
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        this.animator = android.view.ViewAnimationUtils.createCircularReveal(view, centerX, centerY, startRadius, endRadius);
    }

    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    public void setDuration(long duration) {
        animator.setDuration(duration);
    }

    /** Un animador nuevo que recorre el mismo revelado al revés. */
    public SupportAnimator reverse() {
        SupportAnimator inverso = new SupportAnimator(view, centerX, centerY, endRadius, startRadius);
        inverso.setDuration(animator.getDuration());
        return inverso;
    }

    public void start() {
        animator.start();
    }
}
