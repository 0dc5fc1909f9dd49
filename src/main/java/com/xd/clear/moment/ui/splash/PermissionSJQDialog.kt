/*
 * Shows a full-screen translucent dialog that explains one permission, chosen by a type code: "0"
 * for the device permission and "1" for storage. show displays the dialog only when the code is
 * "0" or "1" and no earlier dismiss has been recorded for that code, and then fills in the texts.
 * dismiss records that flag before closing. The back key finishes the owner activity instead of
 * closing the dialog.
 */
package com.xd.clear.moment.ui.splash

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView

import com.xd.clear.moment.R
import com.xd.clear.moment.R.id

class PermissionSJQDialog(context: Context, type: String?) : Dialog(context) {
    /**
     * Overwritten by the constructor's type in init, so the "0" default never survives, and the
     * value may be null.
     */
    private var code: String? = "0"
    /**
     * Once set to true, later show calls on this same instance do nothing; a new instance starts
     * unset.
     */
    private var isDeviceDismissed = false
    private var isStorageDismissed = false

    init {
        code = type
    }

    /**
     * Runs after super.show, which calls onCreate on the first show, so the views already exist.
     */
    private fun initView() {
        if (code != null) {
            when (code!!) {
                "0" -> {
                    findViewById<TextView>(id.tv_permission_name).setText("设备权限")
                    findViewById<TextView>(id.tv_permission_content).setText("用于识别设备，进行设备安全保障等功能")
                }
                "1" -> {
                    findViewById<TextView>(id.tv_permission_name).setText("存储权限")
                    findViewById<TextView>(id.tv_permission_content).setText("用于缓存图片，存储相关必要信息")
                }
            }
        }
    }

    override fun dismiss() {
        Log.e("Permissdialog","dismiss:"+ System.currentTimeMillis()+" code = "+ code)
        if (code.equals("0")){
            isDeviceDismissed = true
        }else if (code.equals("1")){
            isStorageDismissed = true
        }
        super.dismiss()

    }

    /**
     * For any other code, including null, show does nothing at all.
     */
    override fun show() {
        Log.e("Permissdialog","show:"+ System.currentTimeMillis()+" code = "+ code)
        if (code.equals("0")) {
            if (!isDeviceDismissed){
                super.show()
                initView()
            }
        } else if (code.equals("1")) {
            if (!isStorageDismissed) {
                super.show()
                initView()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_permission_sjq)
        window!!.setBackgroundDrawable(ColorDrawable(Color.parseColor("#80000000")))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    /**
     * Consumes every key; back finishes the owner activity only if one was set.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> ownerActivity?.finish()
        }
        return true
    }
}
