/*
 * Shows the day held in cDate in three text formats, opens DiaryCalendarActivitySJQ from the
 * calendar icon, and starts WriteDiaryActivitySJQ for a new entry on that day. The write button
 * checks the saved entries first and refuses once five exist for the same year, month and day.
 */
package com.xd.clear.moment.ui.diary

import android.content.Intent
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQFragment
import com.xd.clear.moment.ui.diary.calcore.utils.CalendarSTUtil
import com.xd.clear.moment.util.DateSJQUtils
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil

class DiaryFragmentSJQ : BaseSJQFragment() {
    override fun initData() {
        // For month 3 and day 7 this reads "3.7/". The week text comes from DateSJQUtils.getWeek,
        // given the year, month and day.
        requireView().findViewById<TextView>(R.id.tv_date).text = cDate[1].toString() + "." + cDate[2] + "/"
        requireView().findViewById<TextView>(R.id.tv_week).text = DateSJQUtils.getWeek(cDate[0], cDate[1], cDate[2])
        requireView().findViewById<TextView>(R.id.tv_nyr).text = cDate[0].toString() + "年" + cDate[1] + "月" + cDate[2] + "日"
    }

    override fun initView() {
        StatusBarSJQUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_diary_top))
        RxSJQUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_cal), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                startActivity(
                    Intent(requireActivity(), DiaryCalendarActivitySJQ::class.java)
                )
            }
        })
        RxSJQUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_write_rj),
            object : RxSJQUtils.OnEvent {
                override fun onEventClick() {
                    // The saved entries are read again on every tap, so the count includes entries
                    // written since the fragment was shown.
                    val realList = DiarySJQUtils.getDiaryList().filter {
                        it.time.contentEquals(cDate)
                    }
                    if (realList.size >= 5) {
                        Toast.makeText(requireContext(), "同一天内，最多可写5篇日记", Toast.LENGTH_SHORT).show()
                        return
                    }
                    // Unlike the calendar screen, this call passes no EditDiaryInterface, so
                    // nothing on this screen is called back.
                    WriteDiaryActivitySJQ.actionStart(requireActivity(), WriteRecordSJQBean(time = cDate))
                }
            })

    }

    override fun setLayoutResId(): Int {
        return R.layout.fragment_diary_sjq
    }

    /**
     * Set once when the fragment is created, so the fragment keeps that day for as long as the
     * instance lives.
     */
    private var cDate = CalendarSTUtil.getCurrentDate()
}
