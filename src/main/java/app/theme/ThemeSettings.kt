/*
 * Reads the night-mode value and the theme style id from the default MMKV store, defaulting to 1
 * and AppTheme.
 */
package app.theme

import com.google.gson.Gson
import com.tencent.mmkv.MMKV
import com.xd.clear.moment.R

fun nightMode(): Int {
    return MMKV.defaultMMKV().getInt("key_night_mode", 1)
}

fun themeId(): Int {
    return MMKV.defaultMMKV().getInt(
        "theme", R.style.AppTheme


    )
}

private val gson by lazy {
    Gson()
}
