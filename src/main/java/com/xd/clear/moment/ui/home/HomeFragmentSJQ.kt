/*
 * Shows how many documents, audio files, pictures and videos the device holds, plus a ring of used
 * against total storage, and opens other screens from the home tiles and buttons. initView wires
 * every click handler and ends by calling getData, which first paints counts cached in MmkvSJQUtil
 * and then, through startScan, recounts them on an io thread, writes them back to the cache and
 * repaints. The four count fields are the state these steps share. Screens opened with request
 * code 999 trigger the same refresh when they return, and onDestroyView disposes any scan still
 * running.
 */
package com.xd.clear.moment.ui.home

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQFragment
import com.xd.clear.moment.ui.mine.ProtectSJQActivity
import com.xd.clear.moment.util.ArithSJQUtil
import com.xd.clear.moment.util.MmkvSJQUtil
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.SpanSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.view.CircleSTProgress
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.jetbrains.anko.support.v4.startActivity
import com.xd.clear.moment.fileutils.FileSJQManager
import com.app.storage.core.util.bytesToUnit
import app.theme.availableStorageSize
import com.app.storage.core.util.getStoragePermissions
import app.theme.totalStorageSize
import app.theme.hasStoragePermission
import com.app.storage.core.util.requestPermissions

class HomeFragmentSJQ : BaseSJQFragment() {


    /**
     * Counts shown on screen. They start at 0, so a first getData without storage permission shows
     * 0 on every tile.
     */
    private var documentNumber = 0
    private var audioNumber = 0
    private var pictureNumber = 0
    private var videoNumber = 0
    /**
     * Handle of the current scan, kept so that a newer scan or onDestroyView can dispose it.
     */
    private var mdDisposable: Disposable? = null


    override fun setLayoutResId(): Int {
        return R.layout.fragment_home
    }

    override fun initView() {
        StatusBarSJQUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.ll_home_top))

        RxSJQUtils.doubleClick(requireView().findViewById<TextView>(R.id.iv_main_warn),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    startActivity<ProtectSJQActivity>()
                }
            })
        RxSJQUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_file_management),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    // Asks the system for any openable file of any type. The result comes back
                    // under request code 100, which onActivityResult does not act on, so the pick
                    // changes nothing on this screen.
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.type = "*/*"  // 设置文件类型为任意类型
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    try {
                        startActivityForResult(intent, 100)
                    } catch (e: ActivityNotFoundException) {
                        // 没有找到文件管理器应用
                        Toast.makeText(activity, "请安装文件管理器", Toast.LENGTH_SHORT).show()
                    }
                }
            })

        val refreshLayout = requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {


                }

                override fun onRefresh(refreshLayout: RefreshLayout) {
                }
            })
        }
        // Each storage tile first requests the storage permissions and launches its list only from
        // the callback. It uses request code 999 so that onActivityResult recounts when the list
        // closes. Audio and video share AudioFileSJQActivity and are told apart by the mediaType
        // extra: 1 here, 2 for the video tile.
        RxSJQUtils.doubleClick(requireView().findViewById<ConstraintLayout>(R.id.cty_audio),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    requestPermissions(requireActivity(), *getStoragePermissions()) {
                        startActivityForResult(Intent(requireActivity(), AudioFileSJQActivity::class.java)
                            .apply { putExtra("mediaType", 1) }, 999)
                    }
                }
            })
        RxSJQUtils.doubleClick(requireView().findViewById<ConstraintLayout>(R.id.cty_video),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    requestPermissions(requireActivity(), *getStoragePermissions()) {
                        startActivityForResult(Intent(requireActivity(), AudioFileSJQActivity::class.java)
                            .apply { putExtra("mediaType", 2) }, 999)
                    }
                }
            })
        RxSJQUtils.doubleClick(requireView().findViewById<ConstraintLayout>(R.id.cty_fifle),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    requestPermissions(requireActivity(), *getStoragePermissions()) {
                        startActivityForResult(Intent(requireActivity(), DocumentsSJQActivity::class.java), 999)
                    }
                }
            })
        // Pictures go to VideoPhotoSJQActivity with file_type 2. Unlike the audio and video tiles,
        // the extra key here is file_type, not mediaType.
        RxSJQUtils.doubleClick(requireView().findViewById<ConstraintLayout>(R.id.cty_picture),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    requestPermissions(requireActivity(), *getStoragePermissions()) {
                        startActivityForResult(Intent(requireActivity(), VideoPhotoSJQActivity::class.java)
                            .apply { putExtra("file_type", 2) }, 999)
                    }
                }
            })
        // The tool buttons open their screens with startActivity rather than for a result, so
        // returning from them does not refresh the counts.
        RxSJQUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_phone_opt),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    startActivity<ClearOptSJQActivity>()
                }
            })
        RxSJQUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_battery_opt),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    startActivity<BatteryOptSJQActivity>()
                }
            })
        RxSJQUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_phone_speed),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    startActivity<PhoneSJQSpeedActivity>()
                }
            })
        RxSJQUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_clear_rubbish),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    startActivity<ClearRubbishSJQActivity>()
                }
            })
        RxSJQUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_wechat_clear),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    startActivity<WeSJQChatClearActivity>()
                }
            })
        // Counts load only after every click handler is in place.
        getData()

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only 999, the code used by the four storage tiles, triggers a refresh. Other codes, such
        // as 100, pass through with no action.
        if (requestCode == 999) {
            getData()

        }
    }

    override fun initData() {


    }

    override fun onResume() {
        super.onResume()

    }

    fun getData() {
        // Cached values are read first so the tiles show the last known counts at once, before the
        // slower scan finishes. The document count is stored under the key fifleNumber, which must
        // match the key that startScan writes.
        if (hasStoragePermission(requireActivity())) {
            documentNumber = MmkvSJQUtil.getInt("fifleNumber")
            audioNumber = MmkvSJQUtil.getInt("audioNumber")
            pictureNumber = MmkvSJQUtil.getInt("pictureNumber")
            videoNumber = MmkvSJQUtil.getInt("videoNumber")
            setFileNumberText()

            startScan()
        } else {
            // Without permission nothing is read or scanned. The labels and the storage ring are
            // still drawn, from whatever the fields already hold.
            setFileNumberText()

        }
    }

    /**
     * Fills the number labels, the summary lines and the storage ring from the current fields and
     * the current storage figures. Video has no plain number label here and appears only in its
     * summary line.
     */
    private fun setFileNumberText() {
        requireView().findViewById<TextView>(R.id.tv_picture_number).text = pictureNumber.toString() + "张"
        requireView().findViewById<TextView>(R.id.tv_audio_number).text = audioNumber.toString() + "个"

        requireView().findViewById<TextView>(R.id.tv_fifle_number).text = documentNumber.toString() + "个"

//        获取设备总内存
        val totalMemory = totalStorageSize()
//        已使用内存
        val usedMemory = totalMemory - availableStorageSize()

        // Both the maximum and the progress of the ring go through bytesToUnit with base 1024. The
        // value returned by ArithSJQUtil.round is then truncated by toInt, so a used figure of
        // 37.86 would show as 37.
        requireView().findViewById<CircleSTProgress>(R.id.cp_slim).setMax(bytesToUnit(totalStorageSize(), 1024f))
        requireView().findViewById<CircleSTProgress>(R.id.cp_slim)
            .setProgress(ArithSJQUtil.round(bytesToUnit(usedMemory, 1024f), 2).toInt())
        // Each summary line is built from three pieces: a label, the count in a separate highlight
        // color, then the unit. The label and the unit both use color_3C3C43.
        SpanSJQUtils.with(requireView().findViewById<TextView>(R.id.tv_audio_number_one))
            .append("总计存储音频").setForegroundColor(resources.getColor(R.color.color_3C3C43))
            .append(audioNumber.toString())
            .setForegroundColor(Color.parseColor("#F4422E"))
            .append("个").setForegroundColor(resources.getColor(R.color.color_3C3C43))
            .create()
        SpanSJQUtils.with(requireView().findViewById<TextView>(R.id.tv_video_numbe))
            .append("总计存储视频").setForegroundColor(resources.getColor(R.color.color_3C3C43))
            .append(videoNumber.toString())
            .setForegroundColor(Color.parseColor("#F4422E"))
            .append("个").setForegroundColor(resources.getColor(R.color.color_3C3C43))
            .create()
        SpanSJQUtils.with(requireView().findViewById<TextView>(R.id.tv_fifle_number_one))
            .append("总计存储文档").setForegroundColor(resources.getColor(R.color.color_3C3C43))
            .append(documentNumber.toString())
            .setForegroundColor(Color.parseColor("#F4422E"))
            .append("个").setForegroundColor(resources.getColor(R.color.color_3C3C43))
            .create()
        SpanSJQUtils.with(requireView().findViewById<TextView>(R.id.tv_picture_number_one))
            .append("总计存储图片").setForegroundColor(resources.getColor(R.color.color_3C3C43))
            .append(pictureNumber.toString())
            .setForegroundColor(Color.parseColor("#F4422E"))
            .append("张").setForegroundColor(resources.getColor(R.color.color_3C3C43))
            .create()

    }

    private fun startScan() {
        // A scan still running from an earlier call is dropped; only the newest one shows.
        mdDisposable?.dispose()
        // Taken on the main thread: the fragment may be detached by the time the io thread runs.
        val activity = requireActivity()
        // The Flowable emits no items, only completion, so BackpressureStrategy.ERROR never
        // applies. Its body runs on Schedulers.io.
        mdDisposable = Flowable.create(FlowableOnSubscribe<Int> { emitter ->


            documentNumber = FileSJQManager.getInstance(activity).documents(0).size
            // These assignments write the shared fields from the io thread. The main thread reads
            // them only after completion is delivered through observeOn.
            audioNumber = FileSJQManager.getInstance(activity).musics.size
            pictureNumber = FileSJQManager.getInstance(activity).photos.size
            videoNumber = FileSJQManager.getInstance(activity).videos.size
            // Saving the fresh counts lets the next getData show them before its own scan
            // finishes.
            MmkvSJQUtil.set("fifleNumber", documentNumber)
            MmkvSJQUtil.set("audioNumber", audioNumber)
            MmkvSJQUtil.set("pictureNumber", pictureNumber)
            MmkvSJQUtil.set("videoNumber", videoNumber)
            emitter.onComplete()
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // This runs on the main thread because of observeOn, so it can touch views. Once
                // the subscription is disposed, completion no longer reaches it.
                setFileNumberText()


            }
            // A failed scan leaves the cached counts on screen.
            .subscribe({}, {})

    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The view is gone, so a scan still running must not reach setFileNumberText.
        mdDisposable?.dispose()
    }

}
