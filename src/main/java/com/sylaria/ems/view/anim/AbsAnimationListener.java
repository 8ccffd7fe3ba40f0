package com.sylaria.ems.view.anim;

/**
 * Callbacks of ActivityAnimationHelper. onAnimationPrepare runs before the animation starts,
 * onAnimationEnd when it has finished (or at once when there is nothing to animate).
 */
public abstract class AbsAnimationListener {

    public void onAnimationPrepare() {
    }

    public abstract void onAnimationEnd();
}
