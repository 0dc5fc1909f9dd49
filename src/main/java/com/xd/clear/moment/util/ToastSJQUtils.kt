/*
 * Shows a short toast through the application context, so callers need no activity.
 */
package com.xd.clear.moment.util

import android.widget.Toast
import com.xd.clear.moment.app.MySJQApplication

object ToastSJQUtils {

    fun showShort(msg: String) {
        Toast.makeText(MySJQApplication.CONTEXT, msg, Toast.LENGTH_SHORT).show()
    }
}
