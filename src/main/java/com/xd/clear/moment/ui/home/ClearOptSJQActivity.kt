/*
 * Runs a timed optimization screen that shows a score and then marks three progress rows done, one
 * after another, on a six-tick RxJava countdown. The score and the time of the last finished run
 * are kept in MmkvSJQUtil under "clear_opt_score" and "clear_opt_time". A run that starts within
 * ten minutes of the last finished run shows the stored score unchanged. Otherwise it picks a new
 * score and raises it as each row finishes. When the countdown completes, the screen saves the
 * timestamp, opens FinishSJQActivity and closes itself.
 */
package com.xd.clear.moment.ui.home

import android.os.Bundle
import android.view.View

import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.MmkvSJQUtil
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil

import java.util.concurrent.TimeUnit

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import kotlin.random.Random
import kotlinx.android.synthetic.main.activity_clear_opt.*
import org.jetbrains.anko.startActivity

class ClearOptSJQActivity : BaseSJQActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_clear_opt
    }

    /**
     * Holds the countdown subscription so that toFinish, onBackPressed and onDestroy can stop it.
     */
    private var mdDisposable: Disposable? = null
    private var score = 0
    private var isStartLoadGG = false
    /**
     * True when the stored score was reused, which makes changeScore do nothing so a repeat run
     * shows the same number.
     */
    private var isChangeScore = false

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this, rl_waste)
        StatusBarSJQUtil.darkMode(this, false)

        RxSJQUtils.doubleClick(rl_waste, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxSJQUtils.doubleClick(tv_stop, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        // The window is 10 * 60 * 1000 = 600,000 ms, measured from the timestamp saved only when a
        // run completes, so a run left early never starts the window.
        if (System.currentTimeMillis() - MmkvSJQUtil.getLong("clear_opt_time") <= 10 * 60 * 1000) {
            //优化的时间戳离现在不到10分钟  更改分数为 上次分数
            score = MmkvSJQUtil.getInt("clear_opt_score")
            isChangeScore = true
        } else {
            // Random.nextInt(15) yields 0 to 14, so a new score falls between 65 and 79, and it is
            // saved at once.
            score = 65 + Random.nextInt(15)
            MmkvSJQUtil.set("clear_opt_score", score)
            isChangeScore = false
        }
        tv_opt_score.duration = 1500
        tv_opt_score.setNumberString("1", score.toString())
        //分数初始化

        startTest()

    }

    private fun startTest() {
        tv_progress_name_1.text = "优化中"
        tv_progress_name_2.text = "优化中"
        tv_progress_name_3.text = "优化中"
        iv_progress_complate_1.visibility = View.GONE
        iv_progress_complate_2.visibility = View.GONE
        iv_progress_complate_3.visibility = View.GONE
        progressbar_1.visibility = View.VISIBLE
        progressbar_2.visibility = View.VISIBLE
        progressbar_3.visibility = View.VISIBLE

        // The countdown emits 0 to 5, the first value after 1 s and then one per second. Value 1
        // finishes row 1, value 3 finishes row 2, and completion after value 5 finishes row 3.
        // Results are observed on the main thread because each step changes views.
        mdDisposable = Observable
                .intervalRange(0, 6, 1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<Long> {
                    override fun accept(t: Long?) {
                        if (t != null && t == 1L) {
                            tv_progress_name_1.text = "优化完成"
                            iv_progress_complate_1.visibility = View.VISIBLE
                            progressbar_1.visibility = View.GONE
                            changeScore()
                        } else if (t != null && t == 3L) {
                            tv_progress_name_2.text = "优化完成"
                            iv_progress_complate_2.visibility = View.VISIBLE
                            progressbar_2.visibility = View.GONE
                            changeScore()
                        }
                    }
                })
                .doOnComplete(object : Action {
                    override fun run() {
                        //任务结束
                        tv_progress_name_3.text = "优化完成"
                        iv_progress_complate_3.visibility = View.VISIBLE
                        progressbar_3.visibility = View.GONE
                        changeScore()
                        //更新优化的时间戳
                        MmkvSJQUtil.set("clear_opt_time", System.currentTimeMillis())
                        tv_stop.visibility = View.GONE
                        //优化完成以后跳转完成页
                        toFinish()
                    }
                })
                .subscribe()

    }

    private fun changeScore() {
        if (!isChangeScore) {
            // Each call adds 3 to 9 and there are three calls, so a start of 70 ends between 79
            // and 97. The new score is saved every time.
            score += 3 + Random.nextInt(7)
            MmkvSJQUtil.set("clear_opt_score", score)
            tv_opt_score.text = score.toString()
        }
    }

    private fun toFinish() {
        // The finish screen receives "from_statu" = 1. This screen then disposes the countdown and
        // finishes, so it does not stay behind the new one.
        startActivity<FinishSJQActivity>("from_statu" to 1)
        isStartLoadGG = false
        mdDisposable?.dispose()
        finish()
    }

    override fun onBackPressed() {
        if (!isStartLoadGG) {
            // Disposing before leaving stops pending ticks from updating rows or opening the
            // finish screen after the user has gone back.
            mdDisposable?.dispose()
            super.onBackPressed()
        }
    }

    /**
     * The countdown keeps running while the screen is only paused, and is stopped when the screen
     * is destroyed, so no late emission touches views of a destroyed activity.
     */
    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }

    override fun initData() {
    }

}
