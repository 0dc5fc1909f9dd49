// Stands in for SmartRefreshLayout v1's com.scwang.smartrefresh.layout.api.RefreshLayout (not served).
package com.scwang.smartrefresh.layout.api

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * Holds only the listener setter of the library's interface.
 */
interface RefreshLayout {
    fun setOnRefreshLoadMoreListener(listener: OnRefreshLoadMoreListener): RefreshLayout
}
