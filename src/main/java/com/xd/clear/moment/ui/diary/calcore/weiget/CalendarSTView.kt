/*
 * Draws one month as rows of TextView cells and keeps one chosen day. Callers set the start month
 * and the chosen day with setInitDate and setSingleDate, then must call init; nothing is drawn
 * before that, and init falls back to the current month. lastMonth and nextMonth move year and
 * month through a single month index, rebuild the grid and then tell the pager listener. A tap on
 * a day stores it as the chosen date, rebuilds the whole grid so the highlight moves, and then
 * tells the choose listener.
 */
package com.xd.clear.moment.ui.diary.calcore.weiget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.xd.clear.moment.ui.diary.calcore.bean.DateSTBean
import com.xd.clear.moment.ui.diary.calcore.listener.OnPagerSTChangeListener
import com.xd.clear.moment.ui.diary.calcore.listener.OnSingleSTChooseListener
import com.xd.clear.moment.ui.diary.calcore.utils.CalendarSTUtil
import java.util.Calendar

/**
 * Month grid (Sunday first) with one chosen day: a row of weekday names, then one row per week.
 */
class CalendarSTView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /**
     * Stays 0 until setInitDate or init sets it, and init reads 0 as "no month set".
     */
    private var year = 0
    private var month = 0
    /**
     * Stays null until a day is chosen, and then no cell is highlighted, because contentEquals of
     * null with an array is false.
     */
    private var singleDate: IntArray? = null
    private var singleChooseListener: OnSingleSTChooseListener? = null
    private var pagerChangeListener: OnPagerSTChangeListener? = null

    init {
        orientation = VERTICAL
    }

    /**
     * The month shown first, as "year.month".
     */
    fun setInitDate(date: String): CalendarSTView {
        // Only the first two parts are used, so "2024.5" gives year 2024 and month 5. A part that
        // is not a number makes parse throw NumberFormatException.
        val ym = parse(date)
        year = ym[0]
        month = ym[1]
        return this
    }

    /**
     * The chosen day, as "year.month.day".
     */
    fun setSingleDate(date: String): CalendarSTView {
        singleDate = parse(date)
        return this
    }

    fun init() {
        if (year == 0) {
            val today = CalendarSTUtil.getCurrentDate()
            year = today[0]
            month = today[1]
        }
        refreshDay()
    }

    fun lastMonth() {
        turnMonth(-1)
    }

    fun nextMonth() {
        turnMonth(1)
    }

    fun setOnSingleChooseListener(listener: OnSingleSTChooseListener) {
        singleChooseListener = listener
    }

    fun setOnPagerChangeListener(listener: OnPagerSTChangeListener) {
        pagerChangeListener = listener
    }

    private fun turnMonth(step: Int) {
        // Months are kept as one index, year * 12 + month - 1, so the year carry needs no branch.
        // For December 2024, 24299 + 1 = 24300, which gives year 2025 and month 1. For January
        // 2025, 24300 - 1 gives year 2024 and month 12.
        val position = year * 12 + month - 1 + step
        year = position / 12
        month = position % 12 + 1
        refreshDay()
        pagerChangeListener?.onPagerChanged(position, intArrayOf(year, month, 1))
    }

    /**
     * Builds the day cells of the shown month again.
     */
    fun refreshDay() {
        // Each refresh drops the old rows and builds the header and the weeks again, so repeated
        // calls never stack grids.
        removeAllViews()
        val header = newRow()
        for (name in WEEK) {
            header.addView(newCell(name, Color.parseColor("#FF9E9EA6")))
        }
        val first = Calendar.getInstance()
        // Calendar counts months from 0, hence month - 1.
        first.set(year, month - 1, 1)
        // DAY_OF_WEEK is 1 for Sunday, so blank is the number of empty cells before day 1 in a
        // Sunday-first row.
        val blank = first.get(Calendar.DAY_OF_WEEK) - 1
        val days = first.getActualMaximum(Calendar.DAY_OF_MONTH)
        var row = header
        // Rounds blank + days up to whole weeks. May 2024 starts on a Wednesday, so blank is 3, 3
        // + 31 = 34, and (34 + 6) / 7 * 7 = 35 cells, which is five rows.
        for (i in 0 until (blank + days + 6) / 7 * 7) {
            // Every seventh cell starts a new row. row starts as the header only to give the var a
            // value, and it is replaced at i = 0.
            if (i % 7 == 0) {
                row = newRow()
            }
            val day = i - blank + 1
            // Cells before day 1 and after the last day are empty placeholders, so each day stays
            // in its weekday column.
            if (day < 1 || day > days) {
                row.addView(newCell("", Color.TRANSPARENT))
                continue
            }
            val chosen = singleDate.contentEquals(intArrayOf(year, month, day))
            val cell = newCell(day.toString(), if (chosen) Color.WHITE else Color.parseColor("#FF3C3C43"))
            if (chosen) {
                cell.background = GradientDrawable().apply {
                    cornerRadius = dp(20).toFloat()
                    setColor(Color.parseColor("#FF2F7BF6"))
                }
            }
            cell.setOnClickListener {
                // year and month are read when the tap happens. Any change to them rebuilds every
                // cell, so they still match the shown month.
                val date = intArrayOf(year, month, day)
                singleDate = date
                // The view passed to the listener is the tapped cell, which refreshDay has already
                // removed from the grid.
                refreshDay()
                singleChooseListener?.onSingleChoose(it, DateSTBean(date))
            }
            row.addView(cell)
        }
    }

    private fun newRow(): LinearLayout {
        val row = LinearLayout(context)
        row.orientation = HORIZONTAL
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, dp(44)))
        return row
    }

    private fun newCell(text: String, color: Int): TextView {
        val cell = TextView(context)
        cell.text = text
        cell.gravity = Gravity.CENTER
        cell.setTextColor(color)
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        // Width 0 with weight 1 gives the seven cells of a row equal widths.
        cell.layoutParams = LayoutParams(0, dp(40), 1f).apply { gravity = Gravity.CENTER_VERTICAL }
        return cell
    }

    /**
     * At density 2.0, 44 dp becomes 88 px; toInt drops any fraction.
     */
    private fun dp(value: Int) = (value * resources.displayMetrics.density).toInt()

    private fun parse(date: String) = date.split(".").map { it.trim().toInt() }.toIntArray()

    companion object {
        // Weekday headers in Sunday-first order, matching how blank is counted.
        private val WEEK = arrayOf("日", "一", "二", "三", "四", "五", "六")
    }
}
