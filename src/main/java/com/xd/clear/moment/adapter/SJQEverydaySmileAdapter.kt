/*
 * Lists SmileBean texts as a numbered list, with each row's index prefixed to its content.
 */
package com.xd.clear.moment.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R
import com.xd.clear.moment.bean.SmileBean

class SJQEverydaySmileAdapter protected constructor() :
    BaseQuickAdapter<SmileBean, BaseViewHolder>(0) {
    public override fun convert(holder: BaseViewHolder, item: SmileBean) {
        // Adapter positions start at 0, so the first row shows "1、".
        holder.setText(R.id.txt_index, (holder.getAdapterPosition() + 1).toString() + "、")

        holder.setText(
            R.id.txt_content,
            item.content
        )
    }
}
