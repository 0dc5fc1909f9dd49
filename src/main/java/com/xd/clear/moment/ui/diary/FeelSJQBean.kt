/*
 * One mood option: a drawable id and label. The empty constructor defaults to 0 and "".
 */
package com.xd.clear.moment.ui.diary

class FeelSJQBean {
	
	var iconId = 0

	var name: String? = ""

	
	constructor()

	constructor(iconId: Int,name :String?) {
		this.iconId = iconId
		this.name  =name
	}
}
