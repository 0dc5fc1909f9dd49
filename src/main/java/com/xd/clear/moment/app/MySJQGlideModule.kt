/*
 * Sets app-wide Glide defaults. applyOptions chooses a decode format from the device's low-RAM
 * flag. The extension applies that format, turns off hardware bitmaps and installs the options as
 * the builder's default. Manifest parsing is disabled.
 */
package com.xd.clear.moment.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context

import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions

@GlideModule
class MySJQGlideModule : AppGlideModule() {

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Low-RAM devices decode as RGB_565, others as ARGB_8888
        val decodeFormat =
            if (activityManager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888
        // For example, a low-RAM device gets PREFER_RGB_565, which uses 2 bytes per pixel instead
        // of 4.
        requestOptions.applyAsDefault(decodeFormat, builder)
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.applyAsDefault(
        format: DecodeFormat,
        builder: GlideBuilder
    ) {
        // These calls change the receiver in place, so their return values are ignored. The
        // receiver is then installed as the default.
        this.format(format)
        disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }

    override fun isManifestParsingEnabled(): Boolean {
        // false stops Glide from scanning the manifest for older GlideModule entries.
        return false
    }

}
