/*
 * Shows a consent dialog with links to the privacy policy and the user service agreement, and
 * reports the user's choice to a callback supplied by the caller. showAgreementDialog builds the
 * dialog on an activity, stores the callback, sets the owner activity and shows it. onCreate then
 * sets up the window and calls initView, which fills in the text and wires up the buttons. Tapping
 * either link records a flag through MmkvSJQUtil and opens a web page through WebSJQHelper. The
 * cancel and agree buttons call onDelay or onAgree and then dismiss, while the back key finishes
 * the owner activity instead of closing the dialog.
 */
package com.xd.clear.moment.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.xd.clear.moment.R
import com.xd.clear.moment.R.id
import com.xd.clear.moment.ui.wb.WebSJQHelper
import com.xd.clear.moment.util.MmkvSJQUtil
import com.xd.clear.moment.util.SpanSJQUtils

class AgreementSJQDialog : Dialog {
    /**
     * Set only through setCallBack, and read only when the cancel or agree button is tapped.
     */
    private var mCallBack: AgreementCallBack? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, themeResId: Int) : super(context, themeResId)

    /**
     * Must run after setContentView in onCreate, because every findViewById here searches the
     * dialog's own layout.
     */
    private fun initView() {
        val tvTitle: TextView = findViewById(id.tv_title)
        tvTitle.text = ("欢迎使用" + context.getString(R.string.app_name))
        val tvAgreement: TextView = findViewById(id.tv_agreement);
        // A transparent highlight stops the clickable spans from flashing a colored background
        // when they are tapped.
        tvAgreement.highlightColor = Color.TRANSPARENT

        SpanSJQUtils.with(findViewById(id.tv_agreement))
            .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
            .append("《隐私政策》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    Helper.showPrivacy(context)
                }

                // Replaces the default link styling so that the span is drawn in the same color as
                // its foreground and stays underlined.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("和").append("《用户服务协议》").setForegroundColor(Color.parseColor("#48C9E6")).setClickSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    Helper.showAgreement(context)
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = Color.parseColor("#48C9E6")
                    ds.isUnderlineText = true
                }
            })
            .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
            .create()

        findViewById<TextView>(id.tv_cancel).setOnClickListener(object : View.OnClickListener  {
            override fun onClick(view: View) {
                // Requires setCallBack with a non-null callback before the user taps, otherwise
                // this throws. The dialog closes with it, so no window outlives the screen.
                mCallBack!!.onDelay()
                dismiss()
            }
        })
        //同意协议
        findViewById<TextView>(id.tv_agree).setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                mCallBack!!.onAgree()
                dismiss()
            }
        })
    }

     /**
      * Both helpers set the same "agreementDialogIsClick" flag before opening their page, so
      * opening either document records that a link was clicked.
      */
     object Helper {
        fun showAgreement(context: Context) {
            MmkvSJQUtil.set("agreementDialogIsClick",true)
            WebSJQHelper.showWeb(context, "user_agreement", "用户协议", 1)
        }

        fun showPrivacy(context: Context) {
            MmkvSJQUtil.set("agreementDialogIsClick",true)
            WebSJQHelper.showWeb(context, "privacy_agreement", "隐私协议", 1)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.dialog_agreement_sjq)
        // With touches outside ignored and onKeyDown consuming back, the dialog can only be left
        // through its two buttons or by the activity finishing.
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout's own background show, and setLayout
        // makes the dialog full width and as tall as its content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    /**
     * Returns true for every key, so the dialog consumes all key presses. On back, ownerActivity
     * is null unless it was set, as showAgreementDialog does.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> ownerActivity?.finish()
        }
        return true
    }

    fun setCallBack(callBack: AgreementCallBack?) {
        this.mCallBack = callBack
    }

    interface AgreementCallBack {
        fun onAgree();

        fun onDelay();
    }

    companion object {
        /**
         * If the activity is null, nothing is shown and the callback is never called.
         */
        fun showAgreementDialog(activity: Activity?, back: AgreementCallBack?) {
            val dialog: AgreementSJQDialog? = if (activity != null) AgreementSJQDialog(activity) else null
            if (dialog == null) {
                return
            }
            dialog.setCallBack(back)
            dialog.ownerActivity = activity!!
            dialog.show()
        }
    }
}
