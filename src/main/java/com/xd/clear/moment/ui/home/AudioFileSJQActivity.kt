/*
 * Lists scanned audio or video files, lets the user select up to ten at a time and delete them,
 * and re-sorts the list by name, size or time. The "mediaType" intent extra picks the mode: 1
 * means audio and any other value means video, and every method branches on it. initView wires the
 * buttons and calls startScan, which loads the file list on an IO thread and then, on the main
 * thread, hides the scanning view and calls loadData to build the matching adapter. Selection
 * lives in each item's isSelected flag, and refreshCount re-reads it after every toggle or delete.
 */
package com.xd.clear.moment.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.github.promeg.pinyinhelper.Pinyin
import com.xd.clear.moment.R
import com.xd.clear.moment.adapter.AudioSJQAdapter
import com.xd.clear.moment.adapter.SJQVideoAdapter
import app.ui.dialog.FileSJQManager as DeleteSuccessDialog
import app.ui.dialog.SortDialog
import app.module.main.ui.dialog.RoundViewAttrs
import app.theme.deleteFileDialog
import com.xd.clear.moment.fileutils.AudioSJQBean
import com.xd.clear.moment.fileutils.FileSJQManager
import com.xd.clear.moment.fileutils.VideoSJQPhoto
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.util.ToastSJQUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 音频与视频详情
 */
class AudioFileSJQActivity : BaseSJQActivity() {

    /**
     * Only one of these two lists is filled, chosen by mediaType, and startScan replaces it with a
     * new list before loadData hands it to the adapter.
     */
    var tots: MutableList<AudioSJQBean> = mutableListOf()
    var totsVideo: MutableList<VideoSJQPhoto> = mutableListOf()

    var mAdapter: AudioSJQAdapter? = null
    var videoAdapter: SJQVideoAdapter? = null
    var mdDisposable: Disposable? = null
    /**
     * Defaults to 1 (audio) when the extra is absent.
     */
    var mediaType = 1

    var sortFileDialog: SortDialog? = null
    var fileDetailDialog: RoundViewAttrs? = null

    override fun setLayoutId(): Int {
        return R.layout.sjq_activity_audio_file
    }

    override fun initData() {}

    /**
     * Returns early with no dialog on null or empty input; otherwise only files whose removal
     * reports true leave the adapter data, and the success dialog is shown once after the loop.
     */
    fun deleteAudio(files: List<AudioSJQBean?>?) {
        if (files.isNullOrEmpty()) return

        files?.forEach { file ->
            if (FileSJQManager.getInstance(this).removeAudio(file)) {
                mAdapter?.data?.remove(file)
            }
        }

        // Removals can hit any positions, so the whole list is redrawn rather than single rows.
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteSuccessDialog(this).show()
    }

    /**
     * Same flow as deleteAudio, but for the video adapter and removeVideo.
     */
    fun deleteVideo(files: List<VideoSJQPhoto?>?) {
        if (files.isNullOrEmpty()) return

        files?.forEach { file ->
            if (FileSJQManager.getInstance(this).removeVideo(file)) {
                videoAdapter?.data?.remove(file)
            }
        }

        videoAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteSuccessDialog(this).show()
    }


    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RelativeLayout>(R.id.rl_waste).apply {
            StatusBarSJQUtil.setPaddingSmart(this@AudioFileSJQActivity, this)
        }
        StatusBarSJQUtil.darkMode(this, true)

        intent?.let {
            mediaType = it.getIntExtra("mediaType", 1)
        }

        findViewById<TextView>(R.id.tv_title).apply {
            text = if (mediaType == 1) "音频" else "视频"
        }

        RxSJQUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        // The selected items are filtered once, so the count shown in the confirmation dialog and
        // the list passed to the delete callback come from the same snapshot; with three items
        // selected, the dialog gets 3 and those three are deleted.
        RxSJQUtils.doubleClick(findViewById<TextView>(R.id.tv_file_delete), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                if (mediaType == 1) {
                    val selectedAudio = mAdapter?.data?.filter { it.isSelected }
                    this@AudioFileSJQActivity.deleteFileDialog(selectedAudio?.size ?: 0) { deleteAudio(selectedAudio) }
                } else {
                    val selectedVideo = videoAdapter?.data?.filter { it.isSelected }
                    this@AudioFileSJQActivity.deleteFileDialog(selectedVideo?.size ?: 0) { deleteVideo(selectedVideo) }
                }
            }
        })

        // Both adapters stay null until the scan completes and loadData runs.
        startScan()

        RxSJQUtils.doubleClick(findViewById<TextView>(R.id.tv_sort), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                if (sortFileDialog == null) {
                    sortFileDialog = SortDialog(this@AudioFileSJQActivity)
                }

                sortFileDialog?.show()
                // A new listener is set on every tap and replaces the previous one; type 1 sorts
                // by name, 2 by size and 3 by time, and any other value does nothing.
                sortFileDialog?.setOnSelectorSortListen(object : SortDialog.OnSortTypeListener { override fun onSortType(type: Int) {
                    when (type) {
                        1 -> sortName()
                        2 -> sortSize()
                        3 -> sortTime()
                    }
                } })
            }
        })
    }

    /**
     * Builds only the adapter for the current mode and is called from startScan's completion on
     * the main thread.
     */
    private fun loadData() {
        val recyclerView = findViewById<RecyclerView>(R.id.recycler_view)

        if (mediaType == 1) {
            mAdapter = AudioSJQAdapter().apply {
                recyclerView.adapter = this
                setEmptyView(R.layout.layout_empty)
                setNewInstance(tots)
                setOnItemClickListener { adapter, view, position ->
                    val item = adapter.data[position] as AudioSJQBean
                    // With ten items already selected, tapping an unselected item shows a toast
                    // and changes nothing. Deselecting is not blocked, so tapping one of the ten
                    // drops the count to nine.
                    if ((mAdapter?.data?.count { it.isSelected } ?: 0) >= 10 && !item.isSelected) {
                        ToastSJQUtils.showShort("一次最多删除10个文件")
                        return@setOnItemClickListener
                    }
                    item.isSelected = !item.isSelected
                    adapter.notifyItemChanged(position)
                    refreshCount()
                }
                setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.iv_info) {
                        if (fileDetailDialog == null) {
                            // The detail dialog is created on first use and then reused for later
                            // taps.
                            fileDetailDialog = RoundViewAttrs(this@AudioFileSJQActivity)
                        }
                        fileDetailDialog?.apply {
                            show()
                            // The row is looked up in tots by its adapter position.
                            setAudioData(tots[position])
                        }
                    }
                }

            }
        } else {
            videoAdapter = SJQVideoAdapter().apply {
                recyclerView.adapter = this
                setEmptyView(R.layout.layout_empty)
                setNewInstance(totsVideo)
                setOnItemClickListener { adapter, view, position ->
                    val item = adapter.data[position] as VideoSJQPhoto
                    if ((videoAdapter?.data?.count { it.isSelected } ?: 0) >= 10 && !item.isSelected) {
                        ToastSJQUtils.showShort("一次最多删除10个文件")
                        return@setOnItemClickListener
                    }
                    item.isSelected = !item.isSelected
                    adapter.notifyItemChanged(position)
                    refreshCount()
                }
                setOnItemChildClickListener { adapter, view, position ->
                    if (view.id == R.id.iv_info) {
                        if (fileDetailDialog == null) {
                            fileDetailDialog = RoundViewAttrs(this@AudioFileSJQActivity)
                        }
                        fileDetailDialog?.apply {
                            show()
                            setVideoData(totsVideo[position])
                        }
                    }
                }
            }
        }
        // Sets the counter and the delete button state as soon as the list first appears.
        refreshCount()
    }

    /**
     * 刷新已选个数
     */
    private fun refreshCount() {
        // The count is null while the adapter is not yet built, and the else branch below treats
        // that as zero.
        val selectedCount = if (mediaType == 1) {
            mAdapter?.data?.count { it.isSelected }
        } else {
            videoAdapter?.data?.count { it.isSelected }
        }

        if (selectedCount != null && selectedCount > 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${selectedCount}个"
            // The delete button is enabled only when at least one item is selected.
            findViewById<TextView>(R.id.tv_file_delete).isEnabled = true
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_file_delete).isEnabled = false
        }
    }

    /**
     * 名称排序
     */
    fun sortName() {
        if (mediaType == 1) {
            // Sorts ascending by the pinyin of the first character, so Chinese names order by
            // pronunciation among the other names. sortBy is stable, so names with the same key
            // keep their current order.
            tots.sortBy { Pinyin.toPinyin(it.name[0]) }
            mAdapter!!.notifyDataSetChanged()
        } else {
            totsVideo.sortBy { Pinyin.toPinyin(it.name[0]) }
            videoAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 大小排序
     */
    fun sortSize() {
        if (mediaType == 1) {
            // Ascending by size, so the smallest file comes first.
            tots.sortBy { it.size }
            mAdapter!!.notifyDataSetChanged()
        } else {
            totsVideo.sortBy { it.size }
            videoAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 日期排序
     */
    fun sortTime() {
        if (mediaType == 1) {
            // Ascending by the time field.
            tots.sortBy { it.time }
            mAdapter!!.notifyDataSetChanged()
        } else {
            totsVideo.sortBy { it.time }
            videoAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 开始扫描文件
     */
    private fun startScan() {
        // The Flowable emits no items, only completion. The file lookup runs inside create on an
        // IO thread, and the UI switch runs in doOnComplete on the main thread, after the list
        // field has been reassigned.
        mdDisposable = Flowable
                .create({ emitter: FlowableEmitter<Int?>? ->
                    if (mediaType == 1) {
                        tots = FileSJQManager.getInstance(this).musics
                    } else {
                        totsVideo = FileSJQManager.getInstance(this).videos
                    }
                    emitter?.onComplete()
                }, BackpressureStrategy.ERROR)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete {
                    findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                    findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                    loadData()
                }.subscribe()
    }

    override fun onBackPressed() {
        // Disposing stops a scan that is still running from calling loadData on views that are
        // being torn down. onDestroy disposes again, and disposing an already disposed
        // subscription does nothing.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }
}
