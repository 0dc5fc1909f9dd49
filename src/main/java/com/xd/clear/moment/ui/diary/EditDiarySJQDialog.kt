/*
 * Bottom-sheet dialog offering close, edit and delete icons. Edit and delete first call the
 * matching method on the listener, if one is set, and then dismiss the dialog. Tapping outside or
 * pressing back also closes it.
 */
package com.xd.clear.moment.ui.diary

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import com.xd.clear.moment.R

class EditDiarySJQDialog(private val activity: Activity) : Dialog(activity, R.style.BottomDialogStyle) {


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.dialog_edit_diary_layout_sjq)
		setCanceledOnTouchOutside(true)
		setCancelable(true)
		// These window attributes are set after `setContentView`, pinning the dialog to the bottom
		// edge at full width with height fitted to its content.
		val params = window!!.attributes
		params.gravity = Gravity.BOTTOM
		params.width = WindowManager.LayoutParams.MATCH_PARENT
		params.height = WindowManager.LayoutParams.WRAP_CONTENT
		initView()
	}


	private fun initView() {

		findViewById<ImageView>(R.id.iv_close).setOnClickListener {
			dismiss()
		}
		// The callback runs before `dismiss`, so the listener sees the dialog still open.
		findViewById<ImageView>(R.id.iv_edit).setOnClickListener {
			if (mOnSelectClickListener != null) {
				mOnSelectClickListener!!.onEdit()
			}
			dismiss()
		}
		findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
			if (mOnSelectClickListener != null) {
				mOnSelectClickListener!!.onDelete()
			}
			dismiss()
		}

	}






	/**
	 * May be null; in that case edit and delete only close the dialog.
	 */
	private var mOnSelectClickListener: OnSelectClickListener? = null
	fun setOnSelectClickListener(mOnSelectClickListener: OnSelectClickListener?) {
		this.mOnSelectClickListener = mOnSelectClickListener
	}

	interface OnSelectClickListener {
		fun onEdit()
		fun onDelete()
	}

}
