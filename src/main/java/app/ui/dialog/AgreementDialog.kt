/*
 * Shows a dialog built from the dialog_agreement layout, with no enter or exit animation and a
 * width scale of 0.8. The confirm button calls a registered listener's onClickAgree and then
 * dismisses, while the cancel button only dismisses.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import app.base.common.common.dialog.BaseDialog
import android.content.Context
import android.widget.TextView

import app.ui.ext.setOnClick
import com.xd.clear.moment.R
import kotlinx.android.synthetic.main.dialog_agreement.*

class AgreementDialog(mContext: Context, val type: Int = 0) : BaseDialog(mContext) {

    // This stays null until setOnClickListen is called, and confirming with no listener just
    // closes the dialog.
    private var onClickListen: CookieManager? = null

    fun getOnClickListen(): CookieManager? = onClickListen

    fun setOnClickListen(onClickListen: CookieManager) {
        this.onClickListen = onClickListen
    }

    override fun init() {
        tv_sure.setOnClick { _: TextView ->
            getOnClickListen()?.onClickAgree()
            // This runs after the callback, so the listener always fires before the dialog closes.
            dismiss()
        }
        tv_cancel.setOnClick { _: TextView ->
            dismiss()
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_agreement
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    // Only the confirm button invokes this callback, and cancel never does.
    interface CookieManager {
        fun onClickAgree()
    }
}
