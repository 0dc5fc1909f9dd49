/*
 * Binds document entries to rows of sjq_item_cleaning_document, the same way as the classify
 * adapter: file size from disk, name plus extension from the path, type icon, and a selected mark
 * taken from a swappable selectedList. It also gives each row a background by its place in the
 * list, so the rows together look like one rounded card.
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

class DocumentSJQAdapter(context: Context) : BaseQuickAdapter<DocumentsSJQBean, BaseViewHolder>(R.layout.sjq_item_cleaning_document) {
    @JvmField
    var selectedList: MutableList<DocumentsSJQBean?> = ArrayList<DocumentsSJQBean?>()

    /**
     * Replaces the selection by reference and redraws all rows so every mark is recomputed against
     * the new list.
     */
    fun setSelectedList(selectList: MutableList<DocumentsSJQBean?>) {
        selectedList = selectList
        notifyDataSetChanged()
    }

    public override fun convert(holder: BaseViewHolder, item: DocumentsSJQBean) {
        var mImageViewSelect: ImageView = holder.getView(R.id.sjqSelect);
        var docImage: ImageView = holder.getView(R.id.sjq_doc_image);
        holder.setText(R.id.tv_size_doc, FileSizeUtil.getFileSize(File(item.path)))
        mImageViewSelect.setSelected(selectedList.contains(item))

        holder.setText(
            R.id.tv_name,
            item.name +  item.path.substring(item.path.lastIndexOf("."))
        )

        when (item.type) {
            1 -> docImage.setImageResource(R.mipmap.sjq_word)
            2 -> docImage.setImageResource(R.mipmap.sjq_excel)
            3 -> docImage.setImageResource(R.mipmap.sjq_ppt)
            4 -> docImage.setImageResource(R.mipmap.sjq_pdf)
            5 -> docImage.setImageResource(R.mipmap.sjq_txt)
            6 -> docImage.setImageResource(R.mipmap.sjq_htm)
        }
        // Rounded corners on the first and last row; a single row gets the fully rounded shape
        if (data.size >= 2) {
            // The position comes from indexOf, which compares by equals, so among equal items the
            // first match wins. With three items, index 0 gets the top shape, index 2 the bottom
            // shape, and index 1 a transparent background.
            if (data.indexOf(item) == 0) {
                holder.setBackgroundResource(
                    R.id.layoutDoc,
                    R.drawable.sjq_bg_shape_cleanv1_top
                )
            } else if (data.indexOf(item) == data.size - 1) {
                holder.setBackgroundResource(
                    R.id.layoutDoc,
                    R.drawable.sjq_bg_shape_cleanv1_bottom
                )
            } else {
                holder.setBackgroundResource(
                    R.id.layoutDoc,
                    R.color.transparent
                )
            }
        } else {
            // Only one row is present here, so it takes the shape rounded on all sides.
            holder.setBackgroundResource(
                R.id.layoutDoc,
                R.drawable.sjq_bg_shape_cleanv1
            )
        }
    }
}
