/*
 * Runs a two-stage junk-cleaning screen: a timed scan animation, then, once the user confirms, a
 * timed clean animation that ends on a result screen. initView reads the stored size from ACSJQ,
 * starts the count-up display and calls startTest. When the scan completes it relabels tv_stop to
 * "放心清理", and only a tap in that state calls startClear. Both stages are RxJava interval timers
 * observed on the main thread and kept in the single mdDisposable field, which back navigation,
 * toFinish and onDestroy dispose. The clean stage zeroes the stored size before toFinish opens
 * FinishSJQActivity and closes this screen.
 */
package com.xd.clear.moment.ui.home

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.sjq.clean.base.config.ACSJQ
import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.SizeSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.view.NumberAnimSTTextView
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import org.jetbrains.anko.internals.AnkoInternals
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.Pair

/**
 *  清理垃圾
 */
class ClearRubbishSJQActivity : BaseSJQActivity() {

    /**
     * Holds whichever timer is running. startClear overwrites the scan's handle, which is harmless
     * because the clean button only becomes active after the scan timer has completed.
     */
    private var mdDisposable: Disposable? = null
    /**
     * Keeps only the most recently started slide animation; earlier ones keep running without a
     * reference.
     */
    private var animator: ValueAnimator? = null
    /**
     * While true, onBackPressed does nothing, so neither the timer is disposed nor the screen
     * closed.
     */
    private var isStartLoadGG = false
    /**
     * One tenth of the stored size, rounded to two decimals; the scan multiplies it up in steps
     * toward the full stored value.
     */
    private var rubbishSize = 0.00

    override fun setLayoutId(): Int {
        return R.layout.activity_clear_rubbish
    }

    override fun initData() {

    }

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))
        StatusBarSJQUtil.darkMode(this, false)
        // Routes the top bar through onBackPressed so it gets the same timer disposal as the
        // system back key.
        RxSJQUtils.doubleClick(findViewById(R.id.rl_waste), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxSJQUtils.doubleClick(findViewById(R.id.tv_stop), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                // The button's label doubles as the screen state: "停止" while scanning exits,
                // "放心清理" after the scan starts cleaning, and any other label, such as "清理中", is
                // ignored so repeated taps cannot start a second clean timer.
                if (findViewById<TextView>(R.id.tv_stop).text.toString() == "停止") {
                    onBackPressed()
                } else if (findViewById<TextView>(R.id.tv_stop).text.toString() == "放心清理") {
                    // The label is changed before startClear so later taps fall through both
                    // branches.
                    findViewById<TextView>(R.id.tv_stop).text = "清理中"
                    findViewById<TextView>(R.id.tv_scan_finish1).text = "清理中"
                    findViewById<TextView>(R.id.tv_scan_finish2).text = "清理中"
                    startClear()
                }
            }
        })
        rubbishSize = String.format(Locale.US, "%.2f", ACSJQ.getInstance().getSize() / 10).toDouble()
        findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setDuration(1600)
        // This first count-up runs from 0.00 to rubbishSize over 1600 ms, which matches the moment
        // the scan's tick 1 fires and continues from the same value.
        findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setNumberString("0.00", rubbishSize.toString())
        findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setPostfixString("MB")
        startTest()
    }

    // 每秒把一项清理条目滑出屏幕，全部完成后清空记录的垃圾大小并跳转结果页
    @SuppressLint("CheckResult")
    private fun startClear() {
        // Emits ticks 0 through 5, the first immediately and then one every 1000 ms, so completion
        // comes at about 5000 ms. Ticks 0 to 4 each slide one row off screen, and tick 5 does
        // nothing, which gives the last 1000 ms slide time to finish before the screen changes.
        mdDisposable =
            Observable.intervalRange(0, 6, 0, 1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).doOnNext(
                object : Consumer<Long> {
                    // tick is a nullable Long, so the == comparisons also handle null without
                    // throwing.
                    override fun accept(tick: Long?) {
                        if (tick == 0L) {
                            // Animates translationX from 0 to the full screen width, moving the
                            // row just past the right edge.
                            animator = ObjectAnimator.ofFloat(
                                findViewById<LinearLayout>(R.id.ll_hclj),
                                "translationX",
                                0f,
                                SizeSJQUtils.getScreenWidth(this@ClearRubbishSJQActivity).toFloat()
                            )
                            animator!!.duration = 1000
                            animator!!.start()
                        } else if (tick == 1L) {
                            animator = ObjectAnimator.ofFloat(
                                findViewById<LinearLayout>(R.id.ll_xzcl),
                                "translationX",
                                0f,
                                SizeSJQUtils.getScreenWidth(this@ClearRubbishSJQActivity).toFloat()
                            )
                            animator!!.duration = 1000
                            animator!!.start()
                        } else if (tick == 2L) {
                            animator = ObjectAnimator.ofFloat(
                                findViewById<LinearLayout>(R.id.ll_gglj),
                                "translationX",
                                0f,
                                SizeSJQUtils.getScreenWidth(this@ClearRubbishSJQActivity).toFloat()
                            )
                            animator!!.duration = 1000
                            animator!!.start()
                        } else if (tick == 3L) {
                            animator = ObjectAnimator.ofFloat(
                                findViewById<LinearLayout>(R.id.ll_wyazb),
                                "translationX",
                                0f,
                                SizeSJQUtils.getScreenWidth(this@ClearRubbishSJQActivity).toFloat()
                            )
                            animator!!.duration = 1000
                            animator!!.start()
                        } else if (tick == 4L) {
                            animator = ObjectAnimator.ofFloat(
                                findViewById<LinearLayout>(R.id.ll_qtlj),
                                "translationX",
                                0f,
                                SizeSJQUtils.getScreenWidth(this@ClearRubbishSJQActivity).toFloat()
                            )
                            animator!!.duration = 1000
                            animator!!.start()
                        }
                    }
                }).doOnComplete(object : Action {
                override fun run() {
                    // The stored size is zeroed before leaving, so a later visit to this screen
                    // starts from 0.
                    ACSJQ.getInstance().setSize(0.0)
					toFinish()
                }

            }).subscribe()
    }

    // 扫描进度：每 800ms 推进一次，逐项完成并放大显示的垃圾大小
    @SuppressLint("SetTextI18n")
    private fun startTest() {
        findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_4).visibility = View.GONE
        findViewById<ImageView>(R.id.iv_progress_complate_5).visibility = View.GONE
        findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_4).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.progressbar_5).visibility = View.VISIBLE

        // Emits ticks 0 through 9 every 800 ms after an initial 800 ms delay. The odd ticks 1, 3,
        // 5 and 7 fire at 1600, 3200, 4800 and 6400 ms, so each 1600 ms count-up finishes just as
        // the next begins. Completion follows tick 9 at about 8000 ms.
        mdDisposable =
            Observable.intervalRange(0, 10, 800, 800, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(object : Consumer<Long> {
                    override fun accept(tick: Long?) {
                        if (tick == 1L) {
                            findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            // Each step starts from the previous target. With rubbishSize 10.0 the
                            // display climbs 10 to 30, then to 60, then to 80, and finally to the
                            // full stored size of 100.
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setNumberString(
                                rubbishSize.toString(), (rubbishSize * 3).toString()
                            )
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setPostfixString("MB")


                        } else if (tick == 3L) {
                            findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setNumberString(
                                (rubbishSize * 3).toString(), (rubbishSize * 6).toString()
                            )
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setPostfixString("MB")


                        } else if (tick == 5L) {
                            findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setNumberString(
                                (rubbishSize * 6).toString(), (rubbishSize * 8).toString()
                            )
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setPostfixString("MB")

                        } else if (tick == 7L) {
                            findViewById<ImageView>(R.id.iv_progress_complate_4).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_4).visibility = View.GONE
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setDuration(1600)
                            // The last step targets the unscaled stored size, so the display ends
                            // on the real value rather than on a multiple of the rounded tenth.
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setNumberString(
                                (rubbishSize * 8).toString(), ACSJQ.getInstance().getSize().toString()
                            )
                            findViewById<NumberAnimSTTextView>(R.id.tv_rubbish_size).setPostfixString("MB")

                        }
                    }
                }).doOnComplete(object : Action {
                    override fun run() {
                        // The fifth item has no tick of its own; it is only marked done when the
                        // whole timer completes.
                        findViewById<ImageView>(R.id.iv_progress_complate_5).visibility = View.VISIBLE
                        findViewById<ProgressBar>(R.id.progressbar_5).visibility = View.GONE
						// Setting this label is what enables the clean branch in the tv_stop
						// handler.
						findViewById<TextView>(R.id.tv_stop).text = "放心清理"
                        findViewById<TextView>(R.id.tv_scan_finish1).text = "扫描完成"
                        findViewById<TextView>(R.id.tv_scan_finish2).text = "扫描完成"
                    }
                }).subscribe()
    }

    private fun toFinish() {
        // Passes the extra "from_statu" = 2 to FinishSJQActivity.
        AnkoInternals.internalStartActivity(this, FinishSJQActivity::class.java,
            arrayOf(Pair("from_statu", 2))
        )
        // When called from the clean timer's completion handler, the timer has already emitted
        // everything, so disposing here only releases the handle before finish.
        if (mdDisposable != null) {
            mdDisposable?.dispose()
        }
        finish()
    }

    override fun onBackPressed() {
        if (!isStartLoadGG) {
            // Disposing before super.onBackPressed stops pending ticks from touching views or
            // opening the result screen after the user has left.
            if (mdDisposable != null) {
                mdDisposable?.dispose()
            }
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scan or clean timer keeps running while the screen is only paused; it is disposed
        // when the screen is destroyed.
        if (mdDisposable != null) {
            mdDisposable?.dispose()
        }
    }
}
