/*
 * Top-level helpers for runtime permissions, storage sizes, colours, click listeners and dialogs.
 * Permission checks go through isPermissionGranted, which asks the application context rather than
 * a caller's context. checkPermission runs its callback at once when arePermissionsGranted passes.
 * Otherwise it shows an agreement dialog, requests the permissions only after the user agrees, and
 * shows a denial dialog if any is refused. loadGGVideo and loadGGDialog just run their callback,
 * so deleteFileDialog's callback fires straight after the user confirms.
 */
package app.theme

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.util.TypedValue
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.xd.clear.moment.app.MySJQApplication
import java.util.regex.Pattern
import app.ui.dialog.AgreementDialog
import app.ui.dialog.ActivityPermissionHelper as DeleteFileDialog
import app.settings.PermissionDeniedDialog
import lib.permissions.PermissionRequester

fun isPermissionGranted(permission: String): Boolean {
    // Below Android M every permission counts as granted and the context is never asked, because
    // such permissions are granted at install time.
    return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(
        MySJQApplication.CONTEXT,
        permission
    ) == PackageManager.PERMISSION_GRANTED
}

val STORAGE_PERMISSIONS = arrayOf(
    Manifest.permission.WRITE_EXTERNAL_STORAGE,
    Manifest.permission.READ_EXTERNAL_STORAGE
)

/**
 * 存储的总大小
 */
fun totalStorageSize(): Long {
    val dataDirectory = Environment.getDataDirectory()
    val stat = StatFs(dataDirectory.path)
    // The block size is widened to Long before multiplying so the product cannot overflow Int:
    // 4096 bytes times 1,000,000 blocks gives 4,096,000,000.
    return stat.blockSize.toLong() * stat.blockCount
}

/**
 * Passes when either storage permission is granted, whereas arePermissionsGranted needs all of
 * them.
 */
fun hasStoragePermission(context: Context): Boolean {
    return context.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED ||
            context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
}

fun Activity.loadGGVideo(whenLoaded: (() -> Unit)?) {
    whenLoaded?.invoke()
}

fun Activity.loadGGDialog(whenLoaded: (() -> Unit)?) {
    whenLoaded?.invoke()
}

/**
 * Divides size by base while it is larger than base, at most four times.
 */
fun scaleDown(size: Float, base: Float): Int {
    var result = size
    var level = 0
    // Stops after four divisions whatever the size, so with base 1024 a value of 2^60 comes back
    // as 2^20, not 1024. Truncates: 1536 with base 1024 gives 1.
    while (result > base && level < 4) {
        result /= base
        level++
    }
    return result.toInt()
}

fun FragmentActivity.checkPermission(permissions: Array<String>, onGranted: (() -> Unit)?) {
    if (arePermissionsGranted(*permissions)) {
        onGranted?.invoke()
    } else {
        // The system prompt is reached only through onClickAgree, so the user must agree in this
        // dialog before any request is made.
        val dialog = AgreementDialog(this)
        dialog.setOnClickListen(object : AgreementDialog.CookieManager {
            override fun onClickAgree() {
                // requestEach emits once per permission; all() folds them into one answer, so
                // onGranted runs once and only when every permission was granted.
                PermissionRequester(this@checkPermission)
                    .requestEach(*permissions)
                    .all { it.granted }
                    .subscribe { granted ->
                        if (granted) {
                            onGranted?.invoke()
                        } else {
                            PermissionDeniedDialog(this@checkPermission, 0).show()
                        }
                    }
            }
        })
        dialog.show()
    }
}

/**
 * 剩余存储空间的大小
 */
fun availableStorageSize(): Long {
    val dataDirectory = Environment.getDataDirectory()
    val stat = StatFs(dataDirectory.path)
    // Counts only the blocks available to the app, so the result never exceeds totalStorageSize.
    return stat.blockSize.toLong() * stat.availableBlocks
}

fun Context.color(resId: Int): Int = ContextCompat.getColor(this, resId)

fun View.color(resId: Int): Int = context.color(resId)

fun isMobileNumber(mobiles: String?): Boolean {
    var isMatch = false
    try {
        // Matches exactly 11 digits: a 1, then a digit from 3 to 9, then nine more digits. A null
        // input makes matcher throw, and the catch turns that into false.
        val p = Pattern.compile("^1[3-9]\\d{9}$")
        val matcher = p.matcher(mobiles)
        isMatch = matcher.matches()
    } catch (e: Exception) {
    }
    return isMatch
}

@Suppress("UNCHECKED_CAST")
inline fun <T : View> T.click(crossinline block: (T) -> Unit) = setOnClickListener { block(it as T) }

fun Activity.deleteFileDialog(count: Int, whenLoaded: (() -> Unit)?) {
    DeleteFileDialog(this, count).let {
        it.setOnClickListen(object : DeleteFileDialog.OnClickAgreeListener {
            override fun onClickAgree() {
                // loadGGVideo invokes its lambda immediately, so whenLoaded runs as soon as the
                // user agrees.
                loadGGVideo { whenLoaded?.invoke() }
            }
        })
        it.show()
    }
}

fun TypedValue.resourceId(attr: Int, theme: Resources.Theme): Int {
    // Fills this TypedValue in place, and resourceId is read from it afterwards.
    theme.resolveAttribute(attr, this, true)
    return resourceId
}

fun arePermissionsGranted(vararg permissions: String?): Boolean {
    permissions.forEach {
        // A null entry throws through !!. The loop returns false at the first permission that is
        // not granted, and an empty argument list returns true.
        if (!isPermissionGranted(it!!)) {
            return false
        }
    }
    return true
}
