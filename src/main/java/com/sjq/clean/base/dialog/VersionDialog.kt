/*
 * A BaseDialog at 80% width with no animations that shows a new version. init fills in the version
 * name and notes, and the download button opens downloadUrl with an ACTION_VIEW intent. When
 * mustUpdate is true, the dialog can't be cancelled, the later button is hidden and downloading
 * leaves the dialog open.
 */
package com.sjq.clean.base.dialog

import android.animation.AnimatorSet
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import app.base.common.common.dialog.BaseDialog
import com.xd.clear.moment.R

/**
 * 新版本提示: 显示版本号和更新内容, "立即更新"用浏览器打开下载地址;
 * 强制更新时没有"以后再说", 也不能用返回键或点外面关掉
 */
class VersionDialog(
    private val activity: Activity,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(activity) {

    override fun getContentViewId(): Int = R.layout.dialog_version_sjq

    override fun setWidthScale(): Float = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null

    override fun init() {
        // With mustUpdate, back and outside taps do nothing, and neither button dismisses the
        // dialog.
        setCancelable(!mustUpdate)
        setCanceledOnTouchOutside(!mustUpdate)
        findViewById<TextView>(R.id.tv_version_name).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_version_body).text = versionBody
        findViewById<TextView>(R.id.tv_version_cancel).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.tv_version_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_version_download).setOnClickListener {
            activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl)))
            // On a forced update the dialog stays up after the browser opens, so it is still
            // showing when the user returns.
            if (!mustUpdate) {
                dismiss()
            }
        }
    }
}
