/*
 * Robolectric test that sends battery broadcasts to the app and checks the events exposed by the
 * BatterySJQViewModel taken from the global Koin context. Each send also runs the main looper
 * forward, so the receivers have run before the asserts read the view model's values. One test
 * follows a full charge, plug and unplug sequence; the other checks that a zero scale still
 * produces events.
 */
package com.xd.clear.moment

import android.content.Intent
import android.os.BatteryManager.*
import com.xd.clear.moment.vm.BatterySJQViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.RuntimeEnvironment

/** Battery broadcasts become the view model's change and connect events. */
class BatteryStateTest : AppTestSupport() {

    private fun send(intent: Intent) {
        RuntimeEnvironment.getApplication().sendBroadcast(intent)
        // Broadcasts are delivered on the main looper, so it must be advanced before the results
        // can be read.
        advance(10)
    }

    /**
     * The voltage 3850 is expected back as "3.9V" and the temperature 315 as "31", and the health
     * value passes through unchanged.
     */
    private fun changed(level: Int, scale: Int, status: Int) = Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(EXTRA_LEVEL, level).putExtra(EXTRA_SCALE, scale).putExtra(EXTRA_STATUS, status)
        .putExtra(EXTRA_VOLTAGE, 3850).putExtra(EXTRA_TEMPERATURE, 315).putExtra(EXTRA_HEALTH, BATTERY_HEALTH_GOOD)

    @Test
    fun broadcastsBecomeChangeAndConnectEvents() {
        val vm = GlobalContext.get().get<BatterySJQViewModel>()
        // Level 45 of scale 50 is expected as 90 percent, and the charging status alone makes
        // connectEvent report connected.
        send(changed(45, 50, BATTERY_STATUS_CHARGING))
        val change = vm.changeEvent.value!!
        assertEquals(listOf(90, "90%", "3.9V", "31", BATTERY_HEALTH_GOOD),
            listOf(change.percent, change.batteryPercent, change.batteryVoltage, change.batteryTem, change.batteryHealth))
        assertTrue(vm.connectEvent.value!!.connected)

        // The USB plug type and temperature 300 are expected back as connectType and "30".
        send(Intent(Intent.ACTION_POWER_CONNECTED).putExtra(EXTRA_PLUGGED, BATTERY_PLUGGED_USB).putExtra(EXTRA_TEMPERATURE, 300))
        val plugged = vm.connectEvent.value!!
        // The level comes from the last ACTION_BATTERY_CHANGED.
        assertEquals(listOf(true, BATTERY_PLUGGED_USB, 90, "30"), listOf(plugged.connected, plugged.connectType, plugged.percent, plugged.batteryTem))
        assertEquals(true, vm.chargingState.value)

        send(Intent(Intent.ACTION_POWER_DISCONNECTED))
        assertFalse(vm.connectEvent.value!!.connected)
        assertEquals(false, vm.chargingState.value)
    }

    @Test
    fun scaleOfZeroStillReportsTheState() {
        val vm = GlobalContext.get().get<BatterySJQViewModel>()
        // A scale of 0 must not stop the event: the percent reads "0%" and the voltage and
        // discharging state still come through.
        send(changed(0, 0, BATTERY_STATUS_DISCHARGING))
        assertEquals("0%", vm.changeEvent.value!!.batteryPercent)
        assertEquals("3.9V", vm.changeEvent.value!!.batteryVoltage)
        assertFalse(vm.connectEvent.value!!.connected)
    }
}
