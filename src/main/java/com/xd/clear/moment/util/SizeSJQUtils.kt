package com.xd.clear.moment.util

import android.content.Context

/**
 * widthPixels follows the current orientation, so it changes on rotation.
 */
object SizeSJQUtils {

    /**
     * The screen's width in pixels.
     */
    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels
}
