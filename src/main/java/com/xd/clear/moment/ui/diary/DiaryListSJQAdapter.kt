/*
 * Binds each stored diary record to one row of the diary list, showing the day number, the month
 * with its weekday, a title cut to twelve characters, and weather, mood and cover icons. When
 * weather, mood or cover is missing, a fixed default icon and label is shown, so every row is
 * filled.
 */
package com.xd.clear.moment.ui.diary

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xd.clear.moment.R
import com.xd.clear.moment.util.DateSJQUtils

class DiaryListSJQAdapter :
	BaseQuickAdapter<WriteRecordSJQBean, BaseViewHolder>(R.layout.item_diary_sjq) {

	/**
	 * 列表适配器
	 */
	override fun convert(holder: BaseViewHolder, item: WriteRecordSJQBean) {
		// `time` is read as year, month and day at indices 0, 1 and 2, so it must hold at least
		// three entries; a null `time` throws here.
		holder.setText(R.id.tv_day, item.time!![2].toString())
		holder.setText(
			R.id.tv_time,
			"/" + item.time!![1] + "月 " + DateSJQUtils.getWeek(
				item.time!![0],
				item.time!![1],
				item.time!![2]
			)
		)

		// Example: a 15-character title shows its first 12 characters plus "...", while a
		// 12-character title is shown whole.
		if (item.title!!.length > 12) {
			holder.setText(R.id.tv_title, item.title!!.substring(0, 12) + "...")
		} else {
			holder.setText(R.id.tv_title, item.title)
		}

		//天气
		if (item.weatherBean != null) {
			holder.setImageResource(R.id.iv_weather, item.weatherBean!!.iconId)
			holder.setText(R.id.tv_weather, item.weatherBean!!.name)
		} else {
			// These defaults are only for display; nothing is written back to the record.
			holder.setImageResource(R.id.iv_weather, R.drawable.weather1)
			holder.setText(R.id.tv_weather, "晴天")
		}

		//情绪
		if (item.feelBean != null) {
			holder.setImageResource(R.id.iv_feel, item.feelBean!!.iconId)
			holder.setText(R.id.tv_feel, item.feelBean!!.name)
		} else {
			holder.setImageResource(R.id.iv_feel, R.drawable.feel1)
			holder.setText(R.id.tv_feel, "幸福")
		}

		//封面
		if (item.imageBean != null) {
			holder.setImageResource(R.id.iv_image, item.imageBean!!.iconId)
		} else {
			holder.setImageResource(R.id.iv_image, R.drawable.image1)
		}


	}
}
