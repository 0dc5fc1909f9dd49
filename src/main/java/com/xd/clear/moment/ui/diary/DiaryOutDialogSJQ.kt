/*
 * Confirmation dialog with cancel and confirm buttons. Confirm calls the listener's `out()` first
 * and then closes the dialog.
 */
package com.xd.clear.moment.ui.diary

import android.app.Activity
import android.widget.TextView
import app.base.common.common.dialog.BaseDialog
import com.xd.clear.moment.R

class DiaryOutDialogSJQ(private val activity: Activity) : BaseDialog(activity) {

	override fun setEnterAnim() = null
	override fun setExitAnim() = null
	override fun getContentViewId() = R.layout.dialog_diary_out_layout_sjq
	override fun setWidthScale(): Float {
		return 0.8f
	}


	/**
	 * 初始化
	 *
	 */
	override fun init() {
		findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
			dismiss()
		}
		// If no listener has been set, confirming just closes the dialog.
		findViewById<TextView>(R.id.tv_out).setOnClickListener {
			if (listener != null) {
				listener!!.out()
			}
			dismiss()
		}
	}

	/**
	 * Set this before the user taps confirm, or the tap does nothing except close the dialog.
	 */
	var listener: OnSelectClickListener? = null
	fun setOnSelectClickListener(listener: OnSelectClickListener) {
		this.listener = listener
	}

	interface OnSelectClickListener {
		fun out()
	}

}
