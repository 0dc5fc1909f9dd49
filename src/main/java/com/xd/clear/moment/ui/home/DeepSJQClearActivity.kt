/*
 * Runs a timed, simulated three-stage storage scan and then opens entry rows for app uninstall,
 * video/photo and audio screens. initView disables the three rows, reads internal storage size
 * through StatFs to show a used-percentage score and a used/total GB line, and then calls
 * startTest. startTest emits steps 0 to 3 from an io thread with pauses, and each step is handled
 * on the main thread to mark a row finished. Only on completion are the rows enabled and their
 * click handlers attached. The scan subscription is kept in mdDisposable so that onBackPressed and
 * onDestroy can cancel it.
 */
package com.xd.clear.moment.ui.home

import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.view.NumberAnimSTTextView

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.jetbrains.anko.startActivity

import java.text.DecimalFormat

//深度清理
class DeepSJQClearActivity : BaseSJQActivity() {

    /**
     * Holds the scan subscription that startTest creates; it stays null until initView runs.
     */
    var mdDisposable: Disposable? = null

    /**
     * Called only from the scan's completion block, so the rows get handlers only after all three
     * steps have finished.
     */
    private fun setClickListener() {

//        应用卸载

        RxSJQUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_azb), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                this@DeepSJQClearActivity.startActivity<InstallPkgActivitySJQ>()
            }
        })

//        视频图片
        RxSJQUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sptp), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                // Passes the extra file_type with value 1 to the video/photo screen.
                startActivity<VideoPhotoSJQActivity>("file_type" to 1)
            }
        })


//        音频文件
        RxSJQUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_ypwj), object : RxSJQUtils.OnEvent {
            //            跳转到音频文件
            override fun onEventClick() {
                startActivity<AudioFileSJQActivity>()
            }
        })
    }

    /**
     * Emits 0, 1, 2 and 3 with pauses of 1000, 1000, 1000 and 50 ms, about 3.05 s in all; sleeping
     * runs on Schedulers.io(), while view changes run on the main thread.
     */
    private fun startTest() {
        mdDisposable = Flowable.create(FlowableOnSubscribe<Int> { emitter ->
            emitter.onNext(0)
            // Disposal may interrupt this sleep; the empty catch lets emission go on, and items
            // sent after cancellation are not delivered downstream.
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(1)
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(2)
            try {
                Thread.sleep(1000)
            } catch (e: Exception) {
            }
            emitter.onNext(3)
            try {
                Thread.sleep(50)
            } catch (e: Exception) {
            }
            // Completion is what triggers the doOnComplete block below.
            emitter.onComplete()
        }, BackpressureStrategy.ERROR).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(Consumer<Int> { step ->
                    when {
                        // Step 0 matches no branch, so the first second changes nothing; steps 1
                        // to 3 each set their row's label, show its tick and hide its progress bar
                        // and arrow.
                        step == 1 -> {
                            findViewById<TextView>(R.id.tv_progress_name_1).text = "扫描完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_1).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_next_1).visibility = View.GONE

                        }
                        step == 2 -> {

                            findViewById<TextView>(R.id.tv_progress_name_2).text = "扫描完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_2).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_next_2).visibility = View.GONE
                        }
                        step == 3 -> {
                            findViewById<TextView>(R.id.tv_progress_name_3).text = "扫描完成"
                            findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.VISIBLE
                            findViewById<ProgressBar>(R.id.progressbar_3).visibility = View.GONE
                            findViewById<ImageView>(R.id.iv_next_3).visibility = View.GONE
                        }
                    }

                })
                .doOnComplete {
                    // Switches the header to the finished state and hides the stop button, since
                    // there is no scan left to stop.
                    findViewById<TextView>(R.id.tv_scan_state).text = "扫描完成"

                    findViewById<TextView>(R.id.tv_stop).visibility = View.GONE

                    //                    设置为空
                    findViewById<ImageView>(R.id.iv_progress_complate_1).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_progress_complate_2).visibility = View.GONE
                    findViewById<ImageView>(R.id.iv_progress_complate_3).visibility = View.GONE

                    //                    设置为完成
                    findViewById<ImageView>(R.id.iv_next_1).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_next_2).visibility = View.VISIBLE
                    findViewById<ImageView>(R.id.iv_next_3).visibility = View.VISIBLE

                    // The rows are enabled again here, undoing initView, before their click
                    // handlers are registered.
                    findViewById<LinearLayout>(R.id.ll_azb).isEnabled = true
                    findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = true
                    findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = true

                    setClickListener()
                }
                .subscribe()

    }

    /**
     * Both values are widened to Long before multiplying so the product can't overflow Int;
     * 1,000,000 blocks × 4096 bytes = 4,096,000,000 bytes, beyond Int's range.
     */
    fun getAvailableInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val availableBlocks = stat.availableBlocks.toLong()
        return availableBlocks * blockSize
    }

    /**
     * Same computation as above, but it counts all blocks instead of free ones.
     */
    fun getTotalInternalMemorySize(): Long {
        val path = Environment.getDataDirectory()
        val stat = StatFs(path.path)
        val blockSize = stat.blockSize.toLong()
        val totalBlocks = stat.blockCount.toLong()
        return totalBlocks * blockSize
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarSJQUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSJQUtil.darkMode(this, false)
        // Both the top bar and the stop text route through onBackPressed, which cancels the scan
        // before leaving.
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

        // Kept disabled until the scan's completion re-enables them.
        findViewById<LinearLayout>(R.id.ll_azb).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_sptp).isEnabled = false
        findViewById<LinearLayout>(R.id.ll_ypwj).isEnabled = false



//        优化分数

        val totalMemory = getTotalInternalMemorySize() * 1.0f
        val usedMemory = (getTotalInternalMemorySize() - getAvailableInternalMemorySize()) * 1.0f
        // Dividing by 1024³ gives GiB; with 64 GiB total and 16 GiB free, used is 48.
        val usedMemoryGb = usedMemory / (1024 * 1024 * 1024)
//        设置百分比
        val scoreInt = (((getTotalInternalMemorySize() - getAvailableInternalMemorySize()) * 1.0f / getTotalInternalMemorySize() * 1.0f) * 100).toInt()
        // The score is the used share as a whole percent, truncated by toInt; 48 of 64 GiB used
        // gives 75.
        findViewById<NumberAnimSTTextView>(R.id.tv_opt_score).text = scoreInt.toString()
        // "#.0" always prints one decimal and drops a leading zero, so 48 prints as "48.0" and 0.5
        // prints as ".5".
        findViewById<TextView>(R.id.tv_av_tot_memory).text = "已用/共：" + DecimalFormat("#.0").format(usedMemoryGb) + "GB" + "/" + DecimalFormat("#.0").format(totalMemory / (1024 * 1024 * 1024)) + "GB"
        startTest()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_deep_clear
    }


    /**
     * Disposes before finishing so that pending steps stop updating this screen's views.
     */
    override fun onBackPressed() {
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes again in case the activity ends without a back press.
        mdDisposable?.dispose()
    }
}
