package com.xd.clear.moment.api

/**
 * 自定义异常，接口返回错说时的异常
 */
class ApiSJQException(var code: Int,override var message: String): RuntimeException()
