// Plain stand-in for Umeng's analytics SDK set-up (com.umeng.umsdk:common): the served jar's
// bytecode fails the JVM's verifier, and the analytics service can't be had here. It only keeps
// whether the SDK was pre-initialised and initialised, and with which app key and channel.
package com.umeng.commonsdk

import android.content.Context

object UMConfigure {
    const val DEVICE_TYPE_PHONE = 1
    const val DEVICE_TYPE_BOX = 2

    var appKey: String? = null
        private set
    var channel: String? = null
        private set
    var isInit = false
        private set

    @JvmStatic
    fun preInit(context: Context, appKey: String?, channel: String?) {
        this.appKey = appKey
        this.channel = channel
    }

    @JvmStatic
    fun init(context: Context, appKey: String?, channel: String?, deviceType: Int, pushSecret: String?) {
        preInit(context, appKey, channel)
        isInit = true
    }

    @JvmStatic
    fun setProcessEvent(enable: Boolean) {
    }
}
