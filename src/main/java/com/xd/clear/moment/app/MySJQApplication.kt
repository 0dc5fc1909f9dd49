/*
 * Sets up the application process. onCreate stores the app context and initializes MMKV before
 * anything else. On Android P and later it gives WebView a separate data directory in every
 * process whose name differs from the package name. Only the process named exactly PROCESSNAME
 * goes on to start Koin, install the crash handler, apply night mode, store the channel and, if
 * AppConfig allows, start Umeng. initSDK also registers this class for activity callbacks, so
 * ActivityUtil tracks activities only when the SDK was started.
 */
package com.xd.clear.moment.app

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.UiModeManager
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import android.widget.Toast

import androidx.multidex.MultiDex

import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import com.xd.clear.moment.base.error.AppErrorHandler
import com.xd.clear.moment.config.AppConfig
import app.theme.nightMode
import com.xd.clear.moment.util.ActivityUtil
import com.xd.clear.moment.util.ChannelSJQUtil
import com.xd.clear.moment.util.MmkvSJQUtil

import java.io.BufferedReader
import java.io.File
import java.io.FileReader

import kotlin.properties.Delegates

import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class MySJQApplication : Application(), Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Assigned in onCreate; reading it before that throws IllegalStateException because of
         * Delegates.notNull.
         */
        var CONTEXT: Context by Delegates.notNull()
    }

    var toast: Toast? = null
    var mHandler = Handler()

    /**
     * Compared with the name read from /proc/self/cmdline; only the process with exactly this name
     * runs the second half of onCreate.
     */
    val PROCESSNAME = "com.xd.clear.moment"

    /**
     * 获取进程名字
     * 程序在多进程下Application执行多次, 引起多次sdk初始化
     */
    private fun getProcessName(context: Context): String? {
        try {
            // cmdline holds NUL-separated arguments with no newline. The trim on characters <= ' '
            // strips the trailing NUL and whitespace. Any read failure makes the method return
            // null.
            val cmdlineReader =
                BufferedReader(FileReader(File("/proc/self/cmdline")))
            return cmdlineReader.use { reader -> reader.readLine().trim { it <= ' ' } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    // 初始化渠道
    private fun initJLConfig() {
        // Saves the channel under the key "dst_chl".
        MmkvSJQUtil.set("dst_chl", ChannelSJQUtil.getChannel(this))
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Runs here so that classes in secondary dex files can be loaded before onCreate.
        MultiDex.install(base)
    }

    /**
     * 初始化友盟SDK
     */
    fun initSDK() {
        //预申请设备信息
        UMConfigure.preInit(this, "YOUR_UMENG_APPKEY", ChannelSJQUtil.getChannel(this));
        //初始化通用参数和SDK
        UMConfigure.init(
            this,
            "YOUR_UMENG_APPKEY",
            ChannelSJQUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,  // 设备类型（手机/平板），见com.umeng.commonsdk.UMConfigure的静态变量DEVICE_TYPE_PHONE/com.umeng.commonsdk.UMConfigure.DEVICE_TYPE_BOX
            "" //必传参数传空字符串""即可
        )
        //自动页面时长统计
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        //子进程打开回调
        UMConfigure.setProcessEvent(true)
        // Registered only inside initSDK, so resume and destroy tracking happens only when
        // shouldInitSdk() returned true in the main process.
        registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {

    }

    override fun onActivityStarted(activity: Activity) {

    }

    override fun onActivityResumed(activity: Activity) {
        // Activities are added when resumed rather than when created, and removed again in
        // onActivityDestroyed.
        ActivityUtil.getInstance().appendActivity(activity)
    }

    @SuppressLint("NewApi")
    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStopped(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityDestroyed(activity: Activity) {
        ActivityUtil.getInstance().removeActivity(activity)
    }

    override fun onCreate() {
        super.onCreate()
        CONTEXT = applicationContext

        MMKV.initialize(this)
        // WebView will not share one data directory between processes. The main process, whose
        // name equals packageName, keeps the default. The suffix must be set before that process
        // uses any WebView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName =
                getProcessName(this@MySJQApplication)
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }

        // Secondary processes stop here, so Koin, the error handler and Umeng start only once.
        if (!TextUtils.equals(PROCESSNAME, getProcessName(this))) return
        startKoin {
            androidLogger(Level.INFO)
            androidContext(this@MySJQApplication)
            modules(appModule)
        }
        // Replaces the default handler for every thread in the main process.
        Thread.setDefaultUncaughtExceptionHandler(AppErrorHandler())

        (getSystemService(UI_MODE_SERVICE) as UiModeManager).nightMode = nightMode()

        initJLConfig()
        // Umeng and the activity lifecycle callbacks both depend on this flag.
        if (AppConfig.shouldInitSdk()) {
            initSDK()
        }
    }
}
