/*
 * Wraps an outcome as one of three cases: a success with optional data, a caught exception, or a
 * bare message. toString prints the message case without any label.
 */
package com.xd.clear.moment.bean.base

sealed class SJQResulthData<out T : Any> {

    data class Success<out T : Any>(val data: T? = null) : SJQResulthData<T>()
    data class Error(val exception: Exception) : SJQResulthData<Nothing>()
    data class ErrorMessage(val message: String) : SJQResulthData<Nothing>()

    override fun toString(): String {
        return when (this) {
            is Success<*> -> "Success[data=$data]"
            is Error -> "Error[exception=$exception]"
            is ErrorMessage -> message
        }
    }
}
