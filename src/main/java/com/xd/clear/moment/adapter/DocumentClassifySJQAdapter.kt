/*
 * Binds document entries to rows of sjq_item_cleaning_document, showing the size read from the
 * file on disk, a name with the extension taken from the path, an icon chosen by type, and a
 * selected mark. Selection is not stored on the items but in selectedList, which callers swap
 * through setSelectedList. That call redraws every row so the marks follow the new list.
 */
package com.xd.clear.moment.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R
import com.xd.clear.moment.fileutils.DocumentsSJQBean
import app.data.common.common.app.FileSizeUtil
import java.io.File
import java.util.ArrayList

class DocumentClassifySJQAdapter(context: Context) : BaseQuickAdapter<DocumentsSJQBean, BaseViewHolder>(R.layout.sjq_item_cleaning_document) {
    @JvmField
    var selectedList: MutableList<DocumentsSJQBean> =
        ArrayList<DocumentsSJQBean>()

    /**
     * The list is kept by reference, not copied, so later changes the caller makes to it show up
     * on the next bind.
     */
    fun setSelectedList(selectList: MutableList<DocumentsSJQBean>) {
        selectedList = selectList
        notifyDataSetChanged()
    }

    public override fun convert(holder: BaseViewHolder, item: DocumentsSJQBean) {
        var mImageViewSelect: ImageView = holder.getView(R.id.sjqSelect);
        var docImage: ImageView = holder.getView(R.id.sjq_doc_image);
        holder.setText(R.id.tv_size_doc, FileSizeUtil.getFileSize(File(item.path)))
        // contains() compares with equals(), so matching depends on how DocumentsSJQBean defines
        // equality.
        mImageViewSelect.setSelected(selectedList.contains(item))
        // For name "report" and path "/docs/report.docx", lastIndexOf finds the last dot and the
        // row reads "report.docx".
        holder.setText(
            R.id.tv_name,
            item.name +  item.path.substring(item.path.lastIndexOf("."))
        )
        // A type outside 1 to 6 sets no image, so the view keeps whatever image it already holds.
        when (item.type) {
            1 -> docImage.setImageResource(R.mipmap.sjq_word)
            2 -> docImage.setImageResource(R.mipmap.sjq_excel)
            3 -> docImage.setImageResource(R.mipmap.sjq_ppt)
            4 -> docImage.setImageResource(R.mipmap.sjq_pdf)
            5 -> docImage.setImageResource(R.mipmap.sjq_txt)
            6-> docImage.setImageResource(R.mipmap.sjq_htm)
        }
    }
}
