/*
 * Exercises ProtectSJQActivity, reached as a user would from the home tab, and what it leads to:
 * the agreement pages, the update check, feedback, about us, and unregistering or revoking
 * consent. The helpers advance the looper clock 600 ms before each tap so a repeated-tap guard
 * lets it through, then read what was started from the activity's shadow. The update and feedback
 * tests rewrite apiData or stop apiServer to cover refusals and failures. They use waitFor because
 * the answers arrive asynchronously.
 */
package com.xd.clear.moment

import android.app.Activity
import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import app.settings.AgreementStore
import com.sjq.clean.base.config.ACSJQ
import com.sjq.clean.base.dialog.VersionDialog
import com.xd.clear.moment.app.MySJQApplication
import com.xd.clear.moment.bean.FeedSJQbackBean
import com.xd.clear.moment.bean.base.SJQResulthData
import com.xd.clear.moment.repository.FeedbackSJQRepository
import com.xd.clear.moment.ui.MainActivity
import com.xd.clear.moment.ui.mine.AboutSJQUsActivity
import com.xd.clear.moment.ui.mine.FeedbackSJQActivity
import com.xd.clear.moment.ui.mine.ProtectSJQActivity
import com.xd.clear.moment.ui.splash.AgreementSJQDialog
import com.xd.clear.moment.ui.splash.SplashActivityZs
import com.xd.clear.moment.ui.wb.SJQH5Activity
import com.xd.clear.moment.util.MmkvSJQUtil
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Settings, update check, feedback, about us and the web screen. */
class SettingsTest : AppTestSupport() {

    /**
     * Takes the activity through setup and returns the resumed instance.
     */
    private fun <T : Activity> build(cls: Class<T>, intent: Intent): T = Robolectric.buildActivity(cls, intent).setup().get()

    /** Opens settings the way the user does: the home tab's warn icon. */
    private fun settings(): ProtectSJQActivity {
        // An empty intent is enough for MainActivity; 500 ms lets the home tab appear before its
        // warn icon is tapped.
        val main = build(MainActivity::class.java, Intent())
        advance(500)
        main.findViewById<View>(R.id.iv_main_warn).performClick()
        // Settings is built from the intent MainActivity actually started.
        return build(ProtectSJQActivity::class.java, shadowOf(main).nextStartedActivity)
    }

    /** Taps a view (past the repeat-tap guard) and returns what it started. */
    private fun tap(activity: Activity, id: Int): Intent? {
        // Returns null when the tap starts nothing, e.g. when it only opens a dialog.
        advance(600)
        activity.findViewById<View>(id).performClick()
        return shadowOf(activity).nextStartedActivity
    }

    private fun tapDialog(id: Int) {
        advance(600)
        // Acts on the most recent dialog, so chained confirmations are answered in the order they
        // appear.
        ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    }

    @Test
    fun settingsSwitchPagesUnregisterAndRevoke() {
        // A start with consent given: the app tracks its screens so that it can close them all.
        AgreementStore.setAgreed(true)
        (RuntimeEnvironment.getApplication() as MySJQApplication).initSDK()
        val pages = listOf(R.id.rl_invite1 to "user_agreement", R.id.rl_ys to "privacy_agreement",
            R.id.rl_sdk to "sdk_list_agreement", R.id.rl_detailed to "detailed_list_agreement")
        // Stores a distinct address under each key, so the loop below shows that each row reads
        // its own key.
        pages.forEach { MmkvSJQUtil.set(it.second, "https://h5.example/${it.second}.html") }

        val settings = settings()
        assertEquals("V 1.0.0", settings.findViewById<TextView>(R.id.tv_version).text.toString())
        // The switch state is kept in ACSJQ, so a freshly opened settings screen shows it
        // selected.
        tap(settings, R.id.iv_check)
        assertTrue(ACSJQ.getInstance().isChecked)
        assertTrue(settings().findViewById<View>(R.id.iv_check).isSelected)

        for ((row, key) in pages) {
            val web = tap(settings, row)!!
            assertEquals(SJQH5Activity::class.java.name, web.component!!.className)
            assertEquals("https://h5.example/$key.html", web.getStringExtra("url"))
        }
        // The SDK row also passes a title along with its address.
        assertEquals("第三方SDK列表", tap(settings, R.id.rl_sdk)!!.getStringExtra("title"))
        assertEquals(AboutSJQUsActivity::class.java.name, tap(settings, R.id.rl_gywm)!!.component!!.className)
        assertEquals(FeedbackSJQActivity::class.java.name, tap(settings, R.id.rl_yjfk)!!.component!!.className)

        // Unregister: two confirmations, then consent and switch reset and every screen closed after 3 s.
        tap(settings, R.id.rl_account_unregist)
        // The first tv_sure opens a second confirmation, and the second tv_sure carries out the
        // unregister.
        tapDialog(R.id.tv_sure)
        tapDialog(R.id.tv_sure)
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // Consent still holds at 2.9 s and is cleared only at about 3 s, together with the switch.
        advance(2900)
        assertTrue(AgreementStore.isAgreed())
        advance(200)
        assertFalse(AgreementStore.isAgreed())
        assertFalse(ACSJQ.getInstance().isChecked)
        assertTrue(settings.isFinishing)

        // Revoking consent does the same in one step.
        AgreementStore.setAgreed(true)
        val again = settings()
        // Revoking shows one confirmation and then clears consent after the same three-second
        // delay.
        tap(again, R.id.rl_delete_user)
        tapDialog(R.id.tv_sure)
        advance(3000)
        assertFalse(AgreementStore.isAgreed())
        assertTrue(again.isFinishing)

        // The next start asks for consent again.
        val app = RuntimeEnvironment.getApplication()
        // A launcher start after revoking shows AgreementSJQDialog again.
        build(SplashActivityZs::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        assertTrue(ShadowDialog.getLatestDialog() is AgreementSJQDialog)
    }

    @Test
    fun updateCheckShowsNewerVersion() {
        val settings = settings()
        tap(settings, R.id.rl_update1)
        // The served version 1.0.1 is newer than the installed 1.0.0, so a VersionDialog shows its
        // name and notes.
        waitFor { ShadowDialog.getLatestDialog() is VersionDialog }
        val dialog = ShadowDialog.getLatestDialog() as VersionDialog
        assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.tv_version_name).text.toString())
        assertEquals("1. 优化清理速度\n2. 修复已知问题", dialog.findViewById<TextView>(R.id.tv_version_body).text.toString())
        dialog.findViewById<View>(R.id.tv_version_download).performClick()
        val download = shadowOf(settings).nextStartedActivity
        // Download hands the APK address to the system with ACTION_VIEW.
        assertEquals(Intent.ACTION_VIEW, download.action)
        assertEquals("https://download.app-site.example/sjqlw/clear-moment-1.0.1.apk", download.dataString)

        // Leaving before the answer arrives: no dialog comes up on the closed screen.
        ShadowDialog.reset()
        val controller = Robolectric.buildActivity(ProtectSJQActivity::class.java).setup()
        tap(controller.get(), R.id.rl_update1)
        // The activity is destroyed while the request is still pending; over the next second no
        // dialog may appear.
        controller.pause().stop().destroy()
        waitFor(1_000) { ShadowDialog.getLatestDialog() != null }
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun updateCheckSaysLatestForSameVersionServerRefusalAndMalformedValue() {
        val settings = settings()
        val data = apiData.readText()
        // Three rewrites of the served data: the installed version itself, a configuration key the
        // server refuses, and a configValue that is a broken string; each must end in the same
        // latest-version toast and no VersionDialog.
        val answers = listOf(
            data.replace("1.0.1", "1.0.0"),
            data.replace("version_message_info", "other_key"), // the stand-in answers code 404
            data.replace(Regex("\"configValue\": \\{[^}]*\\}"), "\"configValue\": \"{versionId:\"")
        )
        for (answer in answers) {
            apiData.writeText(answer)
            // Cleared each round so that waitFor sees this round's toast, not the previous one.
            ShadowToast.reset()
            tap(settings, R.id.rl_update1)
            waitFor { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
            assertFalse(ShadowDialog.getLatestDialog() is VersionDialog)
        }
    }

    @Test
    fun feedbackEmptyRefusedTextSentAndKept() {
        val feedback = build(FeedbackSJQActivity::class.java, tap(settings(), R.id.rl_yjfk)!!)
        tap(feedback, R.id.tv_commit)
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(feedback.isFinishing)

        // Spaces at both ends: the server is expected to receive the text trimmed.
        feedback.findViewById<EditText>(R.id.et_feedback).setText(" 清理后照片还在 ")
        tap(feedback, R.id.tv_commit)
        // Success finishes the screen and shows the thank-you toast.
        waitFor { feedback.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        assertEquals("清理后照片还在", apiServer.feedbacks.single().get("content").asString)
    }

    @Test
    fun feedbackErrorsAreNotSuccess() {
        // The stand-in refuses an empty feedback with a non-200 code: the app gets an Error.
        val refused = runBlocking { get<FeedbackSJQRepository>(FeedbackSJQRepository::class.java).feedback(FeedSJQbackBean("")) }
        // A refused request must come back as SJQResulthData.Error, with nothing recorded on the
        // server.
        assertTrue(refused is SJQResulthData.Error)
        assertTrue(apiServer.feedbacks.isEmpty())

        // Server unreachable: the screen stays open, no success shown.
        apiServer.stop()
        val feedback = build(FeedbackSJQActivity::class.java, Intent())
        feedback.findViewById<EditText>(R.id.et_feedback).setText("hello")
        tap(feedback, R.id.tv_commit)
        // The request fails in real time, so a second of sleep plus a looper step lets its result
        // land before the screen is checked.
        Thread.sleep(1000)
        advance(100)
        assertFalse(feedback.isFinishing)
        assertNotEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aboutUsShowsVersion() {
        val about = build(AboutSJQUsActivity::class.java, tap(settings(), R.id.rl_gywm)!!)
        assertEquals("关于我们", about.findViewById<TextView>(R.id.tv_title).text.toString())
        // About shows the version without the space used on the settings screen.
        assertEquals("V1.0.0", about.findViewById<TextView>(R.id.tv_version).text.toString())
    }

    @Test
    fun webScreenLoadsWebUrlsOnlyTakesPageTitleBackCloses() {
        // Each call builds a fresh web screen with the given url extra and a fixed title.
        fun web(url: String) = build(SJQH5Activity::class.java, Intent().putExtra("url", url).putExtra("title", "隐私协议"))
        val page = web("https://h5.example/privacy.html")
        val view = page.findViewById<WebView>(R.id.webView)
        assertEquals("https://h5.example/privacy.html", shadowOf(view).lastLoadedUrl)
        // Calls the WebChromeClient directly, as a loading page would, to show that the page title
        // replaces the title from the intent.
        shadowOf(view).webChromeClient.onReceivedTitle(view, "Privacy Policy")
        assertEquals("Privacy Policy", page.findViewById<TextView>(R.id.tv_title).text.toString())
        // With no page history to go back through, back closes the screen.
        page.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertTrue(page.isFinishing)

        // A file: address is refused, so nothing is loaded.
        assertNull(shadowOf(web("file:///sdcard/page.html").findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }
}
