/*
 * A BaseDialog at 80% of screen width with no animations that tells the user a required permission
 * was denied; its confirm button only closes it.
 */
package app.settings

import android.animation.AnimatorSet
import app.base.common.common.dialog.BaseDialog
import android.content.Context
import android.widget.TextView
import com.xd.clear.moment.R
import app.ui.ext.setOnClick

/**
 * describe：权限被拒绝
 */
class PermissionDeniedDialog(mContext: Context, val type: Int = 0) : BaseDialog(mContext) {

    override fun getContentViewId(): Int {
        return R.layout.dialog_permission_denied
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_content).text = "未获得所需权限，相关功能暂时无法使用，可在系统设置中开启"
        // With no exit animation, dismiss closes the dialog at once.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            dismiss()
        }
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }
}
