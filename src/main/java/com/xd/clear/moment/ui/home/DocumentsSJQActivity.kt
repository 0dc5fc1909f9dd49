/*
 * Scans storage for documents on an IO thread, then shows them in a selectable list topped by a
 * header of six category entries, and deletes the chosen files. initView starts the scan; when it
 * completes on the main thread, the scanning view is hidden and loadData builds the adapter around
 * the results in tots. The selection lives in selectList, which the item click listener, the
 * adapter, refreshCount and deleteDocuments all read or change. Returning from the category screen
 * with request code 999 clears the selection and runs the whole scan again.
 */
package com.xd.clear.moment.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.xd.clear.moment.R
import com.xd.clear.moment.adapter.DocumentSJQAdapter
import app.ui.dialog.FileSJQManager as DeleteSuccessDialog
import com.xd.clear.moment.fileutils.DocumentsSJQBean
import com.xd.clear.moment.fileutils.FileSJQManager
import app.theme.deleteFileDialog
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.util.ToastSJQUtils
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_documents_sjq.*
import org.jetbrains.anko.internals.AnkoInternals
import kotlin.Pair

/**
 * 文档扫描与删除
 */
class DocumentsSJQActivity : BaseSJQActivity() {
    /**
     * Replaced, not appended to, by each scan; the list object is handed to the adapter by
     * setNewInstance in loadData.
     */
    private var tots = mutableListOf<DocumentsSJQBean> ()
    private var selectList = mutableListOf<DocumentsSJQBean?> ()
    /**
     * Kept so onBackPressed and onDestroy can cancel a scan still running, which stops its
     * completion block from touching views after the screen is left.
     */
    private var mdDisposable: Disposable? = null
    private var mAdapter: DocumentSJQAdapter? = null

    override fun setLayoutId(): Int = R.layout.activity_documents_sjq
    override fun initData() {}
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarSJQUtil.setPaddingSmart(this, rl_waste)
        StatusBarSJQUtil.darkMode(this, true)
        tv_title.text = "文档"
        RxSJQUtils.doubleClick(iv_back, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })
        RxSJQUtils.doubleClick(tv_clear, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                // Passes the current selection count and a block that runs deleteDocuments.
                this@DocumentsSJQActivity.deleteFileDialog(selectList.size) {
                    deleteDocuments()
                }
            }
        })
        startScan()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result code triggers the rescan; only the request code is checked, and it matches
        // the 999 used by the header entries.
        if (requestCode == 999) {
            selectList.clear()
            startScan()
        }
    }


    /**
     * Removes a file from the adapter's data only when the manager reports it deleted, so a file
     * that fails stays listed. The selection is still cleared in full, and the success dialog
     * shows as long as anything was selected.
     */
    fun deleteDocuments() {
        if (selectList.isNotEmpty()) {
            for (item in selectList) {
                val deleted = FileSJQManager.getInstance(this).delete(item)
                if (deleted) {
                    mAdapter?.data?.remove(item)
                }
            }
            selectList.clear()
            // The adapter gets the same list object, which is now empty, so all highlight marks
            // are dropped.
            mAdapter?.setSelectedList(selectList)
            refreshCount()
            DeleteSuccessDialog(this).show()
        }
    }

    private fun loadData() {
        // A new adapter is created on every call, so each rescan replaces the list and its header
        // instead of updating the old ones.
        mAdapter = DocumentSJQAdapter(this)
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = mAdapter
        // The !! holds because mAdapter was assigned just above.
        mAdapter!!.setEmptyView(R.layout.empty_view_horizontal)
        val headView = LayoutInflater.from(this).inflate(R.layout.header_docs_type, null)
        val ll01 = headView.findViewById<LinearLayout>(R.id.ll_01)
        val ll02 = headView.findViewById<LinearLayout>(R.id.ll_02)
        val ll03 = headView.findViewById<LinearLayout>(R.id.ll_03)
        val ll04 = headView.findViewById<LinearLayout>(R.id.ll_04)
        val ll05 = headView.findViewById<LinearLayout>(R.id.ll_05)
        val ll06 = headView.findViewById<LinearLayout>(R.id.ll_06)
        // The six header entries differ only in the file_type extra, 1 to 6, and all use request
        // code 999 so that onActivityResult rescans after any of them.
        RxSJQUtils.doubleClick(ll01, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivityForResult(
                    this@DocumentsSJQActivity,
                    DocumentsClassifySJQActivity::class.java, 999, arrayOf<Pair<String, Any?>>(Pair("file_type", 1))
                )
            }
        })
        RxSJQUtils.doubleClick(ll02, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivityForResult(
                    this@DocumentsSJQActivity,
                    DocumentsClassifySJQActivity::class.java, 999, arrayOf<Pair<String, Any?>>(Pair("file_type", 2))
                )
            }
        })
        RxSJQUtils.doubleClick(ll03, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivityForResult(
                    this@DocumentsSJQActivity,
                    DocumentsClassifySJQActivity::class.java, 999, arrayOf<Pair<String, Any?>>(Pair("file_type", 3))
                )
            }
        })
        RxSJQUtils.doubleClick(ll04, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivityForResult(
                    this@DocumentsSJQActivity,
                    DocumentsClassifySJQActivity::class.java, 999, arrayOf<Pair<String, Any?>>(Pair("file_type", 4))
                )
            }
        })
        RxSJQUtils.doubleClick(ll05, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivityForResult(
                    this@DocumentsSJQActivity,
                    DocumentsClassifySJQActivity::class.java, 999, arrayOf<Pair<String, Any?>>(Pair("file_type", 5))
                )
            }
        })
        RxSJQUtils.doubleClick(ll06, object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                AnkoInternals.internalStartActivityForResult(
                    this@DocumentsSJQActivity,
                    DocumentsClassifySJQActivity::class.java, 999, arrayOf<Pair<String, Any?>>(Pair("file_type", 6))
                )
            }
        })
        // Index 0 puts the category header above all document rows.
        mAdapter!!.setHeaderView(headView, 0)
        mAdapter!!.setNewInstance(tots)
        mAdapter!!.setOnItemClickListener(object : OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                val item = adapter.data[position] as DocumentsSJQBean
                // Caps the selection at 10. With 10 selected, tapping an unselected file only
                // shows the toast, while tapping a selected one removes it and leaves 9.
                if (selectList.size >= 10 && !selectList.contains(item)) {
                    ToastSJQUtils.showShort("一次最多删除10个文件")
                } else {
                    if (selectList.contains(item)) {
                        selectList.remove(item)
                    } else {
                        selectList.add(item)
                    }
                    mAdapter?.setSelectedList(selectList)
                    refreshCount()
                }

            }
        })
        // Sets the label and disables the clear button before the user has selected anything.
        refreshCount()
    }

    private fun refreshCount() {
        val size = selectList.size
        // The size is never negative, so this branch is the empty case. It keeps tv_clear disabled
        // so the delete dialog cannot open with nothing selected.
        if (size <= 0) {
            tv_select_count.text = "已选择0个"
            tv_clear.isEnabled = false
        } else {
            tv_select_count.text = "已选择${size}个"
            tv_clear.isEnabled = true
        }
    }

    private fun startScan() {
        // The emitter sends no items, only completion, so doOnComplete is the one place the
        // results are used. tots is written on the IO thread and read on the main thread only
        // after completion is observed.
        mdDisposable = Flowable.create<Int>({ emitter ->
            tots = FileSJQManager.getInstance(this).documents(0)
            emitter.onComplete()
        },
                BackpressureStrategy.ERROR
        )
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).doOnComplete {
                    rl_scaning.visibility = View.GONE
                    ll_content.visibility = View.VISIBLE
                    loadData()
                }.subscribe()
    }

    override fun onBackPressed() {
        // Disposes before leaving so a scan that is still running does not call loadData on a
        // closing screen.
        mdDisposable?.dispose()
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        mdDisposable?.dispose()
    }

}
