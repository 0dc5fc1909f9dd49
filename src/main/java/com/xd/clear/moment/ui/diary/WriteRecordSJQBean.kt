package com.xd.clear.moment.ui.diary

/**
 * One diary: id, time as [year, month, day], title, content and the chosen weather, mood and
 * cover. Stored with Gson by DiarySJQUtils; a new diary keeps id 0 until it is first saved.
 */
class WriteRecordSJQBean(
	var id: Int = 0,
	var time: IntArray? = null,
	var title: String? = "",
	var content: String? = "",
	var weatherBean: WeatherSJQBean? = null,
	var feelBean: FeelSJQBean? = null,
	var imageBean: ImageSJQBean? = null
)
