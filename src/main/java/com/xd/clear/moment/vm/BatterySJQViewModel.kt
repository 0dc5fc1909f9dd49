/*
 * Tracks battery and power-connection state for observers: an inner receiver, registered on the
 * Application in init, turns broadcast intents into LiveData posts. A battery-changed broadcast
 * fills a change event, stores the computed percent, and posts a connect event whose flag comes
 * from the charging status. A power-connected broadcast posts a connect event that reuses the last
 * stored percent, and a disconnect posts a disconnected event and a false charging state. The
 * receiver stays registered until onCleared unregisters it, and postValue hands each value to
 * observers later on the main thread.
 */
package com.xd.clear.moment.vm

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.BatteryManager
import android.util.Log

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import com.xd.clear.moment.bean.BatterySJQChangeEvent
import com.xd.clear.moment.bean.BatterySJQConnectEvent

import java.text.DecimalFormat

/**
 * 电池信息
 */
class BatterySJQViewModel(private val mApp: Application) : AndroidViewModel(mApp) {

    /**
     * The same instance is registered and later unregistered, so it must remain the same object.
     */
    private val receiver: BatteryBroadcastReceiver = BatteryBroadcastReceiver()
    val changeEvent = MutableLiveData<BatterySJQChangeEvent>()
    val connectEvent = MutableLiveData<BatterySJQConnectEvent>()
    /**
     * Set to true when power connects and false when it disconnects. Battery-changed broadcasts
     * never set it.
     */
    val chargingState = MutableLiveData<Boolean>()

    /**
     * Holds the last percent computed from a battery-changed broadcast. Power-connected events
     * read it, so it stays 0 until the first such broadcast arrives.
     */
    private var levelPercent = 0

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registering here normally delivers the
     * current battery state straight away.
     */
    init {
        registerReceiver(mApp)
    }

    private fun registerReceiver(application: Application) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED)
        intentFilter.addAction(Intent.ACTION_BATTERY_LOW)
        intentFilter.addAction(Intent.ACTION_BATTERY_OKAY)
        intentFilter.addAction(Intent.ACTION_POWER_CONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED)
        intentFilter.addAction(Intent.ACTION_POWER_USAGE_SUMMARY)
        application.registerReceiver(receiver, intentFilter)
    }

    override fun onCleared() {
        super.onCleared()
        // Any exception from unregistering, for instance when the receiver is not registered, is
        // swallowed so that onCleared still completes.
        try {
            mApp.unregisterReceiver(receiver)
        } catch (e: Exception) {
        }
    }

    inner class BatteryBroadcastReceiver : BroadcastReceiver() {

        /**
         * Each branch reads its values from the intent's extras, so a missing extra takes the
         * default given in that call.
         */
        override fun onReceive(context: Context, intent: Intent) {
            //通过intent获取action
            when (intent.action) {
                Intent.ACTION_BATTERY_LOW -> {
                    //打印log
                    Log.d("BatteryState", "ACTION_BATTERY_LOW")
                }

                Intent.ACTION_BATTERY_OKAY -> {
                    Log.d("BatteryState", "ACTION_BATTERY_OKAY")
                }

                Intent.ACTION_POWER_CONNECTED -> {
                    Log.d("BatteryState", "ACTION_POWER_CONNECTED")
                    // A missing extra falls back to BATTERY_PLUGGED_AC instead of 0.
                    val plugState = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                    // The plug type is only logged here, and the raw plugState is what gets sent
                    // as connectType.
                    when (plugState) {
                        BatteryManager.BATTERY_PLUGGED_AC -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_AC")
                        }

                        BatteryManager.BATTERY_PLUGGED_WIRELESS -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_WIRELESS")
                        }

                        BatteryManager.BATTERY_PLUGGED_USB -> {
                            Log.d("BatteryState", "充电方式=BATTERY_PLUGGED_USB")
                        }
                    }

                    val currentHealth =
                        intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    // The temperature extra is in tenths of a degree, and integer division drops
                    // the fraction, so 315 becomes 31.
                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0) / 10
                    var currTem = ""
                    currTem += temperature.toString()
                    // The percent comes from the last battery-changed broadcast, not from this
                    // intent.
                    connectEvent.postValue(BatterySJQConnectEvent().apply {
                        connected = true
                        connectType = plugState
                        percent = levelPercent
                        batteryHealth = currentHealth
                        batteryTem = currTem
                    })
                    chargingState.postValue(true);
                }

                Intent.ACTION_POWER_DISCONNECTED -> {
                    //打印log
                    Log.d("BatteryState", "ACTION_POWER_DISCONNECTED")
                    // Only the connected flag is given here, so percent, health and temperature
                    // are not filled in from this intent.
                    connectEvent.postValue(BatterySJQConnectEvent(false))
                    chargingState.postValue(false)
                }

                Intent.ACTION_POWER_USAGE_SUMMARY -> {
                    //打印log
                    Log.d("BatteryState", "ACTION_POWER_USAGE_SUMMARY")
                }

                Intent.ACTION_BATTERY_CHANGED -> {

                    val change = BatterySJQChangeEvent()
                    val voltage: Int = (intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 0))
                    val df = DecimalFormat("#0.0")
                    // The voltage extra is in millivolts and is shown with one decimal, so 4012
                    // gives "4.0V" and a missing extra gives "0.0V".
                    change.batteryVoltage = df.format(voltage / 1000.toDouble()) + "V"

                    //工艺 技术
                    val technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY)
                    Log.d("BatteryState", "technology=$technology")

                    val temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0)
                    Log.d("BatteryState", "temperature=$temperature")

                    var currTem = ""
                    // Whole degrees as text, so 287 tenths gives "28".
                    currTem += (temperature / 10).toString()

                    change.batteryTem = currTem

                    val status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN)
                    change.status = status
                    Log.d("BatteryState", "status=$status")

                    //电池电量变化
                    val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0)
                    Log.d("BatteryState", "level=$level")
                    val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 0)
                    Log.d("BatteryState", "scale=$scale")
                    // Level divided by scale, times 100, then truncated: 45 of 100 gives 45 and 7
                    // of 9 gives 77. If scale is missing (0), the float division gives NaN or
                    // Infinity, and toInt turns these into 0 or Int.MAX_VALUE.
                    val levelPercent: Int = (level.toFloat() / scale * 100).toInt()
                    // The local variable of the same name shadows the field, so the outer class
                    // must be named explicitly to store the value.
                    this@BatterySJQViewModel.levelPercent = levelPercent
                    Log.d("BatteryState", "levelPercent=$levelPercent%")

                    change.percent = levelPercent
                    change.batteryPercent = "$levelPercent%"

                    val health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_UNKNOWN)
                    change.batteryHealth = health
                    // This switch only logs. The raw health value is sent unchanged in both
                    // events.
                    when (health) {
                        BatteryManager.BATTERY_HEALTH_COLD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_COLD")
                        }

                        BatteryManager.BATTERY_HEALTH_DEAD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_DEAD")
                        }

                        BatteryManager.BATTERY_HEALTH_GOOD -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_GOOD")
                        }

                        BatteryManager.BATTERY_HEALTH_OVERHEAT -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_OVERHEAT")
                        }

                        BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_OVER_VOLTAGE")
                        }

                        BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE -> {
                            Log.d("BatteryState", "BATTERY_HEALTH_UNSPECIFIED_FAILURE")
                        }
                    }
                    // The change event is posted before the connect event that is built from the
                    // same intent.
                    changeEvent.postValue(change)

                    connectEvent.postValue(BatterySJQConnectEvent().apply {
                        // Only CHARGING or FULL count as connected. Any other status, including
                        // not-charging or unknown, gives false even if power is attached.
                        connected =
                            status == BatteryManager.BATTERY_STATUS_CHARGING ||
                                    status == BatteryManager.BATTERY_STATUS_FULL
                        // The type is fixed at BATTERY_PLUGGED_AC here rather than read from EXTRA_PLUGGED.
                        connectType = BatteryManager.BATTERY_PLUGGED_AC
                        percent = this@BatterySJQViewModel.levelPercent
                        batteryHealth = health
                        batteryTem = currTem
                    })

                }

                ConnectivityManager.CONNECTIVITY_ACTION -> {
                    Log.d("ConnectivityManager", "receiver")
                }

                else -> {
                }
            }
        }
    }
}
