package com.xd.clear.moment.bean

/**
 * One line of the everyday-smile list.
 */
class SmileBean {
	/**
	 * Starts empty, but null may still be assigned.
	 */
	var content: String? = ""
}
