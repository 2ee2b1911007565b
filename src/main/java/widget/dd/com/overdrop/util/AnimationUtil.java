/*
 * Animates a view open or closed by growing or shrinking its layout height while fading it in or
 * out. It also stops Lottie animations at set progress points. show acts as a toggle: a view
 * already on screen is passed to hide, so one call site can both open and close it. The Lottie
 * helpers start or resume playback on the caller's thread, then poll progress on a new thread and
 * post the pause back to the view.
 */
package widget.dd.com.overdrop.util;

import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import com.airbnb.lottie.LottieAnimationView;

public class AnimationUtil {
    public static void show(final View v) {

        // Measures before the height is forced to 0, so the target is the view's natural height at
        // its parent's width.
        v.measure(View.MeasureSpec.makeMeasureSpec(((View) v.getParent()).getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // The natural height is captured once, before anything is changed, and the height
        // animation below reads it on every frame.
        final int targtetHeight = v.getMeasuredHeight();
        Log.d("AnimationUtil", String.valueOf(targtetHeight) );

        // isShown is true only when the view and all its ancestors are visible, so a view inside a
        // hidden parent is expanded rather than collapsed.
        if (v.isShown())
            hide(v);
        else {

            // The true argument makes both child animations share the set's interpolator.
            AnimationSet animation = new AnimationSet(true);

            // The height is zeroed before the view becomes VISIBLE, so the first frame does not
            // show the view at full size.
            v.getLayoutParams().height = 0;
            v.setVisibility(View.VISIBLE);

            Animation a = new Animation() {
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    int newHeight = (int) (targtetHeight * interpolatedTime);

                    // On the last frame interpolatedTime is 1 and newHeight equals the target; the
                    // branch also clamps any larger value. Example: a target of 300 at time 0.5
                    // gives 150.
                    if (newHeight >= targtetHeight) {
                        v.getLayoutParams().height = targtetHeight;
                    } else {
                        v.getLayoutParams().height = newHeight;
                    }
                    v.requestLayout();
                    Log.d("AnimationUtil", "apply transoformation " + newHeight);
                }

                // Returning true tells the framework that this animation changes the view's layout
                // bounds, not only how it is drawn.
                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };
            a.setDuration(270);
            animation.addAnimation(a);

            // alpha animation.
            Animation alpha = new AlphaAnimation(0.0f, 1.0f);
            // The fade lasts 420 ms, longer than the 270 ms height growth, so the view reaches
            // full size before it is fully opaque.
            alpha.setDuration(420);
            animation.addAnimation(alpha);

            v.startAnimation(animation);
        }
    }

    public static void startLottie(final LottieAnimationView animationView) {
        animationView.playAnimation();
        // Polling runs on a new thread so the caller is not blocked, and playback pauses once
        // progress reaches one half.
        new Thread(() -> waitForProgressSteps(animationView)).start();
    }

    public static void hide(final View v) {

        // Shrinks from the last measured height. Example: 300 at time 0.25 gives 300 - 75 = 225.
        final int initialHeight = v.getMeasuredHeight();

        AnimationSet animation = new AnimationSet(true);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // Visibility becomes GONE on the last frame.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else{
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };
        a.setDuration(270);
        animation.addAnimation(a);

        // alpha animation.
        Animation alpha = new AlphaAnimation(1.0f, 0.0f);
        // The fade lasts 210 ms, shorter than the 270 ms shrink, so the view is invisible before
        // its height reaches its smallest value.
        alpha.setDuration(210);
        animation.addAnimation(alpha);

        v.startAnimation(animation);
    }

    public static void finishLottie(final LottieAnimationView lottieAnimationView) {
        lottieAnimationView.resumeAnimation();
        new Thread(()-> waitForEnd(lottieAnimationView)).start();
    }

    /**
     * Spins without sleeping until progress reaches 1, then posts pauseAnimation so it runs on the
     * view's thread. The loop ends after that single post.
     */
    private static void waitForEnd(final LottieAnimationView animationView) {
        boolean notEnd = true;
        while (notEnd){
            if(animationView.getProgress() >= 1f){
                animationView.post(animationView::pauseAnimation);
                notEnd = false;
            }
        }
    }

    /**
     * Pauses at one half. If progress is already at or past 1 when it is read, both checks post a
     * pause in the same pass. Example: a progress of 0.6 posts one pause and ends the loop.
     */
    private static void waitForProgressSteps(final LottieAnimationView animationView) {
        boolean notEnd = true;
        while (notEnd){
            if(animationView.getProgress() >= 0.5f){
                animationView.post(animationView::pauseAnimation);
                notEnd = false;
            }
            if(animationView.getProgress() >= 1f){
                animationView.post(animationView::pauseAnimation);
                notEnd = false;
            }
        }
    }
}
