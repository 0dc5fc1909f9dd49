package com.xd.clear.moment.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Uses the device's default time zone and locale; HH is the 24-hour clock.
 */
object DateSJQUtil {

    /**
     * Milliseconds since the epoch as a local date and time, e.g. 2024-05-01 09:30:00.
     */
    fun convertMsToDate(ms: Long): String =
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(ms))
}
