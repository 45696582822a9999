/*
 * Listener that animates each tab change. It compares the new tab index with the one remembered
 * from the last change to pick a side. The new content then slides in from that side over the
 * whole parent width while fading in.
 */
package com.sellatro.android.view.listener;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.TabHost;

/**
 * Al cambiar de pestaña, el contenido nuevo entra deslizándose desde el lado de la pestaña
 * elegida.
 */
public class AnimatedTabHostListener implements TabHost.OnTabChangeListener {

    private static final int ANIMATION_TIME = 240;

    private final TabHost tabHost;
    /**
     * Starts at the tab shown when the listener is built, so the first change already has
     * something to compare with.
     */
    private int pestanaAnterior;

    public AnimatedTabHostListener(TabHost tabHost) {
        this.tabHost = tabHost;
        this.pestanaAnterior = tabHost.getCurrentTab();
    }

    @Override
    public void onTabChanged(String tabId) {
        View contenido = tabHost.getCurrentView();
        int actual = tabHost.getCurrentTab();
        // Moving from tab 0 to tab 2 gives 1f, so content enters from one full width to the right.
        // Going back from 2 to 0 gives -1f, from the left. An equal index also gives -1f.
        float desde = actual > pestanaAnterior ? 1f : -1f;

        // true makes the translation and the fade share one interpolator, so both run in step.
        AnimationSet entrada = new AnimationSet(true);
        entrada.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_PARENT, desde, Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f));
        entrada.addAnimation(new AlphaAnimation(0f, 1f));
        entrada.setDuration(ANIMATION_TIME);
        if (contenido != null)
            contenido.startAnimation(entrada);

        // Updated even when there is no view to animate, so the next direction is still measured
        // from the right tab.
        pestanaAnterior = actual;
    }
}
