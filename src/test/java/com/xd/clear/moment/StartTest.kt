/*
 * Starts SplashActivityZs from the package's launcher intent and follows the consent flow. On a
 * first run AgreementSJQDialog appears, the agreement addresses are fetched and stored, and the
 * dialog's privacy link opens the web screen. Agreeing stores consent at once and opens
 * MainActivity three seconds later. Declining finishes the splash without consent, and a run with
 * consent already stored skips the dialog.
 */
package com.xd.clear.moment

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.settings.AgreementStore
import com.xd.clear.moment.ui.MainActivity
import com.xd.clear.moment.ui.splash.AgreementSJQDialog
import com.xd.clear.moment.ui.splash.SplashActivityZs
import com.xd.clear.moment.ui.wb.SJQH5Activity
import com.xd.clear.moment.util.MmkvSJQUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The start from the launcher, the first-run agreement and later runs. */
class StartTest : AppTestSupport() {

    /**
     * The launcher intent gives the splash the same action and category as a real launch.
     */
    private fun launch(): SplashActivityZs {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivityZs::class.java, intent).setup().get()
    }

    @Test
    fun firstRunAgreeStoresConsentAndOpensMainAfterThreeSeconds() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog() as AgreementSJQDialog
        assertTrue(dialog.isShowing)
        // The agreement URLs come from the API stand-in.
        waitFor { MmkvSJQUtil.getString("privacy_agreement") != null }
        assertEquals("https://h5.policy-site.example/protocol-config/sjqlw/privacy.html", MmkvSJQUtil.getString("privacy_agreement"))

        // The privacy link opens the web screen with the stored URL.
        val text = dialog.findViewById<TextView>(R.id.tv_agreement)
        (text.text as Spanned).getSpans(0, text.text.length, ClickableSpan::class.java)[0].onClick(text)
        // Clicking the first clickable span in the agreement text, the privacy link, starts the
        // web screen with the stored address.
        val web = shadowOf(splash).nextStartedActivity
        assertEquals(SJQH5Activity::class.java.name, web.component!!.className)
        assertEquals(MmkvSJQUtil.getString("privacy_agreement"), web.getStringExtra("url"))

        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        assertTrue(AgreementStore.isAgreed())
        // The move to MainActivity is delayed: nothing is started at 2.9 s, but by 3.1 s the
        // splash has started it and is finishing.
        advance(2900)
        assertNull(shadowOf(splash).nextStartedActivity)
        advance(200)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun declineClosesWithoutConsent() {
        val splash = launch()
        val dialog = ShadowDialog.getLatestDialog() as AgreementSJQDialog
        // Cancel finishes the splash and leaves consent unset.
        dialog.findViewById<TextView>(R.id.tv_cancel).performClick()
        assertTrue(splash.isFinishing)
        assertFalse(AgreementStore.isAgreed())
    }

    @Test
    fun laterRunGoesStraightToMain() {
        // With consent stored beforehand, no dialog appears and the splash goes to MainActivity
        // after 3 s.
        AgreementStore.setAgreed(true)
        val splash = launch()
        assertNull(ShadowDialog.getLatestDialog())
        advance(3000)
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
    }
}
