/*
 * Runs a timed speed-up screen: initView picks a random speedup value, starts a counter animating
 * from 0 to 100%, then calls startTest to run a four-second RxJava timer. When the timer
 * completes, ACSJQ's speedLevel is lowered by speedup, the time is saved, and toFinish opens
 * FinishSJQActivity and closes this screen. Leaving early disposes the timer, so none of the
 * completion steps run.
 */
package com.xd.clear.moment.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.MmkvSJQUtil
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.view.NumberAnimSTTextView

import java.util.concurrent.TimeUnit

import com.sjq.clean.base.config.ACSJQ
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlin.random.Random
import org.jetbrains.anko.startActivity

class PhoneSJQSpeedActivity : BaseSJQActivity() {
    /**
     * Holds the timer subscription so that back, toFinish and onDestroy can cancel it.
     */
    private var mdDisposable: Disposable? = null
    private var isStartLoadGG = false
    private var speedup = 0
    private fun startTest() {

        // four one-second ticks, then the result is stored and the finish screen opens
        mdDisposable = Flowable.intervalRange(0, 4, 1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext(StartTestConsumer)
            .doOnComplete {
                findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                // For example, a speedLevel of 50 with speedup 7 becomes 43.
                ACSJQ.getInstance().speedLevel = ACSJQ.getInstance().speedLevel - speedup
                // Saves the completion time in milliseconds under the key "speed_time".
                MmkvSJQUtil.set("speed_time", System.currentTimeMillis())
                toFinish()
            }
            .subscribe()
    }

    private fun toFinish() {
        // Passes "from_statu" = 3 to FinishSJQActivity.
        startActivity<FinishSJQActivity>("from_statu" to 3)
        isStartLoadGG = false
        mdDisposable?.dispose() //结束测试
        finish()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_sjq_speed_test
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSJQUtil.darkMode(this, false)

       // The back row and the stop text both go through onBackPressed, so cancelling disposes the
       // timer before it completes and leaves speedLevel unchanged.
       RxSJQUtils.doubleClick(findViewById<RelativeLayout>(R.id.rl_waste), object : RxSJQUtils.OnEvent {
           override fun onEventClick() {
               onBackPressed()
           }
       })
        RxSJQUtils.doubleClick(findViewById<TextView>(R.id.tv_stop), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        // random speed-up between 3 and 11
        speedup = Random.nextInt(9) + 3

        // A duration of 4000 ms lines up with the four one-second ticks, so the counter reaches
        // 100% at about the time the timer completes.
        findViewById<NumberAnimSTTextView>(R.id.tv_speedup).duration = 4000
        findViewById<NumberAnimSTTextView>(R.id.tv_speedup).setNumberString("0", "100")
        findViewById<NumberAnimSTTextView>(R.id.tv_speedup).setPostfixString("%")

        startTest()
    }

    override fun initData() {

    }

    override fun onBackPressed() {
        // Back acts only while isStartLoadGG is false.
        if (!isStartLoadGG) {
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The test keeps running while the screen is only paused; it is stopped when the screen
        // is destroyed.
        mdDisposable?.dispose()
    }
}
