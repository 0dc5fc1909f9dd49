package com.xd.clear.moment.ui.diary

/**
 * Weather choice: an icon resource and its label.
 */
class WeatherSJQBean {

	var iconId = 0

	var name: String? = ""

	/**
	 * Leaves iconId 0 and name empty.
	 */
	constructor()

	constructor(iconId: Int, name: String?) {
		this.iconId = iconId
		this.name = name
	}
}
