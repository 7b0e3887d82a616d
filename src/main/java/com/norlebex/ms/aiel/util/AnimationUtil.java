package com.norlebex.ms.aiel.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Static helpers that slide a view from an offset back to its laid-out position; every animation
 * ends at translationY 0, so the view always finishes where layout placed it.
 */
public class AnimationUtil {

    /**
     * Helper method to animate the position of a view holder
     *
     * @param holder the view holder to be animated
     * @param movesInToTop the animation direction
     */
    public static void animateSliding(final RecyclerView.ViewHolder holder, final boolean movesInToTop) {
        final AnimatorSet set = new AnimatorSet();
        final View itemView = holder.itemView;

        // Configure the animation so that it translates the view up/down into its place
        float startY = movesInToTop ? -100 : 100;
        final ObjectAnimator moveIn = ObjectAnimator.ofFloat(itemView, "translationY", startY, 0);

        moveIn.setDuration(1000);
        set.playTogether(moveIn);
        set.start();

    }

    public static void bottomUp(View view){
        final AnimatorSet set = new AnimatorSet();

        // Starts 200 pixels below and rises over two seconds, twice the distance and time of the
        // other helpers.
        final ObjectAnimator moveIn = ObjectAnimator.ofFloat(view, "translationY", 200, 0);

        moveIn.setDuration(2000);
        set.playTogether(moveIn);
        set.start();


    }

    public static void playVideoAnimation(View view){
        final AnimatorSet set = new AnimatorSet();

        final ObjectAnimator moveIn = ObjectAnimator.ofFloat(view, "translationY", -100, 0);

        moveIn.setDuration(1000);
        set.playTogether(moveIn);

        set.start();

    }

}
