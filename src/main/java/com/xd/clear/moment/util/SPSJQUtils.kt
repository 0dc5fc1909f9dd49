/*
 * Thin wrapper over one private SharedPreferences file, opened through the application context.
 * Each getInstance call makes a new wrapper, but the platform hands back the same preferences
 * object for the same name. Writes use apply, so they are stored in the background without
 * blocking the caller.
 */
package com.xd.clear.moment.util

import android.content.Context
import android.content.SharedPreferences
import com.xd.clear.moment.app.MySJQApplication

/**
 * One SharedPreferences file, by name.
 */
class SPSJQUtils private constructor(private val sp: SharedPreferences) {

    fun put(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).apply()
    }

    fun put(key: String, value: Long) {
        sp.edit().putLong(key, value).apply()
    }

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = sp.getBoolean(key, defaultValue)

    /**
     * A missing key reads as -1 unless the caller passes another default.
     */
    fun getLong(key: String, defaultValue: Long = -1L): Long = sp.getLong(key, defaultValue)

    companion object {
        @JvmStatic
        fun getInstance(spName: String = "spUtils"): SPSJQUtils =
            SPSJQUtils(MySJQApplication.CONTEXT.getSharedPreferences(spName, Context.MODE_PRIVATE))
    }
}
