/*
 * Wraps a server reply. apiData returns data only when code is 200 and otherwise throws
 * ApiSJQException.
 */
package com.xd.clear.moment.api

/**
 * 公用返回数据结构封装-泛型传入对应的Bean实体
 */
data class ApiSJQResult<T>(
    val code: Int,
    val message: String,
    var data: T?
) {
    fun apiData(): T? {
        if (code != 200) {
            throw ApiSJQException(code, message)
        }
        return data
    }
}
