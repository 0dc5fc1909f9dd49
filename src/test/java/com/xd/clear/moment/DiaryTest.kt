/*
 * Drives the diary tab, the write screen and the diary calendar through Robolectric, the way a
 * user would reach them. Each test seeds diaries straight into storage with `store`, builds
 * `MainActivity` or `DiaryCalendarActivitySJQ`, and clicks views with `tap`. Each activity a click
 * starts is followed with `opened`, which consumes the recorded intent. Every click first lets 600
 * ms pass, so a double-tap guard does not drop it. Results are checked on screen, through the
 * titles of the calendar rows and the header texts, and in storage, through `DiarySJQUtils` and
 * the raw "diary" MMKV string.
 */
package com.xd.clear.moment

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.xd.clear.moment.ui.MainActivity
import com.xd.clear.moment.ui.diary.DiaryCalendarActivitySJQ
import com.xd.clear.moment.ui.diary.DiarySJQUtils
import com.xd.clear.moment.ui.diary.EditDiaryInterface
import com.xd.clear.moment.ui.diary.WriteDiaryActivitySJQ
import com.xd.clear.moment.ui.diary.WriteRecordSJQBean
import com.xd.clear.moment.ui.diary.calcore.utils.CalendarSTUtil
import com.xd.clear.moment.util.DateSJQUtils
import com.xd.clear.moment.util.MmkvSJQUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The diary tab, the write screen and the diary calendar. */
class DiaryTest : AppTestSupport() {

    /**
     * Indexed as year, month starting at 1, and day, as the header strings built from it below
     * show; read once when the test instance is made.
     */
    private val today = CalendarSTUtil.getCurrentDate()

    /** Starts the activity that [from] asked for, or returns null if it asked for none. */
    private fun opened(from: Activity): Activity? = shadowOf(from).nextStartedActivity?.let {
        // Builds the activity named by the started intent and runs it to resumed with that same
        // intent, so its extras arrive. `nextStartedActivity` removes the intent from
        // Robolectric's queue, so each started activity can be opened only once.
        Robolectric.buildActivity(Class.forName(it.component!!.className) as Class<Activity>, it).setup().get()
    }

    /**
     * Every click in these tests goes through here. The trailing 100 ms lets work posted by the
     * click run, such as a finish, a dialog or a list reload, before the test reads the screen.
     */
    private fun tap(activity: Activity, id: Int) {
        advance(600) // past the 500 ms double-tap guard
        activity.findViewById<View>(id).performClick()
        advance(100)
    }

    /**
     * Writes without the UI: title defaults to "t" plus the id and content is always "c" plus the
     * id, so `store(4, today)` stores "t4" and "c4".
     */
    private fun store(id: Int, time: IntArray, title: String = "t$id") =
        DiarySJQUtils.insertDiary(WriteRecordSJQBean(id, time, title, "c$id"))

    private fun list(calendar: Activity) = calendar.findViewById<RecyclerView>(R.id.rcv_diary)

    /**
     * Reads only the rows the RecyclerView has laid out as children. A list that is not VISIBLE is
     * counted as no titles, which is how an empty day is asserted below.
     */
    private fun titles(calendar: Activity) = list(calendar).let { rv ->
        if (rv.visibility != View.VISIBLE) emptyList() else (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_title).text.toString() }
    }

    /**
     * Depth-first search for a TextView whose text is exactly the day number. The first match in
     * child order wins, and null means no cell shows that number.
     */
    private fun dayCell(v: View, day: Int): View? = if (v is TextView && v.text == day.toString()) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { dayCell(g.getChildAt(it), day) } }

    /**
     * Opens the more menu and then clicks an entry in it; this needs the menu to be a Dialog, so
     * that `ShadowDialog.getLatestDialog` returns it.
     */
    private fun moreThen(write: Activity, id: Int) {
        tap(write, R.id.tv_more)
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
        advance(100)
    }

    @Test
    fun diaryTabShowsTodayAndSavesWrittenDiary() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Switches the main screen to the diary tab.
        tap(main, R.id.ll_three)
        // Month and day are Ints, so there is no zero padding: the 7th of March reads "3.7/".
        assertEquals("${today[1]}.${today[2]}/", main.findViewById<TextView>(R.id.tv_date).text)
        assertEquals(DateSJQUtils.getWeek(today[0], today[1], today[2]), main.findViewById<TextView>(R.id.tv_week).text)
        tap(main, R.id.tv_write_rj)
        val write = opened(main) as WriteDiaryActivitySJQ
        write.findViewById<EditText>(R.id.et_title).setText("Walk")
        write.findViewById<EditText>(R.id.et_content).setText("By the river")
        // Each triple opens a picker row, then clicks the child at a 0-based index in its list.
        // Weather index 3 gives the name checked just below, and image index 2 gives drawable
        // `image3`.
        for ((row, choices, index) in listOf(Triple(R.id.ll_weather, R.id.rcv_weather, 3), Triple(R.id.ll_feel, R.id.rcv_feel, 1), Triple(R.id.ll_image, R.id.rcv_image, 2))) {
            tap(write, row)
            write.findViewById<RecyclerView>(choices).getChildAt(index).performClick()
        }
        assertEquals("下雨", write.findViewById<TextView>(R.id.tv_weather).text)
        tap(write, R.id.tv_save)
        assertTrue(write.isFinishing)
        val json = MmkvSJQUtil.getString("diary")!!
        // Starts-with match on the serialized list: an empty store gives the first diary id 1, and
        // fields appear in the order id, time, title, content. The time array is today's three
        // numbers joined by commas.
        assertTrue(json, json.startsWith("[{\"id\":1,\"time\":[${today.joinToString(",")}],\"title\":\"Walk\",\"content\":\"By the river\""))
        val saved = DiarySJQUtils.getDiaryWithId(1)!!
        assertEquals(listOf("下雨", "开心"), listOf(saved.weatherBean!!.name, saved.feelBean!!.name))
        assertEquals(R.drawable.image3, saved.imageBean!!.iconId)
    }

    @Test
    fun calendarPagesChoosesDayAddsAndEdits() {
        store(1, today, "Morning")
        val calendar = Robolectric.buildActivity(DiaryCalendarActivitySJQ::class.java).setup().get()
        assertEquals(listOf("Morning"), titles(calendar))
        val header = calendar.findViewById<TextView>(R.id.tv_solar)
        // Going back from January must roll the year: the header then shows 12月 of the year
        // before.
        tap(calendar, R.id.iv_left)
        val before = if (today[1] == 1) "${today[0] - 1}年12月" else "${today[0]}年${today[1] - 1}月"
        assertEquals(before, header.text)
        tap(calendar, R.id.iv_right)
        assertEquals("${today[0]}年${today[1]}月", header.text)

        // Day 1, or day 2 when today is the 1st, so the chosen day is never today and exists in
        // every month.
        val other = if (today[2] == 1) 2 else 1
        dayCell(calendar.findViewById(R.id.calendarView), other)!!.performClick()
        // Only today's "Morning" is stored, so the other day's list must be hidden or empty.
        assertEquals(emptyList<String>(), titles(calendar))
        tap(calendar, R.id.iv_add)
        val write = opened(calendar)!!
        // The write screen takes the selected calendar day, not today.
        assertTrue(write.findViewById<TextView>(R.id.tv_date).text.startsWith("${today[0]}年${today[1]}月${other}日"))
        write.findViewById<EditText>(R.id.et_title).setText("Other day")
        tap(write, R.id.tv_save)
        // A second wait lets the calendar refresh after the write screen finishes.
        advance(100)
        assertEquals(listOf("Other day"), titles(calendar))
        // The new diary gets the next id after 1, and index 2 of its time is the day picked in the
        // grid.
        assertEquals(other, DiarySJQUtils.getDiaryWithId(2)!!.time!![2])

        // Clicking a stored row opens the write screen read-only; editing is unlocked only through
        // the more menu.
        list(calendar).getChildAt(0).performClick()
        val read = opened(calendar)!!
        assertFalse(read.findViewById<EditText>(R.id.et_title).isEnabled)
        moreThen(read, R.id.iv_edit)
        read.findViewById<EditText>(R.id.et_title).setText("Edited")
        tap(read, R.id.tv_save)
        advance(100)
        assertEquals(listOf("Edited"), titles(calendar))
    }

    @Test
    fun atMostFiveDiariesADayOnTabAndCalendar() {
        // Four diaries today and one on the same month and day of the year before; only today's
        // four count toward the limit.
        for (id in 1..4) store(id, today)
        store(5, intArrayOf(today[0] - 1, today[1], today[2]))
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        tap(main, R.id.ll_three)
        tap(main, R.id.tv_write_rj)
        // Four stored today, so the write screen still opens.
        assertTrue(opened(main) is WriteDiaryActivitySJQ) // four today: a fifth may be written
        // A fifth today reaches the limit: no activity is started and a toast explains the limit.
        store(6, today)
        tap(main, R.id.tv_write_rj)
        assertNull(opened(main))
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())

        val calendar = Robolectric.buildActivity(DiaryCalendarActivitySJQ::class.java).setup().get()
        // Clears the tab's earlier toast, so the next assertion reads only the calendar's own
        // toast.
        ShadowToast.reset()
        tap(calendar, R.id.iv_add)
        assertNull(opened(calendar))
        assertEquals("同一天内，最多可写5篇日记", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun savingUpdatesAStoredIdInPlaceAndInsertsANewOneWithNextId() {
        // Ids 3 and 7 leave a gap, to tell "highest id plus one" apart from "count plus one".
        store(3, today, "three")
        store(7, today, "seven")
        val told = mutableListOf<String>()
        val caller = object : EditDiaryInterface { override fun edit(status: String) { told.add(status) } }

        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Only an id and a time are passed; the title shown comes from the stored record with id
        // 3.
        WriteDiaryActivitySJQ.actionStart(host, WriteRecordSJQBean(id = 3, time = today), caller)
        val read = opened(host)!!
        assertEquals("three", read.findViewById<EditText>(R.id.et_title).text.toString())
        moreThen(read, R.id.iv_edit)
        read.findViewById<EditText>(R.id.et_title).setText("three edited")
        tap(read, R.id.tv_save)
        // The update keeps id 3 and its place before 7.
        assertEquals(listOf(3 to "three edited", 7 to "seven"), DiarySJQUtils.getDiaryList().map { it.id to it.title })

        WriteDiaryActivitySJQ.actionStart(host, WriteRecordSJQBean(time = today), caller)
        val fresh = opened(host)!!
        assertTrue(fresh.findViewById<EditText>(R.id.et_title).isEnabled)
        fresh.findViewById<EditText>(R.id.et_title).setText("new")
        tap(fresh, R.id.tv_save)
        // The new id is 8, one above the highest id; count plus one would have given 3, which is
        // already taken.
        assertEquals(listOf(3, 7, 8), DiarySJQUtils.getDiaryList().map { it.id })
        // The caller hears one status per save, in save order.
        assertEquals(listOf("update", "insert"), told)
    }

    @Test
    fun deletingFromCalendarRemovesOnlyThatDiary() {
        store(1, today, "keep")
        store(2, today, "drop")
        // A diary on January 1st of the year before stays in storage but never appears in today's
        // calendar list.
        store(3, intArrayOf(today[0] - 1, 1, 1), "old")
        val calendar = Robolectric.buildActivity(DiaryCalendarActivitySJQ::class.java).setup().get()
        // Row 1 is "drop"; this relies on today's rows being listed in insertion order.
        list(calendar).getChildAt(1).performClick()
        val read = opened(calendar)!!
        moreThen(read, R.id.iv_delete)
        assertTrue(read.isFinishing)
        assertEquals(listOf("keep", "old"), DiarySJQUtils.getDiaryList().map { it.title })
        assertEquals(listOf("keep"), titles(calendar))

        list(calendar).getChildAt(0).performClick()
        moreThen(opened(calendar)!!, R.id.iv_delete)
        // Deleting the last diary of the day leaves the list with no titles.
        assertEquals(emptyList<String>(), titles(calendar))
    }

    @Test
    fun leavingUnsavedWriteScreenAsksAndStoresNothing() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Opened with no caller and no id, as a new diary.
        WriteDiaryActivitySJQ.actionStart(host, WriteRecordSJQBean(time = today))
        val write = opened(host)!!
        write.findViewById<EditText>(R.id.et_title).setText("draft")
        write.onBackPressed()
        // Cancel in the leave dialog keeps the screen open with its draft.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        assertFalse(write.isFinishing)
        write.onBackPressed()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_out).performClick()
        assertTrue(write.isFinishing)
        // Leaving without saving stores nothing, even though a title was typed.
        assertTrue(DiarySJQUtils.getDiaryList().isEmpty())
    }
}
