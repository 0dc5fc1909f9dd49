package app.theme

import android.content.Context
import androidx.fragment.app.FragmentActivity

/**
 * The storage permission steps of the finish screen's shortcuts, handed on to this package's
 * permission helpers.
 */
object ViewClickBinder {

    fun storagePermissions(): Array<String> = STORAGE_PERMISSIONS

    fun requestPermissions(activity: FragmentActivity, vararg permissions: String, onGranted: () -> Unit) {
        // The varargs are copied into one array; onGranted runs as checkPermission decides.
        activity.checkPermission(arrayOf(*permissions), onGranted)
    }

    fun checkPermission(context: Context, onGranted: () -> Unit) {
        // Without storage permission nothing runs and no request is made.
        if (hasStoragePermission(context)) {
            onGranted()
        }
    }
}
