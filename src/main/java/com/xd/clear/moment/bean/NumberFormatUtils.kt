package com.xd.clear.moment.bean

import java.util.Locale

object NumberFormatUtils {

    /**
     * A length in ms as minutes and seconds, e.g. 83000 gives 01:23.
     */
    fun format(ms: Long): String {
        val seconds = ms / 1000
        // Minutes aren't capped at 59: 3600000 ms gives 60:00.
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60)
    }
}
