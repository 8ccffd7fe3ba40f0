package com.sylaria.ems.view.anim;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

/**
 * Opens an activity as if it grew out of a view of the calling screen and closes it by shrinking
 * it back. The view's screen rect travels in the intent's source bounds. Without that rect (the
 * activity was started another way) nothing is animated and the listener is called at once.
 */
public final class ActivityAnimationHelper {

    private static final long DURATION = 300;
    private static final String EXTRA_ALPHA = "anim_alpha";
    private static final String EXTRA_FROM_SOURCE = "anim_from_source";

    private ActivityAnimationHelper() {
    }

    /**
     * Starts the activity with the view's rect on screen and without the system transition.
     */
    public static void startActivity(Activity activity, Intent intent, View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        intent.setSourceBounds(new Rect(location[0], location[1],
                location[0] + view.getWidth(), location[1] + view.getHeight()));
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    /**
     * Scales the content view of the started activity from the rect up to full size.
     *
     * @param withAlpha  also fade the content in from transparent
     * @param fromSource grow from the rect's position; false grows from the screen centre, only
     *                   starting at the rect's size
     */
    public static void animScaleUp(Activity activity, Intent intent, final AbsAnimationListener listener,
                                   final boolean withAlpha, final boolean fromSource) {
        listener.onAnimationPrepare();
        final Rect rect = intent.getSourceBounds();
        if (rect == null || rect.isEmpty()) {
            listener.onAnimationEnd();
            return;
        }
        // Kept for animScaleDown, which mirrors this animation.
        activity.getIntent().putExtra(EXTRA_ALPHA, withAlpha).putExtra(EXTRA_FROM_SOURCE, fromSource);
        final View content = activity.findViewById(android.R.id.content);
        runWhenLaidOut(content, new Runnable() {
            @Override
            public void run() {
                float[] start = transformFor(content, rect, withAlpha, fromSource);
                content.setScaleX(start[0]);
                content.setScaleY(start[1]);
                content.setTranslationX(start[2]);
                content.setTranslationY(start[3]);
                content.setAlpha(start[4]);
                animate(content, 1, 1, 0, 0, 1).withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAnimationEnd();
                    }
                }).start();
            }
        });
    }

    /**
     * Shrinks the content view back to the rect it grew from, then calls onAnimationEnd, where the
     * caller finishes the activity.
     */
    public static void animScaleDown(final Activity activity, final AbsAnimationListener listener) {
        listener.onAnimationPrepare();
        Intent intent = activity.getIntent();
        Rect rect = intent.getSourceBounds();
        if (rect == null || rect.isEmpty()) {
            listener.onAnimationEnd();
            return;
        }
        View content = activity.findViewById(android.R.id.content);
        if (content.getWidth() == 0) {
            listener.onAnimationEnd();
            return;
        }
        // The start values of the scale-up are the end values here.
        float[] end = transformFor(content, rect, intent.getBooleanExtra(EXTRA_ALPHA, false),
                intent.getBooleanExtra(EXTRA_FROM_SOURCE, true));
        animate(content, end[0], end[1], end[2], end[3], end[4]).withEndAction(new Runnable() {
            @Override
            public void run() {
                listener.onAnimationEnd();
                activity.overridePendingTransition(0, 0);
            }
        }).start();
    }

    /**
     * Returns scaleX, scaleY, translationX, translationY and alpha that make the laid-out content
     * cover the rect, and sets the pivot they belong to.
     */
    private static float[] transformFor(View content, Rect rect, boolean withAlpha, boolean fromSource) {
        float translationX = 0;
        float translationY = 0;
        if (fromSource) {
            // getLocationOnScreen includes the current translation, which is taken off again.
            int[] location = new int[2];
            content.getLocationOnScreen(location);
            translationX = rect.left - (location[0] - content.getTranslationX());
            translationY = rect.top - (location[1] - content.getTranslationY());
            content.setPivotX(0);
            content.setPivotY(0);
        } else {
            content.setPivotX(content.getWidth() / 2f);
            content.setPivotY(content.getHeight() / 2f);
        }
        return new float[]{(float) rect.width() / content.getWidth(),
                (float) rect.height() / content.getHeight(), translationX, translationY, withAlpha ? 0 : 1};
    }

    private static ViewPropertyAnimator animate(View content, float scaleX, float scaleY,
                                                float translationX, float translationY, float alpha) {
        return content.animate()
                .scaleX(scaleX)
                .scaleY(scaleY)
                .translationX(translationX)
                .translationY(translationY)
                .alpha(alpha)
                .setDuration(DURATION)
                .setInterpolator(new DecelerateInterpolator());
    }

    private static void runWhenLaidOut(final View view, final Runnable action) {
        if (view.getWidth() > 0) {
            action.run();
            return;
        }
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                action.run();
                return true;
            }
        });
    }
}
