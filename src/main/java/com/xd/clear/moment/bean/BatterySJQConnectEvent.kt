package com.xd.clear.moment.bean

/**
 * Charger state: whether power is connected, the plug type, and the battery's last percent,
 * health and temperature.
 */
class BatterySJQConnectEvent(var connected: Boolean = false) {
	/**
	 * Apart from connected, fields start at 0 or empty until set.
	 */
	var connectType = 0
	var percent = 0
	var batteryHealth = 0
	var batteryTem: String = ""
}
