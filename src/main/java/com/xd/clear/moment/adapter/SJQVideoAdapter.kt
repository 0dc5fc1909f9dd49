/*
 * Shows video files with a selected mark, name, size read from the file on disk, and a thumbnail
 * loaded by Glide. Taps on the info icon are routed to the child click listener.
 */
package com.xd.clear.moment.adapter

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R
import com.xd.clear.moment.fileutils.VideoSJQPhoto
import app.data.common.common.app.FileSizeUtil
import java.io.File

class SJQVideoAdapter : BaseQuickAdapter<VideoSJQPhoto, BaseViewHolder>(R.layout.sjq_item_video) {

    init {
        // Taps on iv_info go to the child click listener, which opens the file detail.
        addChildClickViewIds(R.id.iv_info)
    }

    public override fun convert(holder: BaseViewHolder, item: VideoSJQPhoto){
        val sjq_select: ImageView = holder.getView(R.id.sjq_select)
        sjq_select.isSelected = item.isSelected
        holder.setText(R.id.sjq_name, item.name)
        holder.setText(R.id.sjq_size, FileSizeUtil.getFileSize(File(item.path)))
        val thumbnail = holder.getView<ImageView>(R.id.thumbnail)
        // Glide decodes a frame from the file at item.path. The default image shows while loading
        // and on failure, and centerCrop fills the view.
        Glide.with(context)
            .load(item.path)
            .placeholder(R.mipmap.sjq_default_img)
            .error(R.mipmap.sjq_default_img)
            .centerCrop().into(thumbnail)
    }
}
