package com.xd.clear.moment.bean

/**
 * 配置项: configValue 是一段 JSON 字符串, status 为 1 时生效
 */
data class UpdateSJQBean(
    var configValue: String? = null,
    var status: Int? = null
)
