package com.xd.clear.moment.ui.diary.calcore.listener

import android.view.View
import com.xd.clear.moment.ui.diary.calcore.bean.DateSTBean

/**
 * Called after the tapped day is stored and the grid is redrawn.
 */
interface OnSingleSTChooseListener {
    /**
     * A day was tapped; view is its cell.
     */
    fun onSingleChoose(view: View, bean: DateSTBean)
}
