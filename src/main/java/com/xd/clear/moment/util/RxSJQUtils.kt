package com.xd.clear.moment.util

import android.os.SystemClock
import android.view.View

object RxSJQUtils {

    private const val MIN_CLICK_DELAY = 500L

    /**
     * Click listener that lets one tap through and ignores further taps on the view within 500 ms.
     */
    fun doubleClick(view: View, onEvent: OnEvent) {
        // Starts at -500 so the first tap passes even when elapsedRealtime is still below 500 ms.
        var lastClick = -MIN_CLICK_DELAY
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - lastClick >= MIN_CLICK_DELAY) {
                lastClick = now
                onEvent.onEventClick()
            }
        }
    }

    interface OnEvent {
        fun onEventClick()
    }
}
