/*
 * Drives MainActivity under Robolectric to check three things. Tapping each tab row shows exactly
 * one matching fragment, recolours the tab labels and updates the home_tab flag in the tab_prefs
 * preferences. A recreated activity does not pile up duplicate fragments. Back must be pressed
 * twice within two seconds to finish. Each tap is followed by advance(100) so posted fragment work
 * has run before visibility is read.
 */
package com.xd.clear.moment

import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.xd.clear.moment.ui.MainActivity
import com.xd.clear.moment.ui.diary.DiaryFragmentSJQ
import com.xd.clear.moment.ui.home.HomeFragmentSJQ
import com.xd.clear.moment.ui.home.KnowFragmentSJQ
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric

/** The main screen's three tabs and the double-back exit. */
class MainTabsTest : AppTestSupport() {

    /**
     * Keeps only visible fragments, so hidden tab fragments that stay attached are left out;
     * comparing with a one-element list checks that exactly one tab shows.
     */
    private fun visible(activity: MainActivity): List<Class<*>> =
        activity.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }

    /**
     * Defaults to false, so a missing key reads the same as the value the second tab stores.
     */
    private fun homeFlag(activity: MainActivity) =
        activity.getSharedPreferences("tab_prefs", Context.MODE_PRIVATE).getBoolean("home_tab", false)

    @Test
    fun tabsSwitchWithColoursAndHomeFlag() {
        // setup() takes the activity through create, start and resume, so the home tab is already
        // committed when the first asserts run.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(listOf(HomeFragmentSJQ::class.java), visible(activity))
        assertTrue(homeFlag(activity))

        activity.findViewById<LinearLayout>(R.id.ll_two).performClick()
        advance(100)
        assertEquals(listOf(KnowFragmentSJQ::class.java), visible(activity))
        // The flag is expected true on the first and third tabs and false only on the second.
        assertFalse(homeFlag(activity))
        // The chosen tab's label takes the selected colour while the others fall back to the
        // normal one.
        assertEquals(ContextCompat.getColor(activity, R.color.tab_text_selected), activity.findViewById<TextView>(R.id.tv_two).currentTextColor)
        assertEquals(ContextCompat.getColor(activity, R.color.tab_text_normal), activity.findViewById<TextView>(R.id.tv_one).currentTextColor)

        activity.findViewById<LinearLayout>(R.id.ll_three).performClick()
        advance(100)
        assertEquals(listOf(DiaryFragmentSJQ::class.java), visible(activity))
        assertTrue(homeFlag(activity))

        activity.findViewById<LinearLayout>(R.id.ll_one).performClick()
        advance(100)
        assertEquals(listOf(HomeFragmentSJQ::class.java), visible(activity))
        assertTrue(activity.findViewById<LinearLayout>(R.id.ll_one).isSelected)
    }

    @Test
    fun recreatedScreenKeepsOneOfEachTab() {
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        controller.get().findViewById<LinearLayout>(R.id.ll_two).performClick()
        advance(100)
        // After recreation the home tab is expected again, not the last chosen one; reopening the
        // second tab must leave exactly two fragments, so restored fragments are reused rather
        // than added again.
        val activity = controller.recreate().get()
        advance(100)
        assertEquals(listOf(HomeFragmentSJQ::class.java), visible(activity))
        activity.findViewById<LinearLayout>(R.id.ll_two).performClick()
        advance(100)
        assertEquals(listOf(KnowFragmentSJQ::class.java), visible(activity))
        assertEquals(2, activity.supportFragmentManager.fragments.size)
    }

    @Test
    fun backTwiceWithinTwoSecondsExits() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The first press opens a two-second window. Sleeping 2.1 s of real time, not looper time,
        // lets it lapse, so the second press only reopens it and the third, right after, finishes
        // the activity.
        activity.onBackPressed()
        Thread.sleep(2100)
        activity.onBackPressed()
        assertFalse(activity.isFinishing)
        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }
}
