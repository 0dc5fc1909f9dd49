/*
 * Builds one cookie persistor backed by shared preferences on the application context, and a
 * persistent jar that pairs an in-memory SetCookieCache with that same persistor.
 */
package app.theme

import com.franmontiel.persistentcookiejar.PersistentCookieJar
import com.franmontiel.persistentcookiejar.cache.SetCookieCache
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor
import com.xd.clear.moment.app.MySJQApplication

object CookieManager {
    private val cookiePersistor: SharedPrefsCookiePersistor =
        SharedPrefsCookiePersistor(MySJQApplication.CONTEXT)
    fun getCookiePersistor(): SharedPrefsCookiePersistor = cookiePersistor
    /**
     * This is declared after cookiePersistor, so that field is already initialised when the jar is
     * built.
     */
    val cookieJar: PersistentCookieJar =
        PersistentCookieJar(SetCookieCache(), cookiePersistor)
}
