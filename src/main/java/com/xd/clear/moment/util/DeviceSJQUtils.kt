/*
 * Reports the device maker exactly as the system's Build record gives it.
 */
package com.xd.clear.moment.util

import android.os.Build

object DeviceSJQUtils {

    /**
     * 手机厂商, e.g. "Xiaomi".
     */
    fun getManufacturer(): String = Build.MANUFACTURER
}
