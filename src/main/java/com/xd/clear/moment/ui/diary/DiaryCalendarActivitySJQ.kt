/*
 * Shows a month calendar with the diary entries saved for the picked day, and lets the user page
 * through months, pick a day, open an entry or add one. cDate holds the picked day, and
 * showAdapter reloads realList from DiarySJQUtils with only the entries whose time matches it
 * exactly. The adapter and the item click handler share realList, so a clicked position points
 * into the same list the rows were built from. The activity passes itself to WriteDiaryActivitySJQ
 * as the EditDiaryInterface, and edit then reloads the list and refreshes the calendar's days.
 */
package com.xd.clear.moment.ui.diary

import android.annotation.SuppressLint
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.ui.diary.calcore.bean.DateSTBean
import com.xd.clear.moment.ui.diary.calcore.listener.OnPagerSTChangeListener
import com.xd.clear.moment.ui.diary.calcore.listener.OnSingleSTChooseListener
import com.xd.clear.moment.ui.diary.calcore.utils.CalendarSTUtil
import com.xd.clear.moment.ui.diary.calcore.weiget.CalendarSTView
import com.xd.clear.moment.util.MmkvSJQUtil
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil

class DiaryCalendarActivitySJQ : BaseSJQActivity(), EditDiaryInterface {
    @SuppressLint("SetTextI18n")
    override fun initData() {
        findViewById<TextView>(R.id.tv_solar).text = cDate[0].toString() + "年" + cDate[1] + "月"
        // The calendar opens on cDate's month, passed as "year.month", with cDate's day
        // pre-selected as "year.month.day".
        findViewById<CalendarSTView>(R.id.calendarView).setInitDate(cDate[0].toString() + "." + cDate[1])
            .setSingleDate(cDate[0].toString() + "." + cDate[1] + "." + cDate[2]).init()
        showAdapter()
        findViewById<CalendarSTView>(R.id.calendarView).setOnSingleChooseListener(object : OnSingleSTChooseListener {
            override fun onSingleChoose(view: View, bean: DateSTBean) {
                // Only tapping a day changes cDate, and the list below then shows that day's
                // entries.
                cDate = bean.solar
                showAdapter()
            }
        })
        findViewById<CalendarSTView>(R.id.calendarView).setOnPagerChangeListener(object : OnPagerSTChangeListener {
            // Paging to another month only changes the header text and leaves cDate as it is, so
            // the list keeps showing the last picked day.
            override fun onPagerChanged(position: Int, date: IntArray) {
                Log.e("position", position.toString())
                findViewById<TextView>(R.id.tv_solar).text = date[0].toString() + "年" + date[1] + "月"
            }
        })
    }

    /**
     * 界面刷新
     */
    private fun showAdapter() {
        // contentEquals compares the arrays element by element, so an entry matches only when its
        // year, month and day all equal cDate.
        val list = DiarySJQUtils.getDiaryList().filter {
            it.time.contentEquals(cDate)
        }
        // Kept for the five-entry limit and for item clicks, which index into it.
        realList = list
        // An empty result only hides the list, so the adapter keeps its old rows out of sight.
        if (!list.isNullOrEmpty()) {
            findViewById<RecyclerView>(R.id.rcv_diary).visibility = View.VISIBLE
            // The cast works because filter builds an ArrayList, and the adapter gets the same
            // list object as realList, so their positions match.
            diaryListAdapter?.setNewInstance(realList as MutableList<WriteRecordSJQBean>)
        } else {
            findViewById<RecyclerView>(R.id.rcv_diary).visibility = View.GONE
        }

    }

    private var diaryListAdapter: DiaryListSJQAdapter? = null
    private var realList: List<WriteRecordSJQBean>? = null

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        val paddingView = findViewById<RelativeLayout>(R.id.rl_calendar_top)
        StatusBarSJQUtil.setPaddingSmart(this, paddingView)
        StatusBarSJQUtil.darkMode(this, true)
        MmkvSJQUtil.set("isFirst", true)
        MmkvSJQUtil.set("isFirst4", true)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
        RxSJQUtils.doubleClick(findViewById<ImageView>(R.id.iv_left), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                findViewById<CalendarSTView>(R.id.calendarView).lastMonth()
            }
        })
        RxSJQUtils.doubleClick(findViewById<ImageView>(R.id.iv_right), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                findViewById<CalendarSTView>(R.id.calendarView).nextMonth()
            }
        })
        RxSJQUtils.doubleClick(findViewById<ImageView>(R.id.iv_add), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                // Allows at most five entries per day. realList is null only before showAdapter
                // first runs, and in that case the check lets the write go ahead.
                if (realList != null && realList!!.size >= 5) {
                    Toast.makeText(this@DiaryCalendarActivitySJQ, "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT)
                        .show()
                    return
                }
                WriteDiaryActivitySJQ.actionStart(
                    this@DiaryCalendarActivitySJQ,
                    WriteRecordSJQBean(time = cDate),
                    this@DiaryCalendarActivitySJQ
                )
            }
        })
        // Lays the rows out vertically with scrolling turned off, so the list does not scroll by
        // itself.
        val linearLayoutManager = object : LinearLayoutManager(this, RecyclerView.VERTICAL, false) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        findViewById<RecyclerView>(R.id.rcv_diary).layoutManager = linearLayoutManager
        diaryListAdapter = DiaryListSJQAdapter()
        findViewById<RecyclerView>(R.id.rcv_diary).adapter = diaryListAdapter
        // position indexes realList, the list last given to the adapter, and passing this activity
        // as the EditDiaryInterface lets the editor call edit.
        diaryListAdapter?.setOnItemClickListener { adapter, view, position ->
            WriteDiaryActivitySJQ.actionStart(
                this@DiaryCalendarActivitySJQ,
                realList!![position],
                this@DiaryCalendarActivitySJQ
            )
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_diary_calendar_sjq
    }

    /**
     * Called back from the editor. status is not used, and both the list and the calendar's days
     * are reloaded.
     */
    override fun edit(status: String) {
        showAdapter()
        findViewById<CalendarSTView>(R.id.calendarView).refreshDay()
    }

    /**
     * The picked day as an array indexed [year, month, day] throughout the file. It starts as the
     * current date.
     */
    private var cDate = CalendarSTUtil.getCurrentDate()

}
