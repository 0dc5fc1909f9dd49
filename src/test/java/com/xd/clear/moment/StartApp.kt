package com.xd.clear.moment

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import com.xd.clear.moment.ui.MainActivity
import com.xd.clear.moment.ui.splash.AgreementSJQDialog
import com.xd.clear.moment.ui.splash.SplashActivityZs
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command: starts the app as Android does, from its launcher intent, twice (a
 * first run that accepts the agreement, then a later run), prints each activity it reaches and saves
 * a screenshot of each screen and dialog to target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp : AppTestSupport() {

    /**
     * Every step is printed and saved under a name whose number gives its order.
     */
    private fun reached(activity: Activity, shot: String): Activity {
        println("START reached ${activity.javaClass.simpleName}")
        screenshot(activity.window.decorView, shot)
        return activity
    }

    private fun launchFromLauncher(): SplashActivityZs {
        val app = RuntimeEnvironment.getApplication()
        // The launcher intent reaches the splash screen the same way Android does.
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return Robolectric.buildActivity(SplashActivityZs::class.java, intent).setup().get()
    }

    private fun followToMain(splash: Activity, shot: String) {
        // The splash screen starts the main screen after 3 s.
        advance(3000)
        val next: Intent = shadowOf(splash).nextStartedActivity
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // The 500 ms lets the main screen settle before its screenshot.
        advance(500)
        reached(main, shot)
    }

    @Test
    fun start() {
        val splash = reached(launchFromLauncher(), "1-splash")
        val dialog = ShadowDialog.getLatestDialog() as AgreementSJQDialog
        println("START shows the agreement dialog")
        screenshot(dialog.window!!.decorView, "2-agreement-dialog")
        dialog.findViewById<TextView>(R.id.tv_agree).performClick()
        followToMain(splash, "3-main-first-run")

        println("START second run")
        val again = reached(launchFromLauncher(), "4-splash-second-run")
        // The first run already showed one dialog, so more than one means the later run asked for
        // consent again.
        println("START agreement dialog shown again: ${ShadowDialog.getShownDialogs().size > 1}")
        followToMain(again, "5-main-second-run")
    }
}
