/*
 * The call's own result passes through unchanged. Only Exception subclasses are caught, so Errors
 * such as OutOfMemoryError still propagate.
 */
package com.xd.clear.moment.util

import com.xd.clear.moment.bean.base.SJQResulthData

/**
 * 执行接口请求, 抛出的异常转成 SJQResulthData.Error
 */
suspend fun <T : Any> safeApiCall(call: suspend () -> SJQResulthData<T>): SJQResulthData<T> {
    return try {
        call()
    } catch (e: Exception) {
        SJQResulthData.Error(e)
    }
}
