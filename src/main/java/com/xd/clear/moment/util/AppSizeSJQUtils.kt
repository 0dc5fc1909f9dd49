/*
 * Compares dot-separated version strings one number at a time.
 */
package com.xd.clear.moment.util

/**
 * 版本号比较
 */
object AppSizeSJQUtils {

    /**
     * 服务端版本比当前版本新时返回 true; 按点分段逐段比较数字, 缺的段按 0 算
     */
    fun isNewerVersion(current: String, server: String): Boolean {
        val currentParts = current.split(".")
        val serverParts = server.split(".")
        for (i in 0 until maxOf(currentParts.size, serverParts.size)) {
            // A part that is not a number also counts as 0. For "1.2" against server "1.2.1": 1 =
            // 1, 2 = 2, then 0 < 1, so the result is true. Equal versions fall through to false.
            val c = currentParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val s = serverParts.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (s != c) {
                return s > c
            }
        }
        return false
    }
}
