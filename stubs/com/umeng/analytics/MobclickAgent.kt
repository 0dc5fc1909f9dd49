// Plain stand-in for Umeng's analytics agent (com.umeng.umsdk:analytics): the served jar's bytecode
// fails the JVM's verifier, and the analytics service can't be had here. Events are dropped.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    enum class PageMode { AUTO, MANUAL }

    @JvmStatic
    fun setPageCollectionMode(mode: PageMode) {
    }

    @JvmStatic
    fun onEvent(context: Context?, eventId: String?) {
    }
}
