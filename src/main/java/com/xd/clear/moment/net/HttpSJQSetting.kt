/*
 * Returns CookieManager.cookieJar for the HTTP client to keep its cookies in.
 */
package com.xd.clear.moment.net

import app.theme.CookieManager
import okhttp3.CookieJar

/**
 * 网络设置: 请求使用的持久化 Cookie
 */
object HttpSJQSetting {
    fun create(): CookieJar = CookieManager.cookieJar
}
