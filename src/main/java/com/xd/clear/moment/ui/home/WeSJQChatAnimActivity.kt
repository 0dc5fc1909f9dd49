/*
 * Shows a countdown screen that opens the result screen when it ends. NumberAnimSTTextView
 * animates between the cookie persistor's cookieSize and "0" over 3000 ms. When it finishes, the
 * activity opens FinishSJQActivity with from_statu 5 and closes itself. The back key is consumed
 * in dispatchKeyEvent, so the hardware back button does not interrupt the countdown.
 */
package com.xd.clear.moment.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.RelativeLayout
import com.bumptech.glide.Glide
import com.xd.clear.moment.R
import app.theme.CookieManager
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.view.NumberAnimSTTextView

class WeSJQChatAnimActivity : BaseSJQActivity() {

    override fun initData() {
    }

    // The back key is swallowed while the animation runs
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    override fun setLayoutId(): Int = R.layout.activity_we_chat_anim

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarSJQUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_we_chat_clear))
        findViewById<NumberAnimSTTextView>(R.id.natv).duration = 3000
        // Both arguments are strings, so the cookie size is converted with toString before it is
        // passed.
        findViewById<NumberAnimSTTextView>(R.id.natv).setNumberString(CookieManager.getCookiePersistor().cookieSize.toString() + "", "0")
        findViewById<NumberAnimSTTextView>(R.id.natv).setOnEndListener(object : NumberAnimSTTextView.OnEndListener{
            override fun onEndListener() {
                // The animation can end after the activity has begun closing, and this check stops
                // a second screen from opening then.
                if (isFinishing) return
                // This assigns the activity's own intent property, not a new local variable.
                intent = Intent(this@WeSJQChatAnimActivity, FinishSJQActivity::class.java)
                intent.putExtra("from_statu",5)
                startActivity(intent)
                finish()
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        finish()
        // This runs after finish and pauses any Glide image loads tied to this activity.
        Glide.with(this).pauseRequests()
    }

}
