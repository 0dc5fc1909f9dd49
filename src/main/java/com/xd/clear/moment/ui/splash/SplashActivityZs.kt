/*
 * Shows a splash screen that first stores the agreement page URLs, then either continues at once
 * if the user has already agreed or shows the agreement dialog first. Once agreement is settled,
 * next() posts goMain on a main-thread handler 3000 ms later, which opens MainActivity with the
 * launch index and closes the splash. onDestroy clears the handler so a pending jump cannot fire
 * after the screen is gone, and back presses are swallowed while it waits.
 */
package com.xd.clear.moment.ui.splash

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import com.xd.clear.moment.R
import com.xd.clear.moment.api.NEW_URL
import com.xd.clear.moment.api.SJQRetrofitClient
import com.xd.clear.moment.app.MySJQApplication
import com.xd.clear.moment.ui.MainActivity
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.util.ChannelSJQUtil
import com.xd.clear.moment.util.MmkvSJQUtil
import app.settings.AgreementStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SplashActivityZs : BaseSJQActivity() {

    private val TAG: String? = "SplashActivity"
    private val mHandler = Handler(Looper.getMainLooper())

    private val mGoMainTask = Runnable {
        goMain()
    }

    /**
     * Launch index read from the incoming intent in next() and passed on by toHome(); it stays 0
     * until next() runs.
     */
    private var index = 0

    private var isLoaSplash :Boolean? = false
    private var isGetLASwitch :Boolean? = false

    override fun setLayoutId(): Int {
        return R.layout.activity_splash
    }

    @SuppressLint("CheckResult")
    private fun checkAndRequestPermission() {

        next()
    }

    /**
     * Stores the four agreement URLs in MMKV under fixed keys. When the channel name contains the
     * checked substring, fixed URLs are written synchronously and the network is skipped.
     * Otherwise the config is fetched and each item's protocolType picks the key: 1 privacy, 2
     * user, 7 SDK list, 8 detailed list; other types are ignored.
     */
    private fun getAgreementList() {
        val channel = ChannelSJQUtil.getChannel(this)
        if (channel.contains("baidu")){
            MmkvSJQUtil.set("privacy_agreement","https://h5.policy-site.example/protocol-config/sjqlw/c54b77cdeef94a4089a8e7d7a12364c0.html")
            MmkvSJQUtil.set("user_agreement","https://h5.policy-site.example/protocol-config/sjqlw/79373c1f8d2846e0aa0e3a29499c9c43.html")
            MmkvSJQUtil.set("sdk_list_agreement","https://h5.terms-site.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html")
            MmkvSJQUtil.set("detailed_list_agreement","https://h5.terms-site.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html")
            return
        }

        // The fetch runs as a separate coroutine, so initView goes on without waiting and the
        // dialog may appear before the stored URLs are updated.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val resultResp = SJQRetrofitClient(NEW_URL).service.getAgreementConfig()
                // Storage changes only on a 200 code with non-null data; any other code, a null
                // list or a thrown exception leaves earlier values in place.
                if (resultResp.code == 200) {
                    resultResp.data?.let {
                        // Null entries fail every type check and are skipped; if two entries share
                        // a type, the later one overwrites the earlier.
                        for (agreementConfig in it) {
                            if (agreementConfig?.protocolType == 1) {
                                MmkvSJQUtil.set("privacy_agreement", agreementConfig.protocolUrl)
                            }
                            if (agreementConfig?.protocolType == 2) {
                                MmkvSJQUtil.set("user_agreement", agreementConfig.protocolUrl)
                            }
                            if (agreementConfig?.protocolType == 7) {
                                MmkvSJQUtil.set("sdk_list_agreement", agreementConfig.protocolUrl)
                            }
                            if (agreementConfig?.protocolType == 8) {
                                MmkvSJQUtil.set("detailed_list_agreement", agreementConfig.protocolUrl)
                            }
                        }
                    }
                }
            } catch (e : java.lang.Exception) {

            }

        }
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {

        getAgreementList()


        // Already agreed goes straight to the delayed jump; otherwise SDKs are initialised only in
        // onAgree, and onDelay closes the splash without reaching MainActivity.
        if (AgreementStore.isAgreed()) {
            checkAndRequestPermission()
        } else {
            AgreementSJQDialog.showAgreementDialog(
                this,
                object : AgreementSJQDialog.AgreementCallBack {
                    override fun onAgree() {
                        AgreementStore.setAgreed(true)
                        (MySJQApplication.CONTEXT as MySJQApplication).initSDK()
                        checkAndRequestPermission()
                    }

                    override fun onDelay() {
                        finish()
                    }
                }
            )
        }

    }


    fun next() {
        // Example: launched with index 2, MainActivity receives 2; without the extra it receives
        // 0.
        index = intent.getIntExtra("index",0)
        mHandler.postDelayed(mGoMainTask, 3000)
    }

    fun goMain() {
        toHome()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (event!!.keyCode) {
            // Back is consumed so it cannot leave the splash while the 3000 ms jump is pending;
            // other keys fall through to the default handling.
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing null drops every pending callback, including mGoMainTask, so goMain cannot start
        // MainActivity after the splash is destroyed.
        mHandler.removeCallbacksAndMessages(null)
    }



    fun toHome() {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index",index)
        intent.putExtra("fromTag", 1) // 1 开屏
        // With CLEAR_TOP, an existing MainActivity in the task has the activities above it cleared
        // instead of a second copy being stacked; finish() then removes the splash itself.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        finish()
    }

}
