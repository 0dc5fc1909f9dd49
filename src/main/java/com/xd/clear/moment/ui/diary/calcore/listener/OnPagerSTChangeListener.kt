package com.xd.clear.moment.ui.diary.calcore.listener

/**
 * Told by CalendarSTView after lastMonth or nextMonth has redrawn the grid.
 */
interface OnPagerSTChangeListener {
    /**
     * Another month is shown: position is year * 12 + month - 1, date is [year, month, 1].
     */
    fun onPagerChanged(position: Int, date: IntArray)
}
