/*
 * Adapter for the weather picker, showing each option's label and icon from its `WeatherSJQBean`.
 */
package com.xd.clear.moment.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R

class DiaryWeatherSJQAdapter : BaseQuickAdapter<WeatherSJQBean, BaseViewHolder>(R.layout.item_weather_sjq) {
	override fun convert(holder: BaseViewHolder, item: WeatherSJQBean) {
		holder.setText(R.id.tv_name,item.name)
		holder.setImageResource(R.id.iv_weather,item.iconId)
	}
}
