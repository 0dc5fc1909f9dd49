package com.xd.clear.moment.ui.wb

import android.content.Context
import android.content.Intent
import com.xd.clear.moment.util.MmkvSJQUtil

/**
 * Opens the agreement pages: the URL is the one stored under the given key (see
 * SplashActivityZs.getAgreementList), shown in SJQH5Activity.
 */
object WebSJQHelper {

    /**
     * type tells where the page is opened from (1: the agreement dialog); every type opens the
     * same web screen.
     */
    fun showWeb(context: Context, key: String, title: String, type: Int = 0) {
        val intent = Intent(context, SJQH5Activity::class.java)
        // The URL is read from MMKV on each call, so the latest stored value is used; a key never
        // set gives a null url.
        intent.putExtra("url", MmkvSJQUtil.getString(key))
        intent.putExtra("title", title)
        context.startActivity(intent)
    }

    interface WebLoadCallBack
}
