/*
 * Confirms account cancellation with one of two texts chosen by type, and calls the registered
 * OnClickAgreeListener when the user agrees. init sets the texts before it binds the buttons.
 * setOnClickListen must be called before the sure tap for the callback to run, and cancel only
 * closes the dialog.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import app.base.common.common.dialog.BaseDialog
import android.content.Context
import android.text.Html
import android.widget.TextView
import com.xd.clear.moment.R
import app.ui.ext.setOnClick

/**
 * describe：取消账号
 */
class CancelAccountDialog(context: Context,private var type: Int) : BaseDialog(context) {

    interface OnClickAgreeListener {
        fun onClickAgree()
    }

    /**
     * Stays null until setOnClickListen is called, and in that case sure only dismisses.
     */
    var onClickAgreeListener: OnClickAgreeListener? = null
        private set

    fun setOnClickListen(onClickListen: OnClickAgreeListener) {
        onClickAgreeListener = onClickListen
    }

    override fun getContentViewId(): Int {
        // layout resource id
        return R.layout.dialog_cancel_account
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        // Only type 1 replaces the title and sure-button labels and shows the final deletion
        // warning. Any other value, such as 0 or 2, keeps the layout's own title and button text
        // and shows the general irreversibility notice.
        if (type == 1) {
            findViewById<TextView>(R.id.tv_title).text="确认注销"
            findViewById<TextView>(R.id.tv_sure).text="确认"
            // Html.fromHtml turns the font tag into a red span over the warning clause.
            findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息，</font>一旦删除将不可恢复，请确认是否注销")
        }else{
            findViewById<TextView>(R.id.tv_content).text = Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The agree callback fires before dismiss, and the dialog closes whether or not a listener
        // is set.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            onClickAgreeListener?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }

    }

    /**
     * Null means this dialog supplies no enter AnimatorSet.
     */
    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

}
