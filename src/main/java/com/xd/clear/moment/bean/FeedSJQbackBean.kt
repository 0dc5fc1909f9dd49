package com.xd.clear.moment.bean

/**
 * 意见反馈请求体
 */
data class FeedSJQbackBean(
    var content: String = ""
)
