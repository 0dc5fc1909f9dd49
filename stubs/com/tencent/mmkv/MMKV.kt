// Stands in for MMKV (com.tencent:mmkv): the served library holds only Android-ABI native code, which
// can't load on a JVM. Each MMKV here keeps its values in one of the app's SharedPreferences files.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences
import java.io.File

class MMKV private constructor(private val prefs: SharedPreferences) : SharedPreferences by prefs {

    fun encode(key: String, value: Boolean): Boolean = put { putBoolean(key, value) }

    fun encode(key: String, value: Int): Boolean = put { putInt(key, value) }

    fun encode(key: String, value: Long): Boolean = put { putLong(key, value) }

    fun encode(key: String, value: String?): Boolean = put { putString(key, value) }

    fun decodeInt(key: String): Int = prefs.getInt(key, 0)

    fun decodeLong(key: String): Long = prefs.getLong(key, 0L)

    fun decodeString(key: String): String? = prefs.getString(key, null)

    // apply() makes the value readable at once and writes the file in the background.
    private fun put(block: SharedPreferences.Editor.() -> Unit): Boolean {
        prefs.edit().apply(block).apply()
        return true
    }

    companion object {
        private var appContext: Context? = null

        /** Returns the folder the values are kept in. */
        @JvmStatic
        fun initialize(context: Context): String {
            val app = context.applicationContext ?: context
            appContext = app
            // The library answers with its own root folder, files/mmkv by default, not
            // shared_prefs.
            return File(app.applicationInfo.dataDir, "shared_prefs").path
        }

        @JvmStatic
        fun defaultMMKV(): MMKV {
            val context = checkNotNull(appContext) { "You should Call MMKV.initialize() first." }
            return MMKV(context.getSharedPreferences("mmkv.default", Context.MODE_PRIVATE))
        }
    }
}
