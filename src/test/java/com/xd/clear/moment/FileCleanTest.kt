/*
 * Places real files under Robolectric's external storage, then checks the home tab and the five
 * file screens against them: counts, sort orders, the selection limit and deletion, both in the UI
 * and on disk. `open` starts a screen with int extras such as "mediaType" and "file_type". It then
 * waits until `ll_content` is visible, which the tests take as the sign that the scan is done.
 * `tap` selects rows by data index, adding the adapter's header rows. `delete` walks the
 * confirmation and returns whatever dialog follows it. One test swaps RxJava's IO scheduler and
 * error handler and restores them in `finally`, so other tests keep the defaults.
 */
package com.xd.clear.moment

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Environment
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.FileSJQManager as DeletedNotice
import com.chad.library.adapter.base.BaseQuickAdapter
import com.xd.clear.moment.fileutils.DocumentsSJQBean
import com.xd.clear.moment.fileutils.FileSJQBean
import com.xd.clear.moment.ui.MainActivity
import com.xd.clear.moment.ui.home.AudioFileSJQActivity
import com.xd.clear.moment.ui.home.DocumentsClassifySJQActivity
import com.xd.clear.moment.ui.home.DocumentsSJQActivity
import com.xd.clear.moment.ui.home.InstallPkgActivitySJQ
import com.xd.clear.moment.ui.home.VideoPhotoSJQActivity
import com.xd.clear.moment.util.MmkvSJQUtil
import com.xd.clear.moment.view.CircleSTProgress
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.CountDownLatch

/** The home tab's counts and cards, and the five file screens on files placed on the storage. */
class FileCleanTest : AppTestSupport() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val root get() = Environment.getExternalStorageDirectory()

    /**
     * Writes `size` zero bytes and moves the modification time back by whole hours, 3_600_000 ms
     * each; `hoursOld = 5` sets it 18_000_000 ms in the past.
     */
    private fun put(path: String, size: Int = 100, hoursOld: Long = 1) = File(root, path).apply {
        parentFile!!.mkdirs()
        writeBytes(ByteArray(size))
        setLastModified(System.currentTimeMillis() - hoursOld * 3_600_000)
    }

    private fun placeFiles(grant: Boolean = true) {
        // Four audio files with distinct sizes and ages, so sorting by size, by time and by name
        // each give a different order.
        put("Music/banana.mp3", 3000, 5); put("Music/apple.mp3", 1000, 1); put("Music/avocado.wav", 2000, 9); put("Music/cherry.m4a", 500, 3)
        put("Movies/zoo.mp4"); put("Movies/cat.mp4"); put("DCIM/car.3gp")
        put("Pictures/red.png"); put("Pictures/green.jpg"); put("DCIM/blue.jpeg")
        // Seven files in Documents, including the zip, plus paper.pdf in Download, make the eight
        // documents counted below.
        listOf("notes.doc", "report.docx", "budget.xlsx", "slides.pptx", "manual.pdf", "readme.txt", "archive.zip").forEach { put("Documents/$it") }
        // The two packages are 5000 and 7000 bytes, and their sizes are later shown in KB.
        put("Download/paper.pdf"); put("Download/game.apk", 5000); put("Download/tool.apk", 7000)
        // In a dot-folder: the audio count of 4 shows this file is not listed.
        put(".hidden/secret.mp3")
        // Left out for the home test, which goes through the app's own permission flow.
        if (grant) shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun <T : Activity> open(type: Class<T>, vararg extras: Pair<String, Int>): T {
        val intent = Intent(app, type).apply { extras.forEach { putExtra(it.first, it.second) } }
        val activity = Robolectric.buildActivity(type, intent).setup().get()
        // `waitFor` comes from AppTestSupport; the extra 20 ms lets the list lay out its rows.
        waitFor { activity.findViewById<View>(R.id.ll_content).visibility == View.VISIBLE }
        advance(20)
        return activity
    }

    private fun adapter(a: Activity) = a.findViewById<RecyclerView>(R.id.recycler_view).adapter as BaseQuickAdapter<*, *>

    /**
     * Positions are data indices; the header count is added to get adapter positions. Scrolling
     * first matters, because a RecyclerView has view holders only for bound rows, and the `!!`
     * fails on an unbound one.
     */
    private fun tap(a: Activity, vararg positions: Int) = positions.forEach { p ->
        val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
        val position = p + adapter(a).headerLayoutCount
        rv.scrollToPosition(position)
        advance(20)
        rv.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        advance(20)
    }

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Taps delete, checks the count in the confirmation, confirms and returns the dialog shown next. */
    private fun delete(a: Activity, button: Int, count: Int): android.app.Dialog {
        a.findViewById<View>(button).performClick()
        // The confirmation is the newest dialog right after the click.
        val confirm = ShadowDialog.getLatestDialog()
        assertEquals("您勾选了${count}个文件，是否确认删除？", confirm.findViewById<TextView>(R.id.tv_content).text.toString())
        confirm.findViewById<View>(R.id.tv_sure).performClick()
        advance(20)
        // If confirming shows nothing new, this is still the confirmation dialog; the
        // empty-selection test relies on that.
        return ShadowDialog.getLatestDialog()
    }

    /**
     * `DeletedNotice` is the import alias for `FileSJQManager`; this checks both its type and that
     * it is showing.
     */
    private fun assertDeletedNotice(dialog: android.app.Dialog) = assertTrue(dialog is DeletedNotice && dialog.isShowing)

    @Test
    fun homeTabCountsRingAndCards() {
        placeFiles(grant = false)
        // Arguments are path, total blocks, free blocks and available blocks, with 4096-byte
        // blocks. Used space is 6_000_000 blocks, or 24_576_000_000 bytes, about 22.9 GiB. The
        // ring shows 22, so it truncates and counts available blocks rather than free ones.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 16_000_000, 11_000_000, 10_000_000)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        advance(100)
        val ring = main.findViewById<CircleSTProgress>(R.id.cp_slim)
        // 61 GiB in all, 10_000_000 blocks of 4 KiB free to apps: 22 GiB used.
        assertEquals(61, ReflectionHelpers.getField<Int>(ring, "max"))
        assertEquals(22, ReflectionHelpers.getField<Int>(ring, "progress"))
        // Storage has not been granted yet, so nothing has been counted.
        assertEquals("0个", text(main, R.id.tv_audio_number))

        // The audio card asks for storage first: the explaining dialog, then the system request.
        main.findViewById<View>(R.id.cty_audio).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_sure).performClick()
        val request = shadowOf(main).lastRequestedPermission
        shadowOf(app).grantPermissions(*request.requestedPermissions)
        // A zero-filled IntArray means PERMISSION_GRANTED for each name, since that constant is 0.
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size))
        advance(20)
        val audio = shadowOf(main).nextStartedActivity
        assertEquals(AudioFileSJQActivity::class.java.name, audio.component!!.className)
        // The audio card opens the audio screen with `mediaType` 1; the video card uses 2.
        assertEquals(1, audio.getIntExtra("mediaType", 0))

        // Coming back rescans.
        shadowOf(main).receiveResult(audio, Activity.RESULT_CANCELED, null)
        // Four audio files, since the hidden one is skipped, three images, eight documents and
        // three videos. The document count is also kept under "fifleNumber".
        waitFor { text(main, R.id.tv_audio_number) == "4个" }
        assertEquals("4个", text(main, R.id.tv_audio_number))
        assertEquals("3张", text(main, R.id.tv_picture_number))
        assertEquals("8个", text(main, R.id.tv_fifle_number))
        assertEquals("总计存储视频3个", text(main, R.id.tv_video_numbe))
        assertEquals(8, MmkvSJQUtil.getInt("fifleNumber"))

        // Drains intents queued so far, so each click below reads only its own started intent.
        while (shadowOf(main).nextStartedActivity != null) Unit
        val opened = listOf(R.id.cty_video, R.id.cty_fifle, R.id.cty_picture, R.id.iv_main_warn, R.id.tv_phone_opt,
            R.id.tv_battery_opt, R.id.tv_phone_speed, R.id.tv_clear_rubbish, R.id.tv_wechat_clear).map { id ->
            main.findViewById<View>(id).performClick()
            // Each click becomes the short class name plus its extras as key=value, or "null" when
            // the intent has no extras.
            shadowOf(main).nextStartedActivity.let { "${it.component!!.shortClassName} ${it.extras?.keySet()?.map { k -> "$k=${it.extras!![k]}" }}" }
        }
        assertEquals(listOf(".ui.home.AudioFileSJQActivity [mediaType=2]", ".ui.home.DocumentsSJQActivity null",
            ".ui.home.VideoPhotoSJQActivity [file_type=2]", ".ui.mine.ProtectSJQActivity null", ".ui.home.ClearOptSJQActivity null",
            ".ui.home.BatteryOptSJQActivity null", ".ui.home.PhoneSJQSpeedActivity null", ".ui.home.ClearRubbishSJQActivity null",
            ".ui.home.WeSJQChatClearActivity null"), opened)
        main.findViewById<View>(R.id.tv_file_management).performClick()
        // File management hands off to the system picker rather than to an app screen.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(main).nextStartedActivity.action)
    }

    @Test
    fun leavingHomeWhileItScansIsQuiet() {
        placeFiles()
        val errors = mutableListOf<Throwable>()
        val gate = CountDownLatch(1)
        RxJavaPlugins.setErrorHandler { errors += it }
        // The home tab's scan is held back until the screen is gone.
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.from { task -> Thread { gate.await(); task.run() }.start() } }
        try {
            Robolectric.buildActivity(MainActivity::class.java).setup().pause().stop().destroy()
            gate.countDown()
            // Real time for the released background thread to finish, then virtual time for
            // anything it posted to the main looper.
            Thread.sleep(500)
            advance(100)
            // Nothing reached RxJava's global error handler, which collects errors no subscriber
            // received.
            assertEquals(emptyList<Throwable>(), errors)
        } finally {
            // Restores the default scheduler and error handler for later tests.
            RxJavaPlugins.reset()
        }
    }

    @Test
    fun audioListSortDetailAndDelete() {
        placeFiles()
        val a = open(AudioFileSJQActivity::class.java, "mediaType" to 1)
        fun sortBy(button: Int): List<String> {
            // Lets time pass between taps on the sort button, so none of them is dropped.
            advance(600)
            a.findViewById<View>(R.id.tv_sort).performClick()
            val dialog = ShadowDialog.getLatestDialog()
            dialog.findViewById<RadioButton>(button).isChecked = true
            dialog.findViewById<View>(R.id.tv_sure).performClick()
            return a.tots.map { it.name }
        }
        // Ascending size: 500, 1000, 2000, 3000 bytes.
        assertEquals(listOf("cherry.m4a", "apple.mp3", "avocado.wav", "banana.mp3"), sortBy(R.id.rb_sort_size))
        // Oldest first: 9, 5, 3 and 1 hours old.
        assertEquals(listOf("avocado.wav", "banana.mp3", "cherry.m4a", "apple.mp3"), sortBy(R.id.rb_sort_time))
        // Only the first letter counts, so the two a-names keep their time order.
        assertEquals(listOf("avocado.wav", "apple.mp3", "banana.mp3", "cherry.m4a"), sortBy(R.id.rb_sort_name))
        advance(20)

        // Adapter position 1 of the name-sorted list is apple.mp3.
        a.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_info).performClick()
        val detail = ShadowDialog.getLatestDialog()
        assertEquals("名称：apple.mp3", detail.findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals("路径：" + File(root, "Music/apple.mp3").path, detail.findViewById<TextView>(R.id.tv_adree).text.toString())
        detail.dismiss()

        // Selects avocado.wav and apple.mp3, the first two rows in name order.
        tap(a, 0, 1)
        assertEquals("已选择2个", text(a, R.id.tv_select_count))
        assertDeletedNotice(delete(a, R.id.tv_file_delete, 2))
        assertEquals(listOf("banana.mp3", "cherry.m4a"), a.tots.map { it.name })
        // Both the list and the Music folder lose exactly the two selected files.
        assertEquals(listOf("banana.mp3", "cherry.m4a"), File(root, "Music").list()!!.sorted())
        assertEquals("已选择0个", text(a, R.id.tv_select_count))

        val video = open(AudioFileSJQActivity::class.java, "mediaType" to 2)
        assertEquals("视频", text(video, R.id.tv_title))
        // Sorted here because the video list's order is not under test.
        assertEquals(listOf("car.3gp", "cat.mp4", "zoo.mp4"), video.totsVideo.map { it.name }.sorted())
    }

    @Test
    fun documentsListHeaderAndDelete() {
        placeFiles()
        val a = open(DocumentsSJQActivity::class.java)
        assertEquals(8, adapter(a).data.size)
        // The ll_04 header opens the category screen for `file_type` 4, which lists PDFs (see the
        // next test).
        a.findViewById<View>(R.id.ll_04).performClick()
        val pdf = shadowOf(a).nextStartedActivityForResult
        assertEquals(DocumentsClassifySJQActivity::class.java.name, pdf.intent.component!!.className)
        assertEquals(4, pdf.intent.getIntExtra("file_type", 0))

        // Coming back from a category screen rescans and drops the selection with the old rows.
        tap(a, 0)
        // Returning with any result code triggers the rescan.
        shadowOf(a).receiveResult(pdf.intent, Activity.RESULT_CANCELED, null)
        waitFor { text(a, R.id.tv_select_count) == "已选择0个" }
        assertEquals("已选择0个", text(a, R.id.tv_select_count))
        tap(a, 0, 1)
        assertDeletedNotice(delete(a, R.id.tv_clear, 2))
        assertEquals(6, adapter(a).data.size)
        // Eight documents before, six after: the Documents folder plus Download's PDF.
        assertEquals(6, (File(root, "Documents").list()!! + File(root, "Download").list()!!.filter { it.endsWith(".pdf") }).size)
    }

    @Test
    fun documentsOfOneType() {
        placeFiles()
        // Adds a ninth document, in a folder whose name contains a dot.
        put("Backup.2024/plan.pdf")
        // Reads each row's shown name, scrolling row by row so every holder is bound.
        fun names(a: Activity) = (0 until adapter(a).data.size).map { p ->
            val rv = a.findViewById<RecyclerView>(R.id.recycler_view)
            rv.scrollToPosition(p + adapter(a).headerLayoutCount)
            advance(20)
            rv.findViewHolderForAdapterPosition(p + adapter(a).headerLayoutCount)!!.itemView.findViewById<TextView>(R.id.tv_name).text.toString()
        }
        // A dot in a folder's name is not taken for the extension.
        assertEquals(setOf("manual.pdf", "paper.pdf", "plan.pdf"), names(open(DocumentsClassifySJQActivity::class.java, "file_type" to 4)).toSet())
        assertTrue("plan.pdf" in names(open(DocumentsSJQActivity::class.java)))
        // `file_type` 6 is ZIP, titled from that type, with archive.zip its only entry.
        val zip = open(DocumentsClassifySJQActivity::class.java, "file_type" to 6)
        assertEquals("ZIP", text(zip, R.id.tv_title))
        assertEquals("所有ZIP", text(zip, R.id.tv_docu_title))
        assertEquals(1, adapter(zip).data.size)

        val doc = open(DocumentsClassifySJQActivity::class.java, "file_type" to 1)
        // Type 1 covers .doc and .docx, and the bean's name holds the file name without its
        // extension.
        assertEquals(setOf("notes", "report"), adapter(doc).data.map { (it as DocumentsSJQBean).name }.toSet())
        tap(doc, 0)
        assertDeletedNotice(delete(doc, R.id.tv_clear, 1))
        assertEquals(1, adapter(doc).data.size)
        // Exactly one of notes.* and report.* remains on disk.
        assertEquals(1, File(root, "Documents").list()!!.count { it.startsWith("notes.") || it.startsWith("report.") })
    }

    @Test
    fun videosAndPhotosGrid() {
        placeFiles()
        assertEquals("图片", text(open(VideoPhotoSJQActivity::class.java, "file_type" to 2), R.id.tv_title))
        // Type 3 lists three entries.
        assertEquals(3, adapter(open(VideoPhotoSJQActivity::class.java, "file_type" to 3)).data.size)
        val a = open(VideoPhotoSJQActivity::class.java, "file_type" to 1)
        // Type 1 lists six entries, the three images and the three videos together; the count
        // follows the label text.
        assertEquals("所有图片6", text(a, R.id.tv_list_size))
        // Selects the first and last of the six; the selection counter uses 张.
        tap(a, 0, 5)
        assertEquals("已选择2张", text(a, R.id.tv_select_count))
        assertDeletedNotice(delete(a, R.id.tv_clear, 2))
        assertEquals("所有图片4", text(a, R.id.tv_list_size))
        // Six files across these folders before the delete, four after.
        assertEquals(4, listOf("Movies", "Pictures", "DCIM").sumOf { File(root, it).list()!!.size })
    }

    @Test
    fun installationPackages() {
        placeFiles()
        val a = open(InstallPkgActivitySJQ::class.java)
        // Row 0 is read before any selection; both packages, at 5000 and 7000 bytes, are shown in
        // KB.
        val row = a.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(setOf("game.apk", "tool.apk"), adapter(a).data.map { (it as FileSJQBean).name }.toSet())
        assertTrue(row.findViewById<TextView>(R.id.tv_size).text.endsWith("KB"))
        tap(a, 0)
        assertDeletedNotice(delete(a, R.id.tv_clear, 1))
        assertEquals(1, adapter(a).data.size)
        assertEquals(1, File(root, "Download").list()!!.count { it.endsWith(".apk") })
    }

    @Test
    fun eleventhSelectionIsRefused() {
        placeFiles()
        (1..8).forEach { put("Music/song$it.mp3") }
        val a = open(AudioFileSJQActivity::class.java, "mediaType" to 1)
        tap(a, *(0 until 10).toList().toIntArray())
        assertEquals("已选择10个", text(a, R.id.tv_select_count))
        tap(a, 10)
        assertEquals("一次最多删除10个文件", ShadowToast.getTextOfLatestToast())
        // The refused eleventh row stays unselected.
        assertFalse(a.tots[10].isSelected)
        tap(a, 0)
        // Deselecting one row frees a slot, dropping the count from 10 to 9.
        assertEquals("已选择9个", text(a, R.id.tv_select_count))
    }

    @Test
    fun emptySelectionDeletesNothing() {
        placeFiles()
        val a = open(InstallPkgActivitySJQ::class.java)
        // `performClick` still runs the click listener on a disabled view, so the confirmation
        // opens with a count of 0.
        assertFalse(a.findViewById<View>(R.id.tv_clear).isEnabled)
        val next = delete(a, R.id.tv_clear, 0)
        // Confirming with nothing selected shows no after-delete notice and removes no file.
        assertFalse(next is DeletedNotice)
        assertEquals(2, adapter(a).data.size)
        assertEquals(2, File(root, "Download").list()!!.count { it.endsWith(".apk") })
    }

    @Test
    fun failedDeleteStaysListed() {
        placeFiles()
        val a = open(DocumentsSJQActivity::class.java)
        tap(a, 0, 1)
        // The first selected document turns into a folder with content, which File.delete refuses.
        val stuck = File((adapter(a).data[0] as DocumentsSJQBean).path)
        // Replaces the first selected file with a non-empty folder at the same path; `File.delete`
        // returns false for it.
        stuck.delete(); File(stuck, "inside.txt").apply { parentFile!!.mkdirs() }.writeText("x")
        assertDeletedNotice(delete(a, R.id.tv_clear, 2))
        // Only the second document went, 8 minus 1; the notice still shows and the selection is
        // cleared.
        assertEquals(7, adapter(a).data.size)
        assertTrue(stuck.exists())
        assertEquals("已选择0个", text(a, R.id.tv_select_count))
    }
}
