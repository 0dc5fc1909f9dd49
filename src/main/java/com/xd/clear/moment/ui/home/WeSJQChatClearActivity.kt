/*
 * Shows a scan screen and then hands off to WeSJQChatAnimActivity. initData saves the current time
 * as wx_time and posts a "notifi" event. initView reads wx_time: if it is less than five minutes
 * old, it jumps to FinishSJQActivity; otherwise it picks random sizes, starts the rotating ovals
 * and posts a handler message. Handling that message runs update(), which slides a background
 * image and animates a number. When the number animation ends, update() shows five cache rows with
 * the sizes and moves on.
 */
package com.xd.clear.moment.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.umeng.analytics.MobclickAgent
import com.xd.clear.moment.R
import com.xd.clear.moment.bean.MessageSJQWrap
import app.theme.CookieManager
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.AnimatorSJQUtils
import com.xd.clear.moment.util.ArithSJQUtil
import com.xd.clear.moment.util.DataCleanSJQManager
import com.xd.clear.moment.util.SPSJQUtils
import com.xd.clear.moment.view.NumberAnimSTTextView
import org.greenrobot.eventbus.EventBus
import java.util.Date

class WeSJQChatClearActivity : BaseSJQActivity() {
    /**
     * 微信缓存数据
     */
    private var wechatSize: Long = 0
    /**
     * total, file and expression are random byte counts set in initView, each from 10485760 (10
     * MiB) up to, but not including, 15728640. For example, Math.random() = 0.5 gives 10485760 +
     * 2621440 = 13107200.
     */
    var total: Long = 0;
    var file: Long = 0;
    var expression: Long = 0;

    override fun setLayoutId(): Int = R.layout.activity_we_chat_clear

    override fun initData() {
        val spUtil = SPSJQUtils.getInstance()
        // This timestamp in epoch milliseconds is the value that the five-minute check in initView
        // compares against.
        spUtil.put("wx_time", Date().time)
        EventBus.getDefault().post(MessageSJQWrap.getInstance("notifi"))
    }

    /**
     * The handler is built as the activity is constructed, so it is tied to that thread's looper.
     * Any message it receives runs update(), and the message contents are ignored.
     */
    var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            update();
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        MobclickAgent.onEvent(this, "paqlds_wxzq")
        val spUtil = SPSJQUtils.getInstance();
        val time = spUtil.getLong("wx_time");
        // Skip straight to the result screen if cleaned within the last 5 minutes
        if ( Date().time -time < 300000) {
            val intent = Intent(this, FinishSJQActivity::class.java)
            intent.putExtra("from_statu", 5);
            startActivity(intent);
            finish()
        } else {
            // The message is handled on a later pass of the looper, so update() sees the random
            // sizes assigned just below, even though they are set after this call.
            sendUpdateMessage()
            val base = 10485760.0
            val range = 5242880.0
            wechatSize = (Math.random() * range + base).toLong()
            total = (Math.random() * range + base).toLong()
            file = (Math.random() * range + base).toLong()
            expression = (base + Math.random() * range).toLong()
            AnimatorSJQUtils.startRotate(findViewById(R.id.iv_oval))
            AnimatorSJQUtils.startRotate(findViewById(R.id.iv_oval_one))
            AnimatorSJQUtils.startRotate(findViewById(R.id.iv_oval_two))
            AnimatorSJQUtils.startRotate(findViewById(R.id.iv_oval_3))
            AnimatorSJQUtils.startRotate(findViewById(R.id.iv_oval_4))
            findViewById<RelativeLayout>(R.id.rl_deep_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })
            // The start button skips the rest of the scan and goes straight to the countdown
            // screen.
            findViewById<TextView>(R.id.tv_start_clear).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    var intent = Intent(this@WeSJQChatClearActivity, WeSJQChatAnimActivity::class.java);
                    startActivity(intent)
                    finish()
                }

            })
        }
    }

    private fun update() {

        // The image slides horizontally from one of its own widths to the left back to its
        // laid-out position. Its vertical position does not change.
        val translateAnimation =   TranslateAnimation(Animation.RELATIVE_TO_SELF,-1.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,0.0f)
        translateAnimation.duration = 3000;
        // fillAfter keeps the image at its final position once the 3000 ms slide ends.
        translateAnimation.fillAfter = true

        findViewById<ImageView>(R.id.iv_yy_bg)!!.startAnimation(translateAnimation)
        val totalSize = total + wechatSize + file + expression
        ArithSJQUtil.div(ArithSJQUtil.div(totalSize.toDouble(), 1024.0), 1024.0)
        findViewById<NumberAnimSTTextView>(R.id.tv_wc_size).duration = 3000
        // The number animated here is the cookie size, not the sum of the random sizes.
        findViewById<NumberAnimSTTextView>(R.id.tv_wc_size).
                setNumberString("" + CookieManager.getCookiePersistor().cookieSize.toString())
        findViewById<NumberAnimSTTextView>(R.id.tv_wc_size).setOnEndListener(object : NumberAnimSTTextView.OnEndListener{
            override fun onEndListener() {
                // This stops the rows from being revealed and a new screen from opening if the
                // activity is already closing.
                if (isFinishing) return
                findViewById<LinearLayout>(R.id.ll_total_cache).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_one).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_two).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_3).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_total_cache_4).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.iv_oval).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_one).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_two).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_3).visibility = View.INVISIBLE
                findViewById<ImageView>(R.id.iv_oval_4).visibility = View.INVISIBLE
                // An "M" is appended to the raw cookie size for display.
                findViewById<TextView>(R.id.tv_total_cache).setText( CookieManager.getCookiePersistor().cookieSize.toString() + "M")
                findViewById<TextView>(R.id.tv_cache).setText(DataCleanSJQManager.getFormatSize(wechatSize.toDouble()))
                findViewById<TextView>(R.id.tv_cache_two).setText(DataCleanSJQManager.getFormatSize(total.toDouble()))
                findViewById<TextView>(R.id.tv_cache_3).setText(DataCleanSJQManager.getFormatSize(file.toDouble()))
                findViewById<TextView>(R.id.tv_cache_4).setText(DataCleanSJQManager.getFormatSize(expression.toDouble()))
                // The new screen opens right after the rows are revealed, so they stay visible
                // only until finish() takes effect.
                var intent = Intent(this@WeSJQChatClearActivity, WeSJQChatAnimActivity::class.java);
                startActivity(intent)

                finish()
            }

        })

    }

    // The back key is swallowed on this screen
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        return if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            true
        } else super.dispatchKeyEvent(event)
    }

    /**
     * Posts a message to the handler, which starts the scan animation.
     */
    fun sendUpdateMessage() {

        var msg = Message()
        // handleMessage never reads obj, so any value here makes no difference.
        msg.obj = 1
        handler.sendMessage(msg)

    }

    override fun onPause() {
        super.onPause()
        // "show" is posted on every pause, including the pause that comes when this screen opens
        // the next activity.
        EventBus.getDefault().post(MessageSJQWrap.getInstance("show"))
    }
    override fun onDestroy() {
        super.onDestroy()
        // This clears a posted message that has not yet been handled, so update() does not run
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
    }
}
