/*
 * Scans storage for one file category off the main thread, lists the results and lets the user
 * select and delete up to ten at a time. startScan fills files, then on completion swaps the
 * scanning view for the content view and calls loadData to build the adapter. Item taps toggle
 * each bean's isSelected flag, and refreshCount derives the count label and clear-button state
 * from those flags. The clear button confirms the selected beans through a dialog and hands them
 * to deleteAPKFile.
 */
package com.xd.clear.moment.ui.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xd.clear.moment.R
import com.xd.clear.moment.adapter.InstallPkgSJQAdapter
import com.xd.clear.moment.fileutils.FileSJQBean
import com.xd.clear.moment.fileutils.FileSJQManager
import com.xd.clear.moment.ui.base.BaseSJQActivity
import app.ui.dialog.FileSJQManager as DeleteSuccessDialog
import app.theme.deleteFileDialog
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.util.ToastSJQUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * 安装包扫描与清理
 */
class InstallPkgActivitySJQ : BaseSJQActivity() {

    var files: MutableList<FileSJQBean> = mutableListOf()
    var mAdapter: InstallPkgSJQAdapter? = null

    /**
     * 删除选中的安装包文件
     * @param deleteList List<FileSJQBean>?
     */
    fun deleteAPKFile(deleteList: List<FileSJQBean>?) {
        if (deleteList.isNullOrEmpty()) return
        for (tempFile in deleteList) {
            // Only beans whose deletion succeeds leave the adapter, so a file that fails to delete
            // stays listed and stays selected.
            if (FileSJQManager.getInstance(this).deleteFile(tempFile)) {
                mAdapter?.data?.remove(tempFile)
            }
        }
        // A full refresh is used because removals can come from any positions in the list.
        mAdapter?.notifyDataSetChanged()
        refreshCount()
        DeleteSuccessDialog(this).show()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_install_pkg
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this, findViewById(R.id.rl_waste))
        StatusBarSJQUtil.darkMode(this, true)

        RxSJQUtils.doubleClick(findViewById(R.id.rl_waste), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        RxSJQUtils.doubleClick(findViewById(R.id.tv_clear), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                // The selection is captured here, so the confirm callback deletes exactly the
                // beans counted in the dialog; before the scan finishes mAdapter is null and the
                // count is 0.
                val deleteList = mAdapter?.data?.filter { it.isSelected }
                this@InstallPkgActivitySJQ.deleteFileDialog(deleteList?.size ?: 0) {
                    deleteAPKFile(deleteList)
                }
            }
        })
        startScan()

    }

    var mdDisposable: Disposable? = null
    private fun startScan() {

        // The source emits no items and only completes; the scanned list reaches the UI through
        // the files field, written on the io thread before onComplete runs on the main thread.
        mdDisposable = Flowable.create<Int>({ emitter ->
            files = FileSJQManager.getInstance(this@InstallPkgActivitySJQ).getFilesByType(1)
            emitter?.onComplete();
        }, BackpressureStrategy.ERROR)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                findViewById<RelativeLayout>(R.id.rl_scaning).visibility = View.GONE
                findViewById<LinearLayout>(R.id.ll_content).visibility = View.VISIBLE
                loadData()
            }
            .subscribe()

    }

    override fun onBackPressed() {
        // Disposing stops the completion callback from touching views after the screen is left.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }


    private fun loadData() {

        mAdapter = InstallPkgSJQAdapter(this)

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter

        mAdapter!!.setEmptyView(R.layout.view_empty_list)

        mAdapter!!.setNewInstance(files)
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            val tempFile = adapter.data[position] as FileSJQBean
            var selectedCount = mAdapter?.data?.filter { it.isSelected }?.size
            // With 10 already selected, tapping an unselected item only shows a toast, while
            // tapping a selected one still deselects it, so the selection never grows past 10.
            if (selectedCount != null && selectedCount >= 10 && !tempFile.isSelected) {
                ToastSJQUtils.showShort("一次最多删除10个文件")
            } else {
                tempFile.isSelected = !tempFile.isSelected
                adapter.notifyItemChanged(position)
                refreshCount()
            }

        }
        refreshCount()

    }

    private fun refreshCount() {

        val selectedCount = mAdapter?.data?.filter { it.isSelected }?.size
        // mAdapter stays null until the scan completes, so a null count is handled like zero and
        // the clear button stays disabled.
        if (selectedCount == null || selectedCount <= 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${0}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.clear_text_disabled))
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${selectedCount}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
            findViewById<TextView>(R.id.tv_clear).setTextColor(resources.getColor(R.color.tab_text_selected))

        }

    }

    override fun initData() {
    }
}
