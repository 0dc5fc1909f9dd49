/*
 * Shows the result screen after a phone task finishes, with a title chosen from the integer extra
 * "from_statu". initView does all the setup: it pads the title bar for the status bar, sets the
 * title, wires the back arrow to close, and hooks three shortcut rows. Each shortcut goes through
 * ViewClickBinder's storage permission request and check before it starts the next screen.
 */
package com.xd.clear.moment.ui.home

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.theme.ViewClickBinder
import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import org.jetbrains.anko.startActivity

class FinishSJQActivity : BaseSJQActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_finish_sjq
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        StatusBarSJQUtil.darkMode(this, false)
        // A missing extra defaults to 1, giving the phone optimization title; 4, or any other
        // value not listed, falls through to the battery repair title.
        when (intent.getIntExtra("from_statu", 1)) {
            1 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机优化完成"
            }

            2 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "清理垃圾完成"
            }

            3 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "手机加速完成"
            }

            5 -> {
                findViewById<TextView>(R.id.tv_common_title).text = "微信专清完成"
            }

            else -> {
                findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"
            }
        }


        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener { finish() }
        // Each shortcut asks for the storage permissions, checks them, then opens its screen
        RxSJQUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sdql), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                ViewClickBinder.requestPermissions(this@FinishSJQActivity, *ViewClickBinder.storagePermissions()) {
                    ViewClickBinder.checkPermission(this@FinishSJQActivity) {
                        startActivity<DeepSJQClearActivity>()
                        // Only this shortcut finishes the result screen after starting the next
                        // one, so going back from deep clean skips it, while the two media
                        // shortcuts leave it on the back stack.
                        finish()
                    }
                }

            }

        })
        RxSJQUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_dspzq), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                ViewClickBinder.requestPermissions(this@FinishSJQActivity, *ViewClickBinder.storagePermissions()) {
                    ViewClickBinder.checkPermission(this@FinishSJQActivity) {
                        // Both media shortcuts open VideoPhotoSJQActivity and differ only in the
                        // "file_type" extra: 3 here and 2 for the row below.
                        startActivity<VideoPhotoSJQActivity>(
                            "file_type" to 3,
                        )
                    }
                }

            }

        })
        RxSJQUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_tpzq), (object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                ViewClickBinder.requestPermissions(this@FinishSJQActivity, *ViewClickBinder.storagePermissions()) {
                    ViewClickBinder.checkPermission(this@FinishSJQActivity) {
                        startActivity<VideoPhotoSJQActivity>(
                            "file_type" to 2,
                        )
                    }
                }

            }

        }))
    }

    /**
     * Nothing is loaded here; every view and listener is set up in initView.
     */
    override fun initData() {}
}
