/*
 * One cover image option, identified only by its drawable id; defaults to 0.
 */
package com.xd.clear.moment.ui.diary

class ImageSJQBean {

	var iconId = 0

	constructor()

	constructor(iconId: Int) {
		this.iconId = iconId
	}
}
