/*
 * Runs a timed battery-optimization screen: a counter animates from 0 to 100 percent while a
 * four-second Rx timer runs, and when the timer completes the screen opens FinishSJQActivity and
 * closes itself. The back-arrow area, the stop button and the system back key all go through
 * onBackPressed, which cancels the timer before leaving. The shared mdDisposable ties these exit
 * paths to the timer.
 */
package com.xd.clear.moment.ui.home

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.view.NumberAnimSTTextView
import java.util.concurrent.TimeUnit
import org.jetbrains.anko.internals.AnkoInternals
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class BatteryOptSJQActivity : BaseSJQActivity() {

    /**
     * Must be disposed on every exit path so doOnComplete cannot start the finish screen after the
     * user has left.
     */
    var mdDisposable : Disposable? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_battery_opt
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSJQUtil.darkMode(this, false)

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

        // 4000 ms matches the timer's four one-second ticks, so the count reaches 100 about when
        // the timer completes.
        findViewById<NumberAnimSTTextView>(R.id.tv_battery).duration = 4000
        findViewById<NumberAnimSTTextView>(R.id.tv_battery).setNumberString("0", "100")
        findViewById<NumberAnimSTTextView>(R.id.tv_battery).postfixString = "%"

        startTest()
    }

    var isStartLoadGG : Boolean = false

    // Ticks for four seconds, then hides the stop button and opens the finish screen
    private fun startTest(){
        // intervalRange(0, 4, 1, 1, SECONDS) emits 0, 1, 2, 3 at seconds 1 through 4 and then
        // completes.
        mdDisposable = Observable.intervalRange(0,4,1, 1 ,TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {   }
                .doOnComplete {
                    findViewById<TextView>(R.id.tv_stop).visibility = View.GONE
                    toFinish()
                }
                .subscribe()
    }

    private fun toFinish(){
        // Passes extra "from_statu" = 4 to the finish screen.
        AnkoInternals.internalStartActivity(this, FinishSJQActivity::class.java, arrayOf(Pair("from_statu", 4)))
        isStartLoadGG = false
        if(mdDisposable != null)
            mdDisposable?.dispose()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        if(mdDisposable != null)
            mdDisposable?.dispose()
    }

    override fun initData() {
    }

    override fun onBackPressed() {
        // Back is ignored while isStartLoadGG is true; otherwise the timer is disposed first so it
        // cannot fire afterward.
        if(!isStartLoadGG){
            if(mdDisposable != null)
                mdDisposable?.dispose()
            super.onBackPressed()
        }
    }
}
