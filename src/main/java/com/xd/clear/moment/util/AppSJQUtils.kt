/*
 * Reads the installed app's version name through the application context and turns a null
 * versionName into an empty string.
 */
package com.xd.clear.moment.util

import com.xd.clear.moment.app.MySJQApplication

object AppSJQUtils {

    /**
     * The versionName in the manifest, e.g. "1.0.0".
     */
    fun getAppVersionName(): String {
        val context = MySJQApplication.CONTEXT
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
