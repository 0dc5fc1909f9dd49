// Stands in for the RxJava runtime-permission helper behind lib.permissions (not served): asks the
// Activity for the missing permissions through a headless fragment and emits one result per permission.
package lib.permissions

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable

class PermissionRequester(private val activity: FragmentActivity) {

    class Permission(val name: String, val granted: Boolean)

    /** Held permissions are emitted at once; the others after the user has answered the system dialog. */
    fun requestEach(vararg permissions: String): Observable<Permission> = Observable.create<Permission> { emitter ->
        val missing = permissions.filterNot { isGranted(it) }
        permissions.filter { isGranted(it) }.forEach { emitter.onNext(Permission(it, true)) }
        if (missing.isEmpty()) {
            emitter.onComplete()
        } else {
            requestFragment().request(missing.toTypedArray()) {
                missing.forEach { emitter.onNext(Permission(it, isGranted(it))) }
                emitter.onComplete()
            }
        }
    }

    private fun isGranted(permission: String) =
        ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED

    private fun requestFragment(): RequestFragment {
        val manager = activity.supportFragmentManager
        return manager.findFragmentByTag(TAG) as RequestFragment?
            ?: RequestFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    class RequestFragment : Fragment() {
        private val pending = HashMap<Int, () -> Unit>()
        private var nextCode = 1

        @Suppress("DEPRECATION")
        fun request(permissions: Array<String>, onAnswered: () -> Unit) {
            val code = nextCode++
            pending[code] = onAnswered
            requestPermissions(permissions, code)
        }

        @Deprecated("Deprecated in Java")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            pending.remove(requestCode)?.invoke()
        }
    }

    companion object {
        private const val TAG = "lib.permissions.PermissionRequester"
    }
}
