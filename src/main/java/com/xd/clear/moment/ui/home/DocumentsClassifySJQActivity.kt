/*
 * Lists the documents of one category chosen by the "file_type" intent extra and lets the user
 * select and delete them. initView sets the titles and click handlers, then starts a background
 * scan; when the scan completes on the main thread, loadData binds the adapter to tots and
 * installs the selection listener. selectList is shared by the click listener, refreshCount and
 * deleteDocuments, and refreshCount keeps the clear button disabled while it is empty. The scan
 * subscription is disposed on back press and on destroy.
 */
package com.xd.clear.moment.ui.home

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xd.clear.moment.R
import com.xd.clear.moment.adapter.DocumentClassifySJQAdapter
import app.ui.dialog.FileSJQManager as DeleteSuccessDialog
import app.theme.deleteFileDialog
import com.xd.clear.moment.fileutils.DocumentsSJQBean
import com.xd.clear.moment.fileutils.FileSJQManager
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.util.ToastSJQUtils

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class DocumentsClassifySJQActivity : BaseSJQActivity() {

    /**
     * Null only when the activity has no intent; otherwise it is the extra, or 1 when the extra is
     * absent.
     */
    private var file_type: Int? = null
    private var mAdapter: DocumentClassifySJQAdapter? = null
    /**
     * Replaced by the scan result on an IO thread and read on the main thread only after the scan
     * completes.
     */
    private var tots = mutableListOf<DocumentsSJQBean>()
    private var selectList = mutableListOf<DocumentsSJQBean>()
    /**
     * Held so the scan can be cancelled if the user leaves before it finishes.
     */
    private var mdDisposable: Disposable? = null

    override fun setLayoutId(): Int = R.layout.activity_documents_classify

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this@DocumentsClassifySJQActivity, findViewById<RelativeLayout>(R.id.rl_waste))
        StatusBarSJQUtil.darkMode(this@DocumentsClassifySJQActivity, true)
        file_type = intent?.getIntExtra("file_type", 1)
        // Values outside 1 to 6 match no branch and leave both titles as the layout defines them.
        when (file_type) {
            1 -> {
                findViewById<TextView>(R.id.tv_title).text = "DOC"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有DOC"
            }
            2 -> {
                findViewById<TextView>(R.id.tv_title).text = "XLS"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有XLS"
            }
            3 -> {
                findViewById<TextView>(R.id.tv_title).text = "PPT"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有PPT"
            }
            4 -> {
                findViewById<TextView>(R.id.tv_title).text = "PDF"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有PDF"
            }
            5 -> {
                findViewById<TextView>(R.id.tv_title).text = "TXT"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有TXT"
            }
            6 -> {
                findViewById<TextView>(R.id.tv_title).text = "ZIP"
                findViewById<TextView>(R.id.tv_docu_title).text = "所有ZIP"
            }
        }
        RxSJQUtils.doubleClick(findViewById<ImageView>(R.id.iv_back), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxSJQUtils.doubleClick(findViewById<TextView>(R.id.tv_clear), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                // The current selection size is handed to deleteFileDialog, and the delete runs
                // only inside its callback.
                deleteFileDialog(selectList.size) {
                    deleteDocuments()
                }
            }
        })
        startScan()
    }

    private fun loadData() {
        mAdapter = DocumentClassifySJQAdapter(this)
        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recycler_view).adapter = mAdapter
        mAdapter!!.setEmptyView(R.layout.view_empty_list)
        // The adapter takes tots as its data list, so removing from adapter data in
        // deleteDocuments shrinks the same list.
        mAdapter!!.setNewInstance(tots)
        // Tapping toggles the item in selectList; with 10 already selected, tapping one of them
        // still removes it, while tapping an eleventh shows the toast and changes nothing.
        mAdapter!!.setOnItemClickListener { adapter, view, i ->
            val item = adapter.data[i] as DocumentsSJQBean
            // At most 10 files can be selected for one deletion
            if (selectList.size >= 10 && !selectList.contains(item)) {
                ToastSJQUtils.showShort("一次最多删除10个文件")
            } else {
                if (selectList.contains(item)) {
                    selectList.remove(item)
                } else {
                    selectList.add(item)
                }
                // The adapter gets the same list instance, so it sees later changes to selectList
                // too.
                mAdapter?.setSelectedList(selectList)
                refreshCount()
            }
        }
        refreshCount()
    }

    private fun refreshCount() {
        val selectCount = selectList.size
        // The size can't be negative, so this branch means an empty selection and disables the
        // clear button.
        if (selectCount <= 0) {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择0个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = false
        } else {
            findViewById<TextView>(R.id.tv_select_count).text = "已选择${selectCount}个"
            findViewById<TextView>(R.id.tv_clear).isEnabled = true
        }
    }

    /**
     * Deletion requires a non-empty selection. An item leaves the list only when delete
     * returns true; items that fail stay listed but are still unselected afterwards.
     */
    internal fun deleteDocuments() {
        if (selectList.isNotEmpty()) {
            // Deleted items are removed from the adapter data, not from selectList, so this loop
            // can keep iterating.
            for (item in selectList) {
                val deleteSuccess: Boolean =
                    FileSJQManager.getInstance(this@DocumentsClassifySJQActivity).delete(item)
                if (deleteSuccess) {
                    mAdapter?.data?.remove(item)
                }
            }
            // Cleared only after the loop, since clearing inside it would modify the list being
            // iterated.
            selectList.clear()
            mAdapter?.setSelectedList(selectList)
            refreshCount()
            // Shown after every run with a non-empty selection, whatever the individual delete
            // results were.
            DeleteSuccessDialog(this@DocumentsClassifySJQActivity).show()
        }
    }

    // Scans the documents on an IO thread, then shows the list on the main thread
    private fun startScan() {
        // The Flowable emits no items and only signals completion, so the Int type parameter
        // carries nothing.
        mdDisposable = Flowable.create<Int>({
            // A null file_type is passed as 0.
            tots = FileSJQManager.getInstance(this@DocumentsClassifySJQActivity)
                .documents(file_type ?: 0)
            it.onComplete()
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
        // Disposing first stops a scan that is still running from calling loadData after the user
        // leaves.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Also covers exits that do not go through onBackPressed; disposing an already disposed
        // Disposable does nothing.
        mdDisposable?.dispose()
    }
}
