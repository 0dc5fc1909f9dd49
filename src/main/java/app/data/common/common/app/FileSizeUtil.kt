package app.data.common.common.app

import java.io.File
import java.text.DecimalFormat

object FileSizeUtil {

    /**
     * The file's length, formatted as formatFileSize does.
     */
    fun getFileSize(file: File): String = formatFileSize(file.length())

    /**
     * Bytes in the largest unit below 1024 of it: B, KB, MB or GB, e.g. 1536 gives 1.50KB.
     */
    fun formatFileSize(size: Long): String {
        val df = DecimalFormat("0.00")
        return when {
            // Under 1 KB the count is whole bytes with no decimals, e.g. 512B.
            size < 1024 -> "${size}B"
            size < 1024 * 1024 -> df.format(size / 1024.0) + "KB"
            // 1024 * 1024 * 1024 still fits in an Int.
            size < 1024 * 1024 * 1024 -> df.format(size / (1024.0 * 1024)) + "MB"
            else -> df.format(size / (1024.0 * 1024 * 1024)) + "GB"
        }
    }
}
