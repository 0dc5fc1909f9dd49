/*
 * Shows a confirmation dialog for withdrawing consent to the privacy policy and user agreement,
 * with the app name spliced into the fixed body text three times. A caller registers a
 * CookieManager before showing it. The confirm button runs that callback and then dismisses, while
 * cancel only dismisses.
 */
package app.module.main.ui.dialog

import android.animation.AnimatorSet
import app.base.common.common.dialog.BaseDialog
import android.content.Context
import android.widget.TextView
import com.xd.clear.moment.R
import com.xd.clear.moment.util.SpanSJQUtils
import app.ui.ext.setOnClick

class PrivacyDialog(context: Context) : BaseDialog(context) {

    /**
     * Nullable, so confirming with no listener set still closes the dialog without any callback.
     */
    private var onClickListen: CookieManager? = null

    fun setOnClickListen(onClickListen: CookieManager) {
        this.onClickListen = onClickListen
    }

    fun getOnClickListen(): CookieManager? = onClickListen

    override fun getContentViewId(): Int = R.layout.dialog_privacy

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            // The callback runs before dismiss, so the listener sees the dialog still open.
            getOnClickListen()?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick { dismiss() }
        SpanSJQUtils.with(findViewById<TextView>(R.id.tv_content))
            .append("撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对")
            .append(context.getString(R.string.app_name))
            .append(
                "隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为"
            )
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name))
            .append("的服务。确定撤销?")
            .create()
    }

    /**
     * Single callback for the confirm tap; cancel has no callback.
     */
    interface CookieManager {
        fun onClickSure()
    }
}
