/*
 * Shows a one-button dialog built from the delete-success layout. Tapping sure calls
 * onClickAgreeListener if one is present and then closes the dialog.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import app.base.common.common.dialog.BaseDialog
import android.content.Context
import android.widget.TextView
import com.xd.clear.moment.R
import app.ui.ext.setOnClick

class FileSJQManager(mContext: Context) : BaseDialog(mContext) {
    interface OnClickAgreeListener {
        fun onClickAgree()
    }

    /**
     * Other code can read this value, but only this class can assign it.
     */
    var onClickAgreeListener: OnClickAgreeListener? = null
        private set

    override fun getContentViewId(): Int {
        // layout resource id
        return R.layout.dialog_delete_success
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        // If the listener is null, the tap only dismisses the dialog.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            onClickAgreeListener?.onClickAgree()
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
