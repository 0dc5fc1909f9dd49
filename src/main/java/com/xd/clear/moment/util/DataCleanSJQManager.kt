package com.xd.clear.moment.util

import java.util.Locale

object DataCleanSJQManager {

    /**
     * A size in bytes as text with two decimals in the largest fitting unit, e.g. 12.34MB.
     */
    fun getFormatSize(size: Double): String {
        val units = arrayOf("B", "KB", "MB", "GB", "TB")
        var value = size
        var unit = 0
        // Stops at TB, so larger sizes stay in TB; e.g. 1536 gives 1.50KB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return String.format(Locale.US, "%.2f", value) + units[unit]
    }
}
