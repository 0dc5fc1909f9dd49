package com.xd.clear.moment.bean

/**
 * One ACTION_BATTERY_CHANGED reading: voltage and temperature as shown, status, percent and health.
 */
class BatterySJQChangeEvent {
	/**
	 * Texts start empty and numbers 0 until a reading fills them.
	 */
	var batteryVoltage: String = ""
	var batteryTem: String = ""
	var status = 0
	var percent = 0
	var batteryPercent: String = ""
	var batteryHealth = 0
}
