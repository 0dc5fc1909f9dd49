/*
 * Binds each VideoSJQPhoto into an item_pic_video row. It shows the formatted duration, sets the
 * check image's selected state from the item, and loads a center-cropped Glide thumbnail from the
 * item's URL.
 */
package com.xd.clear.moment.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R
import com.xd.clear.moment.bean.NumberFormatUtils
import com.xd.clear.moment.fileutils.VideoSJQPhoto

class VideoPhotoSJQAdapter(context: Context) : BaseQuickAdapter<VideoSJQPhoto, BaseViewHolder>(
    R.layout.item_pic_video
) {


    override fun convert(holder: BaseViewHolder, item: VideoSJQPhoto) {
        val checkBox = holder.getView<ImageView>(R.id.check)
        val img = holder.getView<ImageView>(R.id.img)
        holder.setText(R.id.time, NumberFormatUtils.format(item.getDuration()))
        checkBox.isSelected = item.isSelected()

        // Type 1 uses the image placeholder and type 2 the video placeholder, for both loading and
        // errors. Any other type starts no Glide load into img.
        when (item.getType()) {
            1 -> {
                Glide.with(context).load(item.getUrl()).placeholder(R.mipmap.ic_img_default)
                    .error(R.mipmap.ic_img_default)
                    .centerCrop().into(img)
            }
            2 -> {
                Glide.with(context).load(item.getUrl()).placeholder(R.mipmap.ic_video_default)
                    .error(R.mipmap.ic_video_default)
                    .centerCrop().into(img)
            }
        }

    }
}
