package com.app.storage.core.util

import androidx.fragment.app.FragmentActivity
import app.theme.STORAGE_PERMISSIONS
import app.theme.checkPermission
import app.theme.scaleDown

/**
 * The home tab's storage and permission calls, handed on to app.theme's helpers.
 */
fun getStoragePermissions(): Array<String> = STORAGE_PERMISSIONS

fun bytesToUnit(size: Long, base: Float): Int = scaleDown(size.toFloat(), base)

/**
 * As in ViewClickBinder.requestPermissions, the varargs become one array and onGranted runs as
 * checkPermission decides.
 */
fun requestPermissions(activity: FragmentActivity, vararg permissions: String, onGranted: () -> Unit) =
    activity.checkPermission(arrayOf(*permissions), onGranted)
