/*
 * Copies every commonParams entry onto each request as a header, replacing any header with the
 * same name, then passes the request on.
 */
package com.xd.clear.moment.api

import okhttp3.Interceptor
import okhttp3.Response

/**
 * 公参拦截器: 把公共参数作为请求头加到每个请求上
 */
class HttpSJQCommonInterceptor(private val commonParams: MutableMap<String, Any>) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        for ((key, value) in commonParams) {
            builder.header(key, value.toString())
        }
        return chain.proceed(builder.build())
    }
}
