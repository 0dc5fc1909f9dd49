/*
 * Displays a web page given by intent extras in a WebView, with a back button and a title bar that
 * follows the page title. initData reads url and title, sets up the status bar and WebView, loads
 * the URL only when its scheme is http or https, then wires the back button. The activity is
 * exposed to page script as "android", so a page calling goMain() returns RESULT_OK to the caller
 * and closes the screen. A static load callback in the companion is set from outside and cleared
 * on finish; onResume and onDestroy resume and tear down the WebView.
 */
package com.xd.clear.moment.ui.wb

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.xd.clear.moment.R
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.StatusBarSJQUtil

class SJQH5Activity : BaseSJQActivity() {

    private var mUrl = ""
    private var mInitTitle = ""
    var isLoad = false

    /**
     * When non-empty, onResume loads this into the WebView every time the activity resumes.
     */
    private var redirect_url = ""

    override fun setLayoutId(): Int {
        return R.layout.activity_sjqh5
    }

    override fun initView(savedInstanceState: Bundle?) {
    }

    override fun initData() {
        val bundle = intent.extras
        if (bundle != null) {
            getBundleExtras(bundle)
        }
        initViewsAndEvents()
    }

    fun initViewsAndEvents() {
        StatusBarSJQUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        StatusBarSJQUtil.darkMode(this, true)

        initWebView()


        // Example: an https address loads, while an empty value, a file or javascript scheme, or a
        // string with no scheme is not loaded at all.
        if (!TextUtils.isEmpty(mUrl) && isWebUrl(mUrl)) {
            findViewById<WebView>(R.id.webView).loadUrl(mUrl)
        }

        initListener()
    }

    /**
     * Scheme comparison ignores case, so HTTPS and Http both pass; a string with no scheme yields
     * null and returns false.
     */
    private fun isWebUrl(url: String): Boolean {
        val scheme = Uri.parse(url).scheme ?: return false
        return scheme.equals("https", ignoreCase = true) || scheme.equals("http", ignoreCase = true)
    }

    fun initListener() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {

        with(findViewById<WebView>(R.id.webView)) {
            with(settings) {
                javaScriptEnabled = true
                domStorageEnabled = true
            }

            webViewClient = webClient
            webChromeClient = chromeClient
        }

        with(findViewById<WebView>(R.id.webView).settings) {
            javaScriptCanOpenWindowsAutomatically = true
            setAppCacheEnabled(false)
            // LOAD_CACHE_ELSE_NETWORK uses a cached copy even when stale and goes to the network
            // only when none exists.
            cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
            setSupportZoom(true)
            setUseWideViewPort(true)
            layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
            displayZoomControls = true
            defaultFontSize = 12
        }
        // Remote WebView debugging is turned on only for debuggable builds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        // Exposes this activity to page script as android; only methods marked
        // @JavascriptInterface, here goMain, are callable from the page.
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")

    }

    val chromeClient: WebChromeClient = object : WebChromeClient() {



        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
            // The title bar follows each loaded page's own title, replacing whatever was shown
            // before.
            findViewById<TextView>(R.id.tv_title).text = title
        }
    }


    val webClient: WebViewClient = object : WebViewClient() {

        override fun onPageFinished(view: WebView?, url: String?) {
        }

        override fun onReceivedSslError(
            view: WebView?,
            sslErrorHandler: SslErrorHandler,
            error: SslError?
            ) {
            // Any SSL error cancels the load instead of proceeding with the page.
            sslErrorHandler.cancel()
        }



        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            // Returning true tells the WebView the app has handled the navigation, so links and
            // redirects inside the page do not load; only loadUrl calls from this class change the
            // page.
            return true
        }

    }

    override fun finish() {
        super.finish()
        // Clearing the shared static callback on finish keeps it from outliving this screen.
        webLoadCallBack = null
    }

    @JavascriptInterface
    fun goMain() {
        // Reached from page script through the android bridge; reports RESULT_OK with an empty
        // intent to the starting activity.
        setResult(Activity.RESULT_OK, Intent())
        finish()
    }

    companion object {


        /**
         * Static, so it is shared by all instances and set before launch through
         * setWebLoadCallBack; finish() resets it to null.
         */
        private var webLoadCallBack: WebSJQHelper.WebLoadCallBack? = null

        @JvmStatic
        fun setWebLoadCallBack(webLoadCallBack: WebSJQHelper.WebLoadCallBack?) {
            Companion.webLoadCallBack = webLoadCallBack
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            // Back finishes the activity and then still passes the event on to the default
            // handler.
            KeyEvent.KEYCODE_BACK -> finish()
        }
        return super.onKeyDown(keyCode, event)
    }

    @SuppressLint("QueryPermissionsNeeded")
    fun isWeixinAvailable(context: Context): Boolean {
        val packageManager =
            context.packageManager // 获取packagemanager
        val pinfo: List<PackageInfo>? =
            packageManager.getInstalledPackages(0) // 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn: String = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }


    fun getBundleExtras(extras: Bundle) {
        // Missing keys default to an empty string, which initViewsAndEvents treats as nothing to
        // load.
        mUrl = extras.getString("url", "")
        mInitTitle = extras.getString("title", "")
    }

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Child views are removed before destroy; any exception during teardown is swallowed
            // so onDestroy still completes.
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: Exception) {
        }
    }

    override fun onResume() {
        super.onResume()
        // resumeTimers acts on all WebViews in the process, undoing any earlier pauseTimers, while
        // onResume resumes this view alone.
        findViewById<WebView>(R.id.webView).resumeTimers()
        with(findViewById<WebView>(R.id.webView)) {
            onResume()
        }

        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirect_url)
        }

    }



}
