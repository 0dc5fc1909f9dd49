package com.xd.clear.moment.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R
import com.xd.clear.moment.util.DateSJQUtil
import com.xd.clear.moment.fileutils.AudioSJQBean as AudioBean

/**
 * Rows bind AudioBean items, and each row shows a selection mark, the name and the duration.
 */
class AudioSJQAdapter : BaseQuickAdapter<AudioBean, BaseViewHolder>(R.layout.sjq_item_audiocenter) {
    init {
        // Taps on iv_info go to the child click listener, which opens the file detail.
        addChildClickViewIds(R.id.iv_info)
    }

    public override fun convert(holder: BaseViewHolder, item: AudioBean) {
        val sjq_select: ImageView = holder.getView(R.id.sjq_select)
        sjq_select.setSelected(item.isSelected)
        holder.setText(R.id.sjq_name, item.name)
        // The duration is formatted by DateSJQUtil.convertMsToDate and shown in the sjq_size
        // field.
        holder.setText(R.id.sjq_size, DateSJQUtil.convertMsToDate(item.duration))
    }
}
