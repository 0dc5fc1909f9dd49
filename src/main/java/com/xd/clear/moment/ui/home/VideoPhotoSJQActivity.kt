/*
 * Shows a grid of videos, photos or both from FileSJQManager and deletes the ones the user
 * selects. initView reads file_type, sets the title and click handlers, then calls startScan,
 * which fills tots on an IO thread and, once that finishes, calls loadData on the main thread to
 * give tots to the adapter. Tapping an item toggles its selection, and refreshCount keeps the
 * count labels and the clear button in step with the adapter's data. The clear button asks for
 * confirmation through deleteFileDialog before deleteVideoPhoto removes the files.
 */
package com.xd.clear.moment.ui.home

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.xd.clear.moment.R
import com.xd.clear.moment.adapter.VideoPhotoSJQAdapter
import app.ui.dialog.FileSJQManager as DeleteSuccessDialog
import com.xd.clear.moment.fileutils.FileSJQManager
import com.xd.clear.moment.fileutils.VideoSJQPhoto
import app.theme.deleteFileDialog
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.util.ToastSJQUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_video.*

class VideoPhotoSJQActivity : BaseSJQActivity() {

    var  mAdapter:VideoPhotoSJQAdapter? = null
    // 1 loads videos then photos, 2 loads photos only and 3 loads videos only; any other value
    // keeps the default title and loads nothing.
    var  file_type: Int? = null
    // Filled once by startScan off the main thread and handed to the adapter in loadData, so it
    // only holds the list contents after the scan completes.
    var  tots: MutableList<VideoSJQPhoto> = ArrayList<VideoSJQPhoto>()
    // Holds the scan subscription so it can be disposed when the user leaves the screen; it is
    // disposed in both onBackPressed and onDestroy, and calling dispose a second time has no
    // effect in RxJava.
    private var mdDisposable: Disposable? = null
    override fun setLayoutId(): Int = R.layout.activity_video

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))
        StatusBarSJQUtil.darkMode(this, true)

        // A missing extra defaults to 1, the combined video and photo mode.
        file_type = intent?.getIntExtra("file_type", 1)
        if (file_type == 1) {
            tv_title.text = "视频、图片专清"
        } else if (file_type == 2) {
            tv_title.text = "图片"
        }else if (file_type ==3){
            tv_title.text="短视频专清"
        }

        RxSJQUtils.doubleClick(iv_back, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxSJQUtils.doubleClick(tv_clear, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                // The selection is captured when the button is tapped, and that same list is used
                // for both the dialog's count and the delete callback.
                val selectedItems = mAdapter?.data?.filter { it.isSelected }
                this@VideoPhotoSJQActivity.deleteFileDialog(selectedItems?.size ?: 0) {
                    deleteVideoPhoto(selectedItems)
                }
            }
        })
        startScan()
    }
    fun deleteVideoPhoto(needDeleteList:List<VideoSJQPhoto>?){
        // Returns early on null or empty input, so nothing is refreshed and no dialog is shown.
        if(needDeleteList.isNullOrEmpty()){
            return
        }
        // An item leaves the list only if removeVideo returns true, so an item whose removal fails
        // stays listed and stays selected.
        needDeleteList?.forEach {
            if (FileSJQManager.getInstance(this).removeVideo(it)) {
                mAdapter?.data?.remove(it)
            }
        }

        // A full refresh is used because several positions may be removed in one pass.
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        //弹出成功提示
        DeleteSuccessDialog(this).show()
    }
    private fun loadData() {
        mAdapter = VideoPhotoSJQAdapter(this)
        //2.设置布局管理器
        val gridLayoutManager = GridLayoutManager(this, 4)
        //设置 RecyclerView 的方向
        gridLayoutManager.orientation = LinearLayoutManager.VERTICAL
        //为 RecyclerView 设置布局管理器
        recycler_view.layoutManager = gridLayoutManager
        //3.注入 Adapter
        recycler_view.adapter = mAdapter
        //5.设置缺省图
        mAdapter?.setEmptyView(R.layout.empty_view)
        mAdapter?.setNewInstance(tots)
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.data.get(position) as VideoSJQPhoto
            val selecteditem = mAdapter?.data?.filter { it.isSelected }
            val count = selecteditem?.size ?: 0
            // Selection is capped at 10: with 10 already selected, tapping an unselected item only
            // shows a toast, while tapping a selected item still deselects it.
            if (count>=10&&!item.isSelected){
                    ToastSJQUtils.showShort("一次最多删除10个文件")
                return@setOnItemClickListener
            }
            item.isSelected = !item.isSelected
            adapter.notifyItemChanged(position)
            refreshCount()
        }

        // Sets the labels and the clear button state for the freshly bound list, before any item
        // is selected.
        refreshCount()
    }

    private fun refreshCount() {
        val selecteditem = mAdapter?.data?.filter { it.isSelected }
        val count = selecteditem?.size
        // count is null only when there is no adapter; for example, 3 selected items give "已选择3张"
        // and enable clear, while 0 or null disables it.
        if (count != null && count > 0) {
            tv_select_count.text = "已选择${count}张"
            tv_clear.isEnabled = true
        } else {
            tv_select_count.text = "已选择0张"
            tv_clear.isEnabled = false
        }
        // The total counts every item in the adapter, whether selected or not.
        tv_list_size.text = "所有图片${mAdapter?.data?.size ?: 0}"
    }

    //在 IO 线程加载文件，完成后在主线程显示列表
    private fun startScan() {
        // Emits no items, only completion, so the ERROR backpressure strategy has nothing to
        // buffer; the useful work is filling tots.
        mdDisposable = Flowable.create(object : FlowableOnSubscribe<Int> {
            override fun subscribe(emitter: FlowableEmitter<Int>) {
                if (file_type == 1) {
                    val videos = FileSJQManager.getInstance(this@VideoPhotoSJQActivity).videos
                    val photos = FileSJQManager.getInstance(this@VideoPhotoSJQActivity).photos
                    tots.addAll(videos)
                    tots.addAll(photos)
                }else  if (file_type == 2) {
                    val photos = FileSJQManager.getInstance(this@VideoPhotoSJQActivity).photos
                    tots.addAll(photos)
                } else if (file_type==3){
                    val videos = FileSJQManager.getInstance(this@VideoPhotoSJQActivity).videos
                    tots.addAll(videos)
                }
                emitter.onComplete()
            }
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                // observeOn is placed before doOnComplete, so these view changes run on the main
                // thread.
                rl_scaning.visibility = View.GONE
                ll_content.visibility = View.VISIBLE
                loadData()
            }
            .subscribe()

    }

    override fun onBackPressed() {
        // Stops the scan before the activity finishes, so that completion cannot call loadData on
        // a closing screen.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }

    override fun initData() {

    }

}
