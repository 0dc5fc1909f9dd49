/*
 * Holds the host constants and chooses a base URL by host type. NEW_URL gives the debug or release
 * app host depending on IS_DEBUG.
 */
package com.xd.clear.moment.api

/**
 * 接口域名定义
 */

const val IS_DEBUG = false

const val NEW_URL = 2

const val TODAY_HISTORY_URL = 3

const val BaseJiSuUrl = "https://api.jisuapi.com/"

//baseurl
const val newUrl = "http://app-api.sample.example/"

//baseurl
const val debugUrl = "http://t-app-api.sample.example/"

const val THEME = "sample"

fun getHost(hostType: Int): String {
    // Any other hostType leaves host unassigned, so reading it throws.
    lateinit var host: String
    when (hostType) {
        NEW_URL -> host = if (IS_DEBUG) debugUrl else newUrl
        TODAY_HISTORY_URL -> host = BaseJiSuUrl
    }
    return host
}
