package app.module.main.ui.bean

import app.data.common.common.app.FileSizeUtil
import com.xd.clear.moment.util.DateSJQUtil
import java.io.File

/**
 * Size and time texts of the file detail dialog.
 */
object FileFormat {

    fun formatSize(size: Long): String = FileSizeUtil.formatFileSize(size)

    /**
     * A missing file has lastModified 0, and that 0 is what gets formatted.
     */
    fun formatModifiedTime(file: File): String = DateSJQUtil.convertMsToDate(file.lastModified())
}
