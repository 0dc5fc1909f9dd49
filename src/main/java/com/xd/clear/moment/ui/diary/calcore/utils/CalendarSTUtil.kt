/*
 * Supplies the diary calendar's default month when no start month was set.
 */
package com.xd.clear.moment.ui.diary.calcore.utils

import java.util.Calendar

object CalendarSTUtil {

    /**
     * Today as [year, month, day], month counted from 1.
     */
    @JvmStatic
    fun getCurrentDate(): IntArray {
        // Calendar.getInstance follows the device's default time zone and locale, so "today" is
        // the local date.
        val calendar = Calendar.getInstance()
        return intArrayOf(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH) + 1,
            calendar.get(Calendar.DAY_OF_MONTH)
        )
    }
}
