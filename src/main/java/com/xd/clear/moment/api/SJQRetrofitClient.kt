/*
 * Concrete client for one host type. service is created on first access, and handleBuilder
 * installs the cookie jar from HttpSJQSetting.create().
 */
package com.xd.clear.moment.api

import com.xd.clear.moment.net.HttpSJQSetting
import okhttp3.OkHttpClient

/**
 * 自己的retrofit配置
 */
class SJQRetrofitClient(hostType: Int):BaseSJQRetrofitClient() {

    val service: ApiSJQService by lazy {
        getService(ApiSJQService::class.java, hostType)
    }

    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(HttpSJQSetting.create())
    }

}
