// Stands in for PersistentCookieJar's com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
// (not served): keeps cookies in SharedPreferences, one entry per cookie, in Set-Cookie form.
package com.franmontiel.persistentcookiejar.persistence

import android.content.Context
import android.content.SharedPreferences
import okhttp3.Cookie
import okhttp3.HttpUrl

class SharedPrefsCookiePersistor(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("CookiePersistence", Context.MODE_PRIVATE)

    /** How many cookies are kept. */
    val cookieSize: Int
        get() = prefs.all.size

    private fun Cookie.key() = "${if (secure) "https" else "http"}://$domain$path|$name"

    // The key starts with scheme://domain, so the domain the cookie was set for parses it back.
    fun loadAll(): List<Cookie> = prefs.all.mapNotNull { (key, value) ->
        val host = key.substringAfter("://").substringBefore('/')
        Cookie.parse(HttpUrl.Builder().scheme("http").host(host).build(), value as String)
    }

    fun saveAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        // Stores Set-Cookie text, where the library stores a hex-encoded serialized cookie.
        cookies.forEach { editor.putString(it.key(), it.toString()) }
        editor.apply()
    }

    fun removeAll(cookies: Collection<Cookie>) {
        val editor = prefs.edit()
        cookies.forEach { editor.remove(it.key()) }
        editor.apply()
    }
}
