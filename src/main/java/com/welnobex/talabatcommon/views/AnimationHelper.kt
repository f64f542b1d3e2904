package com.welnobex.talabatcommon.views

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.os.Handler
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

interface AnimationHelper {
    fun adjustViewHeight(view: View, currentHeight: Int, newHeight: Int, duration: Long) {
        val slideAnimator = ValueAnimator
            .ofInt(currentHeight, newHeight).setDuration(duration)

        /* We use an update listener which listens to each tick
         * and manually updates the height of the view.  */
        slideAnimator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            // Changing layoutParams alone does not resize the view; requestLayout makes the new
            // height take effect on each tick.
            view.layoutParams.height = value
            view.requestLayout()
        }
        /*  We use an animationSet to play the animation  */
        val animationSet = AnimatorSet()
        animationSet.interpolator = AccelerateDecelerateInterpolator()
        animationSet.play(slideAnimator)
        animationSet.start()
    }
    fun delay(duration:Long, functionToWait: () -> Unit) {
        // Handler() binds to the calling thread's Looper, so this must be called from a thread
        // that has one.
        Handler().postDelayed({
            functionToWait()
        }, duration)
    }
}
