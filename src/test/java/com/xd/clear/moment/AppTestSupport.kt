package com.xd.clear.moment

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import com.xd.clear.moment.stub.ApiStubServer
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.io.FileOutputStream
import java.time.Duration

/**
 * Base of the app's Robolectric tests: the Application comes from the manifest, and Koin, which it
 * starts once per process, is stopped after each test so the next Application can start it again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTestSupport {

    /** The API stand-in, running for each test; the app's HTTP client reaches it through the proxy settings. */
    lateinit var apiServer: ApiStubServer

    /** The stand-in's data file, a copy that a test may change. */
    lateinit var apiData: File

    @Before
    fun startApiServer() {
        apiData = File.createTempFile("api-stub-data", ".json")
        // A fresh copy per test, so data one test changes never reaches the next.
        File(ApiStubServer.DEFAULT_DATA_FILE).copyTo(apiData, overwrite = true)
        apiServer = ApiStubServer(apiData)
        val port = apiServer.start(0)
        // Proxy properties are JVM-wide, so they are cleared in tearDownApp.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", port.toString())
    }

    @After
    fun tearDownApp() {
        apiServer.stop()
        apiData.delete()
        System.clearProperty("http.proxyHost")
        System.clearProperty("http.proxyPort")
        stopKoin()
    }

    /** Runs the main looper's clock forward, firing what was posted for that time. */
    fun advance(millis: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))
    }

    /** Waits (up to 10 s, or the given time) for work on other threads, running the main looper meanwhile. */
    fun waitFor(millis: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + millis
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            // Returns when time runs out even if the condition is still false, so callers assert
            // it afterwards.
            Thread.sleep(20)
        }
    }

    /** Saves what the view draws to target/screens/NAME.png. */
    fun screenshot(view: View, name: String) {
        // At least 1x1, since createBitmap throws on a zero size, e.g. a view not yet laid out.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Paths are relative to the test's working directory.
        File("target/screens").mkdirs()
        FileOutputStream("target/screens/$name.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
