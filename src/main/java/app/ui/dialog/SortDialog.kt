/*
 * Lets the user pick a sort order with radio buttons and reports it as an integer code through
 * OnSortTypeListener when sure is tapped. setOnSelectorSortListen must be called before that tap
 * for the choice to reach the caller. Cancel closes the dialog without reporting anything.
 */
package app.ui.dialog

import android.animation.AnimatorSet
import app.base.common.common.dialog.BaseDialog
import android.content.Context
import android.widget.RadioButton
import android.widget.TextView
import com.xd.clear.moment.R

class SortDialog(mContext: Context) : BaseDialog(mContext) {
    interface OnSortTypeListener {
        fun onSortType(type: Int)
    }

    /**
     * Stays null until setOnSelectorSortListen is called, and then sure reports nothing.
     */
    private var onSortTypeListener: OnSortTypeListener? = null

    fun setOnSelectorSortListen(onSelectorSortListen: OnSortTypeListener) {
        onSortTypeListener = onSelectorSortListen
    }

    override fun getContentViewId(): Int {
        // layout resource id
        return R.layout.dialog_sort
    }

    /**
     * The dialog width is 0.8 of the screen width.
     */
    override fun setWidthScale(): Float {
        return 0.8f
    }

    override fun init() {
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }

        // Checks name, size and time in that order and maps them to codes 1, 2 and 3, so the first
        // checked button wins. If none is checked, no code is sent, but the dialog still closes.
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The !! throws NullPointerException if this id is missing from the layout.
            if (findViewById<RadioButton>(R.id.rb_sort_name)!!.isChecked) {
                onSortTypeListener?.onSortType(1)
            } else if (findViewById<RadioButton>(R.id.rb_sort_size)!!.isChecked) {
                onSortTypeListener?.onSortType(2)
            } else if (findViewById<RadioButton>(R.id.rb_sort_time)!!.isChecked) {
                onSortTypeListener?.onSortType(3)
            }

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
