/*
 * Screen where the user types feedback and sends it through FeedbackSJQViewModel. initView only
 * wires the back button. initData sets up the status bar and title, observes feedbackResult and
 * guards the commit button. Text that is empty after trimming is refused with a toast before any
 * request is made. Otherwise the content goes to getFeedback, and each emission of feedbackResult
 * shows a thank-you toast and closes the screen.
 */
package com.xd.clear.moment.ui.mine

import android.os.Bundle
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.clear.moment.R
import com.xd.clear.moment.bean.FeedSJQbackBean
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.util.ToastSJQUtils
import com.xd.clear.moment.vm.FeedbackSJQViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * 意见反馈: 填写内容后提交, 提交成功提示并关闭; 内容为空不提交
 */
class FeedbackSJQActivity : BaseSJQActivity() {

    private val feedbackSJQViewModel: FeedbackSJQViewModel by viewModel()

    override fun setLayoutId(): Int {
        return R.layout.activity_feedback_sjq
    }

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    override fun initData() {
        StatusBarSJQUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarSJQUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).setText("意见反馈")

        // feedbackResult 只在提交成功时更新
        feedbackSJQViewModel.feedbackResult.observe(this) {
            ToastSJQUtils.showShort("提交成功，感谢您的反馈")
            finish()
        }
        // doubleClick lets through at most one tap per 500 ms, so a quick double tap sends one
        // request rather than two.
        RxSJQUtils.doubleClick(findViewById(R.id.tv_commit), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                val content = findViewById<EditText>(R.id.et_feedback).text.toString().trim()
                if (content.isEmpty()) {
                    ToastSJQUtils.showShort("请输入反馈内容")
                    return
                }
                feedbackSJQViewModel.getFeedback(FeedSJQbackBean(content))
            }
        })
    }
}
