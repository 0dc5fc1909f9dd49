/*
 * Grid or list adapter that shows one picture per item, using the drawable id stored in each
 * `ImageSJQBean`.
 */
package com.xd.clear.moment.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R

class DiarySJQAdapter : BaseQuickAdapter<ImageSJQBean, BaseViewHolder>(R.layout.item_image_sjq) {
	override fun convert(holder: BaseViewHolder, item: ImageSJQBean) {
		holder.setImageResource(R.id.iv_image, item.iconId)
	}
}
