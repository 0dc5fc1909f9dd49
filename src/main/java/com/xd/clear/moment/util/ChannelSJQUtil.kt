package com.xd.clear.moment.util

import android.content.Context
import android.content.pm.PackageManager

object ChannelSJQUtil {

    /**
     * 安装渠道: the manifest's UMENG_CHANNEL meta-data, or "official" when there is none.
     */
    fun getChannel(context: Context): String {
        // Without GET_META_DATA, metaData is null and every install would read as "official".
        val appInfo = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return appInfo.metaData?.getString("UMENG_CHANNEL") ?: "official"
    }
}
