/*
 * Launches each optimisation screen and lets its timers run by pacing the looper clock against
 * real time. Along the way it checks the text each screen shows, the values it stores through
 * MmkvSJQUtil, ACSJQ and SPSJQUtils, and that it ends by starting FinishSJQActivity with a
 * from_statu code: 1 phone optimisation, 2 junk, 3 speed-up, 4 battery, 5 chat cleanup. Further
 * tests leave early or pause briefly to show that a run records its results only when it
 * completes. Others check that saved scores and timestamps are reused only within a time window.
 */
package com.xd.clear.moment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.TextView
import app.theme.CookieManager
import app.ui.dialog.AgreementDialog
import com.sjq.clean.base.config.ACSJQ
import com.xd.clear.moment.ui.home.*
import com.xd.clear.moment.util.MmkvSJQUtil
import com.xd.clear.moment.util.SPSJQUtils
import okhttp3.Cookie
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

/** The optimisation screens run out their timers to the Finish screen; early leave; reuse rules. */
class OptimisationScreensTest : AppTestSupport() {

    /** Counters then move with the looper clock instead of ending at their first frame. */
    @Before
    fun pauseFrames() = ShadowChoreographer.setPaused(true)

    /**
     * Supports Int extras only; each pair becomes one extra on an explicit intent for the given
     * class.
     */
    private fun <T : Activity> start(c: Class<T>, vararg extras: Pair<String, Int>): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), c)
        extras.forEach { intent.putExtra(it.first, it.second) }
        return Robolectric.buildActivity(c, intent).setup().get()
    }

    /** The screens' Rx timers run on real threads: keep the looper clock with real time until done. */
    private fun live(max: Long, done: () -> Boolean = { false }) {
        // Each pass sleeps 20 ms of real time, then advances the looper by the real time elapsed
        // since the previous pass, so the total advanced always equals real time elapsed; with the
        // default done() the loop runs until max ms have passed.
        val t0 = System.currentTimeMillis()
        var ran = 0L
        while (!done() && ran < max) {
            Thread.sleep(20)
            val now = System.currentTimeMillis() - t0
            advance(now - ran)
            ran = now
        }
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /**
     * Formats the next recorded start as short class name plus its file_type extra (0 when
     * absent), e.g. VideoPhotoSJQActivity with file_type 1 becomes VideoPhotoSJQActivity1; each
     * call consumes one recorded intent.
     */
    private fun opened(a: Activity) = shadowOf(a).nextStartedActivity.let { it.component!!.shortClassName.substringAfterLast('.') + it.getIntExtra("file_type", 0) }

    /**
     * Consumes the next recorded start, so earlier intents must already have been read.
     */
    private fun assertFinish(a: Activity, statu: Int) {
        assertTrue(a.isFinishing)
        val next = shadowOf(a).nextStartedActivity
        assertEquals(FinishSJQActivity::class.java.name, next.component!!.className)
        assertEquals(statu, next.getIntExtra("from_statu", 0))
    }

    @Test
    fun deepCleanShowsUseScansThreeStepsThenRowsOpen() {
        // ShadowStatFs counts 4 KiB blocks: 4,194,304 blocks is 16 GiB total and 1,048,576 free is
        // 4 GiB, leaving 12 GiB used, which the screen shows as 12.0GB/16.0GB with score 75.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 4_194_304, 1_048_576, 1_048_576)
        val a = start(DeepSJQClearActivity::class.java)
        assertEquals("75", text(a, R.id.tv_opt_score))
        assertEquals("已用/共：12.0GB/16.0GB", text(a, R.id.tv_av_tot_memory))
        live(1500)
        // After 1.5 s the first step is expected done and the second still running; the rest of
        // the scan then gets up to 5 s more.
        assertEquals(listOf("扫描完成", "扫描中"), listOf(text(a, R.id.tv_progress_name_1), text(a, R.id.tv_progress_name_2)))
        live(5000) { text(a, R.id.tv_scan_state) == "扫描完成" }
        assertEquals("扫描完成", text(a, R.id.tv_progress_name_3))
        // Each row click records one start, and its file_type suffix shows which category the row
        // opens.
        val rows = listOf(R.id.ll_azb, R.id.ll_sptp, R.id.ll_ypwj).map { a.findViewById<View>(it).performClick(); opened(a) }
        assertEquals(listOf("InstallPkgActivitySJQ0", "VideoPhotoSJQActivity1", "AudioFileSJQActivity0"), rows)
    }

    @Test
    fun phoneOptimisationCountsScoreCompletesStepsAndFinishes() {
        val a = start(ClearOptSJQActivity::class.java)
        // The starting score is drawn and stored as soon as the screen is created.
        val drawn = MmkvSJQUtil.getInt("clear_opt_score")
        assertTrue(drawn in 65..79)
        live(700)
        // At 0.7 s the shown score is still counting up from low values and has not reached the
        // drawn one.
        assertTrue(text(a, R.id.tv_opt_score).toInt() in 2 until drawn)
        live(8000) { a.isFinishing }
        assertEquals(List(3) { "优化完成" }, listOf(R.id.tv_progress_name_1, R.id.tv_progress_name_2, R.id.tv_progress_name_3).map { text(a, it) })
        val score = MmkvSJQUtil.getInt("clear_opt_score")
        // On completion the score is raised by 9 to 27 over the drawn one, stored, shown and
        // stamped with the completion time.
        assertTrue(score in drawn + 9..drawn + 27)
        assertEquals(score.toString(), text(a, R.id.tv_opt_score))
        assertTrue(System.currentTimeMillis() - MmkvSJQUtil.getLong("clear_opt_time") < 2000)
        assertFinish(a, 1)
    }

    @Test
    fun batteryCountsToHundredInFourSecondsAndFinishes() {
        val a = start(BatteryOptSJQActivity::class.java)
        live(2000)
        // Two seconds into a count that ends after about four, the percentage lies strictly
        // between 0 and 100.
        assertTrue(text(a, R.id.tv_battery).removeSuffix("%").toInt() in 1..99)
        assertFalse(a.isFinishing)
        live(4000) { a.isFinishing }
        // A further 200 ms lets the last posted update reach the label after the finish.
        advance(200)
        assertEquals("100%", text(a, R.id.tv_battery))
        assertFinish(a, 4)
    }

    @Test
    fun speedUpCountsLowersLevelAndFinishes() {
        val level = ACSJQ.getInstance().speedLevel
        val a = start(PhoneSJQSpeedActivity::class.java)
        live(6000) { a.isFinishing }
        advance(200)
        assertEquals("100%", text(a, R.id.tv_speedup))
        // Only a completed run lowers the stored speed level, by 3 to 11.
        assertTrue(level - ACSJQ.getInstance().speedLevel in 3..11)
        assertFinish(a, 3)
    }

    @Test
    fun junkScanCountsStoredSizeAndOnlyTheCleanResetsIt() {
        ACSJQ.getInstance().setSize(123.5)
        val a = start(ClearRubbishSJQActivity::class.java)
        live(3500)
        // At 3.5 s the shown value lies between 12.36 and 123.4 MB: counting has started but the
        // stored total is not yet reached.
        assertTrue(text(a, R.id.tv_rubbish_size).removeSuffix("MB").toDouble() in 12.36..123.4)
        live(8000) { text(a, R.id.tv_stop) == "放心清理" }
        advance(200)
        assertEquals("123.5MB", text(a, R.id.tv_rubbish_size))
        // Scanning alone leaves the stored size as it was; only the clean started by tapping
        // tv_stop resets it to 0.
        assertEquals(123.5, ACSJQ.getInstance().getSize(), 0.0)
        a.findViewById<View>(R.id.tv_stop).performClick()
        assertEquals("清理中", text(a, R.id.tv_stop))
        live(8000) { a.isFinishing }
        // When the screen finishes, ll_hclj sits a full screen width to the right, its slide-out
        // complete.
        assertEquals(a.resources.displayMetrics.widthPixels.toFloat(), a.findViewById<View>(R.id.ll_hclj).translationX)
        assertEquals(0.0, ACSJQ.getInstance().getSize(), 0.0)
        assertFinish(a, 2)
    }

    @Test
    fun weChatShowsSizesCountsDownFinishesAndSecondVisitSkips() {
        // Two saved cookies give a known cookieSize, read back before the screen starts and shown
        // as the total followed by M.
        CookieManager.getCookiePersistor().saveAll(listOf("a", "b").map { Cookie.Builder().name(it).value("1").domain("example.com").build() })
        val cookies = CookieManager.getCookiePersistor().cookieSize
        val a = start(WeSJQChatClearActivity::class.java)
        advance(1500)
        // Nothing is started in the first 1.5 s; by 5 s the four sizes show 10.00 to 14.99 MB each
        // and the screen has moved on to the animation screen.
        assertNull(shadowOf(a).nextStartedActivity)
        advance(3500)
        assertEquals("${cookies}M", text(a, R.id.tv_total_cache))
        assertTrue(listOf(R.id.tv_cache, R.id.tv_cache_two, R.id.tv_cache_3, R.id.tv_cache_4).all { text(a, it).matches(Regex("1[0-4]\\.\\d\\dMB")) })
        assertTrue(a.isFinishing)
        // The animation screen is built from the very intent the first screen started; it also
        // waits past 1.5 s before counting down to 0 and finishing with code 5.
        val anim = Robolectric.buildActivity(WeSJQChatAnimActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        advance(1500)
        assertFalse(anim.isFinishing)
        advance(3500)
        assertEquals("0", text(anim, R.id.natv))
        assertFinish(anim, 5)
        // Right after a completed run, a second visit goes straight to Finish with code 5.
        assertFinish(start(WeSJQChatClearActivity::class.java), 5)
    }

    @Test
    fun finishTitleByStatusAndShortcutsOpenOnceStorageIsGranted() {
        // Each from_statu value from 1 to 5 selects its own title.
        val titles = (1..5).map { text(start(FinishSJQActivity::class.java, "from_statu" to it), R.id.tv_common_title) }
        assertEquals(listOf("手机优化完成", "清理垃圾完成", "手机加速完成", "电池修复完成", "微信专清完成"), titles)
        val a = start(FinishSJQActivity::class.java, "from_statu" to 2)
        a.findViewById<View>(R.id.ll_tpzq).performClick()
        // Without storage permission a shortcut shows AgreementDialog and starts nothing.
        assertTrue(ShadowDialog.getLatestDialog() is AgreementDialog)
        assertNull(shadowOf(a).nextStartedActivity)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // 600 ms before each tap gets past the repeat-tap guard; file_type 3 and 2 select the two
        // media pages and the last row opens deep clean.
        val shortcuts = listOf(R.id.ll_dspzq, R.id.ll_tpzq, R.id.ll_sdql).map { advance(600); a.findViewById<View>(it).performClick(); opened(a) }
        assertEquals(listOf("VideoPhotoSJQActivity3", "VideoPhotoSJQActivity2", "DeepSJQClearActivity0"), shortcuts)
        assertTrue(a.isFinishing)
    }

    @Test
    fun leavingEarlyStopsEachScreenBeforeFinishAndKeepsItsRecords() {
        // Known starting values let the test show that an interrupted run leaves the size, the
        // speed level and clear_opt_time (0 when unset) unchanged.
        ACSJQ.getInstance().setSize(50.0)
        val level = ACSJQ.getInstance().speedLevel
        val screens = listOf(BatteryOptSJQActivity::class.java, PhoneSJQSpeedActivity::class.java,
            ClearOptSJQActivity::class.java, ClearRubbishSJQActivity::class.java).map { start(it) }
        val weChat = start(WeSJQChatClearActivity::class.java)
        live(1000)
        // After 1 s each screen is left through its stop control and the chat screen through
        // rl_deep_back; during the next 9 s no timer may still start Finish.
        screens.forEach { it.findViewById<View>(R.id.tv_stop).performClick() }
        weChat.findViewById<View>(R.id.rl_deep_back).performClick()
        live(9000)
        (screens + weChat).forEach { assertTrue(it.isFinishing); assertNull(shadowOf(it).nextStartedActivity) }
        assertEquals(level, ACSJQ.getInstance().speedLevel)
        assertEquals(50.0, ACSJQ.getInstance().getSize(), 0.0)
        assertEquals(0L, MmkvSJQUtil.getLong("clear_opt_time"))
    }

    @Test
    fun aBriefLeaveDoesNotStopTheScreens() {
        // Controllers are kept so that each screen can be paused and resumed, imitating a brief
        // leave that its timers must survive.
        val controllers = listOf(ClearOptSJQActivity::class.java, BatteryOptSJQActivity::class.java,
            PhoneSJQSpeedActivity::class.java, ClearRubbishSJQActivity::class.java).map { Robolectric.buildActivity(it).setup() }
        live(1000)
        controllers.forEach { it.pause().resume() }
        val (opt, battery, speed, junk) = controllers.map { it.get() }
        // The junk screen does not finish on its own; it waits for a tap once the scan ends, so
        // its label is checked instead.
        live(9000) { opt.isFinishing && battery.isFinishing && speed.isFinishing && text(junk, R.id.tv_stop) == "放心清理" }
        assertTrue(opt.isFinishing && battery.isFinishing && speed.isFinishing)
        // Started activities are recorded app-wide, in the order the screens finished.
        assertEquals(setOf(1, 3, 4), List(3) { shadowOf(opt).nextStartedActivity.getIntExtra("from_statu", 0) }.toSet())
        assertEquals("放心清理", text(junk, R.id.tv_stop))
    }

    @Test
    fun optimisationReusesSavedScoreWithinTenMinutesOnly() {
        // A score saved 9 minutes ago is shown and kept unchanged rather than raised; once the
        // saved time is 11 minutes old, a fresh score in 65..79 is drawn.
        MmkvSJQUtil.set("clear_opt_score", 50)
        MmkvSJQUtil.set("clear_opt_time", System.currentTimeMillis() - 9 * 60_000)
        val a = start(ClearOptSJQActivity::class.java)
        live(8000) { a.isFinishing }
        assertEquals("50", text(a, R.id.tv_opt_score))
        assertEquals(50, MmkvSJQUtil.getInt("clear_opt_score"))
        assertFinish(a, 1)
        MmkvSJQUtil.set("clear_opt_time", System.currentTimeMillis() - 11 * 60_000)
        start(ClearOptSJQActivity::class.java)
        assertTrue(MmkvSJQUtil.getInt("clear_opt_score") in 65..79)
    }

    @Test
    fun weChatGoesStraightToFinishWithinFiveMinutesOnly() {
        // A wx_time 6 minutes old lets the screen run normally; 4 minutes old sends it straight to
        // Finish with code 5.
        SPSJQUtils.getInstance().put("wx_time", System.currentTimeMillis() - 6 * 60_000)
        val a = start(WeSJQChatClearActivity::class.java)
        assertFalse(a.isFinishing)
        assertNull(shadowOf(a).nextStartedActivity)
        SPSJQUtils.getInstance().put("wx_time", System.currentTimeMillis() - 4 * 60_000)
        assertFinish(start(WeSJQChatClearActivity::class.java), 5)
    }
}
