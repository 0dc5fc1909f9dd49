package com.xd.clear.moment.base.error

import android.util.Log

/**
 * App-wide uncaught-exception handler: logs the crash, then hands it on to the handler that was
 * installed before this one, so the process still ends the usual way.
 */
class AppErrorHandler : Thread.UncaughtExceptionHandler {

    /**
     * Read at construction: build this before installing it as default, or it would pass crashes
     * to itself.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? = Thread.getDefaultUncaughtExceptionHandler()

    override fun uncaughtException(thread: Thread, throwable: Throwable) {
        Log.e("AppErrorHandler", "uncaught exception in thread " + thread.name, throwable)
        defaultHandler?.uncaughtException(thread, throwable)
    }
}
