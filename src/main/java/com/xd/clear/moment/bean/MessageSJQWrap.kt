package com.xd.clear.moment.bean

/**
 * A message posted on EventBus, such as "notifi" or "show".
 */
class MessageSJQWrap private constructor(val message: String) {

    companion object {
        /**
         * Builds a new wrapper on every call; nothing is cached.
         */
        fun getInstance(message: String): MessageSJQWrap = MessageSJQWrap(message)
    }
}
