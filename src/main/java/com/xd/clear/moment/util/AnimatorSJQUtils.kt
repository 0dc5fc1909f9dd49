package com.xd.clear.moment.util

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation

object AnimatorSJQUtils {

    /**
     * Spins the view round its centre once a second for as long as it is shown.
     */
    fun startRotate(view: View) {
        // Pivot at half the view's own width and height, its centre.
        val rotateAnimation = RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        rotateAnimation.duration = 1000
        rotateAnimation.repeatCount = Animation.INFINITE
        // Linear, so each turn keeps an even speed across the repeat.
        rotateAnimation.interpolator = LinearInterpolator()
        view.startAnimation(rotateAnimation)
    }
}
