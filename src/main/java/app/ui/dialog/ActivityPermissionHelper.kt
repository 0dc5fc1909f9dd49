/*
 * Confirms deleting files: init puts count into the message and binds both buttons, and the sure
 * button calls the listener registered through setOnClickListen before it closes the dialog.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import app.base.common.common.dialog.BaseDialog
import android.content.Context
import android.widget.TextView
import com.xd.clear.moment.R
import app.ui.ext.setOnClick

/**
 * describe：是否删除文件
 */
class ActivityPermissionHelper(mContext: Context,private val count:Int) : BaseDialog(mContext) {
    interface OnClickAgreeListener {
        fun onClickAgree()
    }

    /**
     * Stays null until setOnClickListen is called, and while it is null a sure tap only closes the
     * dialog.
     */
    var onClickAgreeListener: OnClickAgreeListener? = null
        private set

    fun setOnClickListen(onClickListen: OnClickAgreeListener) {
        onClickAgreeListener = onClickListen
    }

    override fun getContentViewId(): Int {
        // layout resource id
        return R.layout.dialog_delete_file
    }

    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        // The agree callback runs first and the dialog closes afterward.
        findViewById<TextView>(R.id.tv_sure).setOnClick {
            onClickAgreeListener?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).setOnClick {
            dismiss()
        }
        // With count 3 the message asks the user to confirm deleting 3 checked files. count is not
        // range-checked, so 0 gives a zero-file prompt.
        findViewById<TextView>(R.id.tv_content).text="您勾选了${count}个文件，是否确认删除？"
    }

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }

}
