package com.xd.clear.moment.util

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Screens draw under a transparent status bar; the view given to setPaddingSmart keeps its content
 * below it.
 */
object StatusBarSJQUtil {

    /**
     * Lays the window out under the status bar and moves the view's content down by the bar's height
     * (a view of fixed height grows by as much).
     */
    fun setPaddingSmart(activity: Activity, view: View) {
        immersive(activity)
        val statusBarHeight = getStatusBarHeight(activity)
        val lp = view.layoutParams
        // MATCH_PARENT and WRAP_CONTENT are negative and keep their size; the padding alone makes
        // room.
        if (lp != null && lp.height > 0) {
            lp.height += statusBarHeight
        }
        // Adds to the existing top padding, so calling this twice on one view pads it twice.
        view.setPadding(view.paddingLeft, view.paddingTop + statusBarHeight, view.paddingRight, view.paddingBottom)
    }

    /**
     * dark true gives dark status bar icons (for a light background), false light ones.
     */
    @Suppress("DEPRECATION")
    fun darkMode(activity: Activity, dark: Boolean = true) {
        immersive(activity)
        val decorView = activity.window.decorView
        decorView.systemUiVisibility = if (dark) {
            decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        } else {
            // Clears only the light-status-bar flag and keeps the layout flags set by immersive.
            decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
        }
    }

    @Suppress("DEPRECATION")
    private fun immersive(activity: Activity) {
        val window = activity.window
        // statusBarColor only takes effect with translucent status cleared and
        // DRAWS_SYSTEM_BAR_BACKGROUNDS set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.statusBarColor = Color.TRANSPARENT
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    private fun getStatusBarHeight(activity: Activity): Int {
        val resId = activity.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (resId > 0) activity.resources.getDimensionPixelSize(resId) else 0
    }
}
