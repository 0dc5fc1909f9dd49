package com.xd.clear.moment.util

import java.util.Calendar

object DateSJQUtils {

    private val WEEKS = arrayOf("星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六")

    /**
     * Day of the week of year, month (1..12) and day, e.g. 2024, 5, 12 gives "星期日".
     */
    @JvmStatic
    fun getWeek(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so minus one indexes WEEKS.
        return WEEKS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
