/*
 * Process-wide list of open activities. Screens add and remove themselves, and finishAllActivity
 * closes each listed activity that is not already finishing, then empties the list.
 */
package com.xd.clear.moment.util

import android.app.Activity

/**
 * The open activities, so that all of them can be closed at once.
 */
class ActivityUtil private constructor() {

    private val activities = ArrayList<Activity>()

    fun appendActivity(activity: Activity) {
        if (!activities.contains(activity)) {
            activities.add(activity)
        }
    }

    fun removeActivity(activity: Activity) {
        activities.remove(activity)
    }

    fun finishAllActivity() {
        // The loop runs over a copy, so it stays valid if finishing an activity leads to
        // removeActivity being called.
        activities.toList().forEach { if (!it.isFinishing) it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = ActivityUtil()

        @JvmStatic
        fun getInstance(): ActivityUtil = instance
    }
}
