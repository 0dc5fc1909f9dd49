package com.xd.clear.moment.util

import com.tencent.mmkv.MMKV

/**
 * Values kept in the default MMKV; a key never set reads as 0 or null.
 */
object MmkvSJQUtil {

    fun set(key: String, value: Boolean) {
        // Every call goes to MMKV.defaultMMKV(), so MMKV must be initialised before first use.
        MMKV.defaultMMKV().encode(key, value)
    }

    fun set(key: String, value: Int) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun set(key: String, value: Long) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun set(key: String, value: String?) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getInt(key: String): Int = MMKV.defaultMMKV().decodeInt(key)

    fun getLong(key: String): Long = MMKV.defaultMMKV().decodeLong(key)

    /**
     * Null for a key never set; WebSJQHelper passes that on as the url.
     */
    fun getString(key: String): String? = MMKV.defaultMMKV().decodeString(key)
}
