package com.xd.clear.moment.ui.home

import io.reactivex.functions.Consumer

// the timer ticks need no handling
object StartTestConsumer : Consumer<Long> {
    /**
     * Ticks are ignored. All the work happens on completion.
     */
    override fun accept(t: Long?) {

    }
}
