package com.xd.clear.moment.fileutils

import android.graphics.drawable.Drawable

/**
 * One installation package found by FileSJQManager; with no icon the adapter reads it from the
 * archive.
 */
class FileSJQBean(val name: String, val path: String, val size: Long) {
    /**
     * FileSJQManager leaves icon null; isSelected starts false on each scan.
     */
    var icon: Drawable? = null
    var isSelected = false
}
