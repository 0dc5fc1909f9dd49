// Stands in for SmartRefreshLayout v1's com.scwang.smartrefresh.layout.SmartRefreshLayout (not served):
// a layout around one content view that calls onRefresh when the content, already at its top, is
// pulled down, and onLoadMore when, already at its bottom, it is pushed up. It draws no header.
package com.scwang.smartrefresh.layout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class SmartRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), RefreshLayout {

    private var listener: OnRefreshLoadMoreListener? = null
    private val triggerDistance = 60 * resources.displayMetrics.density
    private var downY = 0f
    private var fired = false

    override fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener): RefreshLayout {
        this.listener = listener
        return this
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                fired = false
            }
            // One call per gesture and no refreshing state; the library ignores new pulls until
            // finishRefresh().
            MotionEvent.ACTION_MOVE -> if (!fired) {
                val content = getChildAt(0)
                val dy = ev.y - downY
                if (dy > triggerDistance && content?.canScrollVertically(-1) == false) {
                    fired = true
                    listener?.onRefresh(this)
                } else if (dy < -triggerDistance && content?.canScrollVertically(1) == false) {
                    fired = true
                    listener?.onLoadMore(this)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
