// Stands in for PersistentCookieJar's com.franmontiel.persistentcookiejar.cache.SetCookieCache (not
// served): the cookies in memory, where a new cookie replaces the one of the same name, domain and path.
package com.franmontiel.persistentcookiejar.cache

import okhttp3.Cookie

class SetCookieCache : Iterable<Cookie> {

    private val cookies = LinkedHashMap<String, Cookie>()

    private fun Cookie.identity() = "${secure}|${hostOnly}|${domain}|${path}|${name}"

    fun addAll(newCookies: Collection<Cookie>) {
        newCookies.forEach { cookies[it.identity()] = it }
    }

    fun removeAll(oldCookies: Collection<Cookie>) {
        oldCookies.forEach { cookies.remove(it.identity()) }
    }

    /**
     * Unlike the library, removing through this iterator leaves the cache.
     */
    override fun iterator(): Iterator<Cookie> = cookies.values.toList().iterator()
}
