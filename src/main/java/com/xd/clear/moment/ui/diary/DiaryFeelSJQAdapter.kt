/*
 * Binds each FeelSJQBean to an item_feel_sjq row: the name goes into tv_feel and the iconId
 * resource into iv_feel_icon.
 */
package com.xd.clear.moment.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R

class DiaryFeelSJQAdapter :
    BaseQuickAdapter<FeelSJQBean, BaseViewHolder>(R.layout.item_feel_sjq) {
    override fun convert(holder: BaseViewHolder, item: FeelSJQBean) {
        holder.setText(R.id.tv_feel, item.name)
        holder.setImageResource(R.id.iv_feel_icon, item.iconId)
    }
}
