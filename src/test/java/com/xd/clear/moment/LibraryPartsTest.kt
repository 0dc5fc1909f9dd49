/*
 * Calls library and app helpers directly, with no screen flow: a suspending stage that emits to an
 * `Emitter`, the system clock, coroutine service loaders, Glide's app-module options, a rounded
 * layout, permission and delete dialogs, and storage, phone-number and scaling helpers.
 * `MainActivity` serves only as a host context for views and dialogs. Dialog results are read
 * through `ShadowDialog`, and permission answers are fed back with `answer`. Tests that change
 * process-wide state, Glide here, tear it down in `finally`.
 */
package com.xd.clear.moment

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.GradientDrawable
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.pipeline.stage.Emitter
import app.pipeline.stage.stage
import app.settings.PermissionDeniedDialog
import app.theme.*
import app.ui.dialog.AgreementDialog
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.xd.clear.moment.ui.MainActivity
import com.xd.clear.moment.ui.splash.PermissionSJQDialog
import com.xd.clear.moment.view.roundview.RoundSTConstraintLayout
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.internal.MainDispatcherFactory
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import unnamed.CoroutineServiceLoadersKt
import kotlin.coroutines.EmptyCoroutineContext

/** The library parts through their public calls. */
@OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)
class LibraryPartsTest : AppTestSupport() {

    /**
     * A fresh activity per call, so dialogs from one test are not shown over an earlier one.
     */
    private fun activity() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun stageClockAndCoroutineLoaders() {
        val got = mutableListOf<String>()
        runBlocking {
            // The block emits "a" then "b" into the given emitter; each emit returns the result of
            // `add`, which is true here.
            stage<String> { it.emit("a"); it.emit("b") }.apply(object : Emitter<String> {
                override suspend fun emit(value: String): Any? = got.add(value)
            })
        }
        assertEquals(listOf("a", "b"), got)

        val before = System.nanoTime()
        val now = clock.SystemClock.currentNanos()
        // The clock reads the same time base as `System.nanoTime`, so its value falls between two
        // reads of it.
        assertTrue(now >= before && now <= System.nanoTime())

        var ranOnMain = false
        // The first main-dispatcher factory found by the loader builds a dispatcher with no other
        // factories to consider.
        val main = (CoroutineServiceLoadersKt.loadMainDispatcherFactories().next() as MainDispatcherFactory).createDispatcher(emptyList())
        main.dispatch(EmptyCoroutineContext, Runnable { ranOnMain = Looper.myLooper() == Looper.getMainLooper() })
        // The dispatch is only posted; the runnable runs when the main looper advances.
        advance(10)
        assertTrue(ranOnMain)
        assertTrue(CoroutineServiceLoadersKt.loadExceptionHandlers().next() is CoroutineExceptionHandler)
    }

    @Test
    fun glideAppliesTheAppModuleOptions() {
        val app = RuntimeEnvironment.getApplication()
        // Drops any existing Glide instance, so the next `Glide.with` builds a new one that sees
        // the low-RAM flag.
        Glide.tearDown()
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).setIsLowRamDevice(true)
        try {
            // On a low-RAM device, the default bitmap requests decode as RGB_565.
            assertEquals(DecodeFormat.PREFER_RGB_565, Glide.with(app).asBitmap().options.get(Downsampler.DECODE_FORMAT))
        } finally {
            Glide.tearDown()
        }
    }

    @Test
    fun roundLayoutRoundsFromItsAttrs() {
        // Every layout gets the same background colour attribute, and is measured and laid out at
        // an exact size, so the corner radius can depend on that size.
        fun round(w: Int, h: Int, vararg attrs: Pair<Int, String>): GradientDrawable {
            val set = Robolectric.buildAttributeSet().addAttribute(R.attr.rv_backgroundColor, "#2F7BF6")
            attrs.forEach { set.addAttribute(it.first, it.second) }
            val view = RoundSTConstraintLayout(activity(), set.build())
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY))
            view.layout(0, 0, w, h)
            return view.background as GradientDrawable
        }
        val half = round(200, 48, R.attr.rv_isHalfRound to "true", R.attr.rv_radius to "4dp")
        // Half-round takes half the 48 px height and overrides the 4dp radius.
        assertEquals(24f, half.cornerRadius)
        assertEquals(0xFF2F7BF6.toInt(), half.color!!.defaultColor)
        // 10dp comes out as 20 px, the test display's conversion.
        assertEquals(20f, round(200, 100, R.attr.rv_radius to "10dp").cornerRadius)
    }

    @Test
    fun permissionDialogShowsItsTypesTexts() {
        val activity = activity()
        // The type is passed as a String: "0" and "1" select the two titles.
        for ((type, name) in listOf("0" to "设备权限", "1" to "存储权限")) {
            val dialog = PermissionSJQDialog(activity, type)
            dialog.show()
            assertEquals(name, dialog.findViewById<TextView>(R.id.tv_permission_name).text.toString())
            dialog.dismiss()
            dialog.show()
            // Once dismissed, the same dialog instance does not show again.
            assertFalse(dialog.isShowing)
        }
    }

    private fun answer(activity: Activity, grant: Boolean) {
        // The request is recorded as an activity started for result, carrying the standard
        // request-permissions names extra.
        val request = shadowOf(activity).nextStartedActivityForResult
        val names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*names)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent()
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(names.size) { result }))
        advance(10)
    }

    @Test
    fun permissionCheckAsksFirstAndShowsDenial() {
        val activity = activity()
        var granted = 0
        activity.checkPermission(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)) { granted++ }
        (ShadowDialog.getLatestDialog() as AgreementDialog).findViewById<TextView>(R.id.tv_sure).performClick()
        answer(activity, false)
        assertEquals(0, granted)
        // A denial runs no callback and shows the denied dialog instead.
        assertTrue(ShadowDialog.getLatestDialog() is PermissionDeniedDialog)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        activity.checkPermission(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)) { granted++ }
        (ShadowDialog.getLatestDialog() as AgreementDialog).findViewById<TextView>(R.id.tv_sure).performClick()
        answer(activity, true)
        assertEquals(1, granted)
        // Once held, the callback runs at once.
        activity.checkPermission(arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE)) { granted++ }
        assertEquals(2, granted)

        // Two permissions give one answer: one held and the other denied runs nothing; granting the other runs it once.
        val both = arrayOf(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        for (grant in listOf(false, true)) {
            activity.checkPermission(both) { granted++ }
            (ShadowDialog.getLatestDialog() as AgreementDialog).findViewById<TextView>(R.id.tv_sure).performClick()
            answer(activity, grant)
        }
        // Earlier total of 2, plus one run from the loop's granting pass.
        assertEquals(3, granted)
    }

    @Test
    fun deleteDialogConfirmsWithTheCount() {
        val activity = activity()
        var confirmed = false
        activity.deleteFileDialog(3) { confirmed = true }
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("您勾选了3个文件，是否确认删除？", dialog.findViewById<TextView>(R.id.tv_content).text.toString())
        dialog.findViewById<TextView>(R.id.tv_sure).performClick()
        assertTrue(confirmed)
        // Confirming both runs the callback and dismisses the dialog.
        assertFalse(dialog.isShowing)
    }

    @Test
    fun storageSizesNumbersAndScaling() {
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 300, 200)
        assertEquals(4096L * 1000, totalStorageSize())
        // Block size 4096: the total uses the 1000 total blocks, and the available size uses the
        // 200 available blocks, not the 300 free ones.
        assertEquals(4096L * 200, availableStorageSize())

        assertTrue(isMobileNumber("13812345678"))
        // Rejected in turn: a second digit of 2, 10 digits, 12 digits, a leading 2, a letter, and
        // null.
        for (bad in listOf("12812345678", "1381234567", "138123456789", "23812345678", "1381234567a", null)) assertFalse(bad, isMobileNumber(bad))

        // 1536 / 1024 = 1.5, which comes back as 1, so the fraction is dropped.
        assertEquals(1, scaleDown(1536f, 1024f))
        assertEquals(500, scaleDown(500f, 1024f))
        // At most four divisions: 2^50 with base 1024 stops at 1024.
        assertEquals(1024, scaleDown(Math.pow(2.0, 50.0).toFloat(), 1024f))
    }
}
