/*
 * Shows an about screen: a back button that closes it, a fixed title, and the app's version name
 * prefixed with V.
 */
package com.xd.clear.moment.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.AppSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil

class AboutSJQUsActivity : BaseSJQActivity() {
    override fun setLayoutId(): Int {
        return R.layout.about_us_activity
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        // Pads the top bar so it clears the status bar before the title and version text are
        // filled in.
        StatusBarSJQUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarSJQUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).setText("关于我们")
        // For example, a version name of 1.2.0 displays as V1.2.0.
        findViewById<TextView>(R.id.tv_version).setText("V${AppSJQUtils.getAppVersionName()}")
    }
}
