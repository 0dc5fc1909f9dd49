/*
 * Runs a settings screen that shows the installed version and keeps a checkbox in sync with the
 * shared ACSJQ flag. Each row tap leads to a web agreement page, another activity, an update check
 * or an exit flow. The update check sends a request through SJQRetrofitClient from a
 * Main-dispatcher coroutine, parses the returned config value with Gson, and then shows either a
 * VersionDialog or a toast. Account unregistration goes through two dialogs and agreement
 * revocation through one. Both end by showing a toast and posting mExitTask on exitHandler for
 * 3000 ms later, and dialogs are built on first use and then reused.
 */
package com.xd.clear.moment.ui.mine

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.annotation.RequiresApi

import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.xd.clear.moment.R
import com.xd.clear.moment.api.ApiSJQResult
import com.xd.clear.moment.api.NEW_URL
import com.xd.clear.moment.api.SJQRetrofitClient
import com.xd.clear.moment.bean.UpdateSJQBean
import com.xd.clear.moment.bean.UpdateSJQInfoBean
import com.xd.clear.moment.bean.UpdateSJQRequest
import com.xd.clear.moment.ui.base.BaseSJQActivity
import com.xd.clear.moment.ui.wb.WebSJQHelper
import com.xd.clear.moment.util.ActivityUtil
import com.xd.clear.moment.util.AppSJQUtils
import com.xd.clear.moment.util.AppSizeSJQUtils
import com.xd.clear.moment.util.ChannelSJQUtil
import com.xd.clear.moment.util.DeviceSJQUtils
import com.xd.clear.moment.util.RxSJQUtils
import com.xd.clear.moment.util.StatusBarSJQUtil
import com.xd.clear.moment.util.ToastSJQUtils
import app.settings.AgreementStore
import com.sjq.clean.base.config.ACSJQ
import app.ui.ext.setOnClick
import app.module.main.ui.dialog.PrivacyDialog as DeleteUserDialog
import app.ui.dialog.CancelAccountDialog as UnRegistAccountDialog
import com.sjq.clean.base.dialog.VersionDialog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ProtectSJQActivity : BaseSJQActivity() {
    private var manufacturer: String? = null
    private var notificationEnabled = false
    private var isChecking = false
    /**
     * Each dialog field stays null until its row is first tapped and then holds the same instance
     * for the rest of the activity's life, so a later tap shows the existing dialog again.
     */
    private var unRegistAccountDialog: UnRegistAccountDialog? = null
    private var unRegistAccountDialogTwo: UnRegistAccountDialog? = null
    private var deleteUserDialog: DeleteUserDialog? = null
    private var versionDialog: VersionDialog? = null
    private var updateJob: Job? = null
    private val REQUEST_NOTIFA = 1
    private val REQUEST_BACKRUN = 2
    private val REQUEST_CODE_SET_WALLPAPER = 3
    private val RESULT_ACTION_USAGE_ACCESS_SETTINGS = 4
    private val mHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Both handlers run on the main looper, but mExitTask clears only exitHandler's queue, so work
     * posted on mHandler is never dropped by the exit task.
     */
    private var exitHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Runs 3000 ms after the user confirms either account unregistration or agreement revocation,
     * matching the "3s" in both toasts. It clears anything else queued on exitHandler first, then
     * resets the stored check flag and agreement so the next launch starts unagreed.
     */
    private val mExitTask = Runnable {
        exitHandler.removeCallbacksAndMessages(null)
        // 重置勾选与协议状态后关闭全部页面
        ACSJQ.getInstance().isChecked = false
        AgreementStore.setAgreed(false)
        ActivityUtil.getInstance().finishAllActivity()
    }

    /**
     * A dialog appears only when code is 200, configValue is non-empty, status is 1, the parsed
     * info and its versionId are non-null, and isNewerVersion returns true. When status is 1 but
     * the parsed info or versionId is null, nothing is shown. Every other path, including a thrown
     * exception, shows the same latest-version toast.
     */
    private fun checkupdate() {

        val updateSJQRequest = UpdateSJQRequest()
        // The request carries a fixed app source and config key, plus the channel name that
        // ChannelSJQUtil reads from this context.
        updateSJQRequest.setAppSource("sjqlw")
        updateSJQRequest.setChannelName(ChannelSJQUtil.getChannel(this))
        updateSJQRequest.setConfigKey("version_message_info")

        // Launched on the Main dispatcher so the toast and VersionDialog are created on the UI
        // thread. The job is kept in updateJob.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                // A new SJQRetrofitClient is built for every check and getUpdate is called
                // directly inside the coroutine, so its result or exception is handled before any
                // UI is touched.
                val instance = SJQRetrofitClient(NEW_URL).service
                val result: ApiSJQResult<UpdateSJQBean> = instance.getUpdate(updateSJQRequest)
                if (result.code == 200) {
                    if (result.data != null && !result.data?.configValue.isNullOrEmpty()) {
                        val data = result.data
                        // configValue is JSON text in its own right, so it gets a second parse
                        // here. Malformed text makes Gson throw, and the catch block turns that
                        // into the latest-version toast.
                        val updateInfo = Gson().fromJson(result.data?.configValue, UpdateSJQInfoBean::class.java)
                        if (data?.status == 1) {
                            if (updateInfo != null) {
                                if (updateInfo.versionId != null) {
                                    // The decision rests entirely on
                                    // AppSizeSJQUtils.isNewerVersion, which is given the installed
                                    // version name first and the server's versionId second.
                                    if (AppSizeSJQUtils.isNewerVersion(AppSJQUtils.getAppVersionName(), updateInfo.versionId!!)) {
                                        // versionBody, downloadUrl and mustUpdate are
                                        // force-unwrapped. If any of them is null, the
                                        // NullPointerException is an Exception, so the catch below
                                        // shows the latest-version toast instead of a dialog.
                                        versionDialog = VersionDialog(this@ProtectSJQActivity, updateInfo.versionId!!, updateInfo.versionBody!!, updateInfo.downloadUrl!!, updateInfo.mustUpdate!!)
                                        versionDialog!!.show()
                                    } else {
                                        ToastSJQUtils.showShort("您已是最新版本")
                                    }
                                }
                            }
                        } else {
                            ToastSJQUtils.showShort("您已是最新版本")
                        }
                    } else {
                        ToastSJQUtils.showShort("您已是最新版本")

                    }
                } else {
                    ToastSJQUtils.showShort("您已是最新版本")
                }
            } catch (e: Exception) {
                ToastSJQUtils.showShort("您已是最新版本")
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    override fun initData() {
        findViewById<ImageView>(R.id.iv_pro_back).setOnClickListener(View.OnClickListener { view: View? ->
            finish()
        })

    }

    override fun initView(savedInstanceState: Bundle?) {
        manufacturer = DeviceSJQUtils.getManufacturer()

        StatusBarSJQUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_pro_top))
        StatusBarSJQUtil.darkMode(this, false)
        (findViewById<TextView>(R.id.tv_version)).setText("V " + AppSJQUtils.getAppVersionName())

        (findViewById<ImageButton>(R.id.iv_check)).setSelected(ACSJQ.getInstance().isChecked)
        // The button starts in the state stored in ACSJQ. Each tap flips it and writes the new
        // state back, and mExitTask later forces that same flag to false.
        findViewById<ImageButton>(R.id.iv_check).setOnClick {
            findViewById<ImageButton>(R.id.iv_check).setSelected(!findViewById<ImageButton>(R.id.iv_check).isSelected)
            ACSJQ.getInstance().setChecked(findViewById<ImageButton>(R.id.iv_check).isSelected())
        }

        // Every row below goes through RxSJQUtils.doubleClick with an OnEvent callback. Most rows
        // log a MobclickAgent event before acting; the SDK list and detailed list rows do not.
        RxSJQUtils.doubleClick(findViewById(R.id.rl_update1), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSJQActivity, "jcgx")
                checkupdate()
            }
        })
        RxSJQUtils.doubleClick(findViewById(R.id.rl_invite1), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSJQActivity, "yhxy")
                // showWeb takes a page key first and a display title second. The four agreement
                // rows differ only in these two strings.
                WebSJQHelper.showWeb(this@ProtectSJQActivity, "user_agreement", "用户协议")

            }
        })
        RxSJQUtils.doubleClick(findViewById(R.id.rl_gywm), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSJQActivity, "gywm")
                startActivity(Intent(this@ProtectSJQActivity, AboutSJQUsActivity::class.java))
            }
        })
        RxSJQUtils.doubleClick(findViewById(R.id.rl_yjfk), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSJQActivity, "yjfk")
                startActivity(Intent(this@ProtectSJQActivity, FeedbackSJQActivity::class.java))
            }
        })
        RxSJQUtils.doubleClick(findViewById(R.id.rl_ys), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSJQActivity, "ysxy")
                WebSJQHelper.showWeb(this@ProtectSJQActivity, "privacy_agreement", "隐私协议")
            }
        })
        RxSJQUtils.doubleClick(findViewById(R.id.rl_account_unregist), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {

                MobclickAgent.onEvent(this@ProtectSJQActivity, "zhzx")
                // The first dialog is created with the argument 0 and the second with 1. Agreeing
                // in the first one is the only route in this file to showUnRegistAccountTwo.
                if (unRegistAccountDialog == null) {
                    unRegistAccountDialog = UnRegistAccountDialog(this@ProtectSJQActivity, 0)
                }
                unRegistAccountDialog!!.setOnClickListen(object : UnRegistAccountDialog.OnClickAgreeListener {
                    override fun onClickAgree() {
                        showUnRegistAccountTwo()
                    }
                })
                unRegistAccountDialog!!.show()
            }
        })
        RxSJQUtils.doubleClick(findViewById(R.id.rl_sdk), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                WebSJQHelper.showWeb(this@ProtectSJQActivity, "sdk_list_agreement", "第三方SDK列表")
            }
        })
        RxSJQUtils.doubleClick(findViewById(R.id.rl_detailed), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                WebSJQHelper.showWeb(this@ProtectSJQActivity, "detailed_list_agreement", "收集个人信息明示清单")
            }
        })
        RxSJQUtils.doubleClick(findViewById(R.id.rl_delete_user), object : RxSJQUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(this@ProtectSJQActivity, "cxxy")
                // Confirming revocation skips any second step: the toast and the delayed exit
                // follow straight from onClickSure.
                if (deleteUserDialog == null) {
                    deleteUserDialog = DeleteUserDialog(this@ProtectSJQActivity)
                }
                deleteUserDialog!!.setOnClickListen(object : DeleteUserDialog.CookieManager {
                    override fun onClickSure() {
                        Toast.makeText(this@ProtectSJQActivity, "已撤销协议，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                        // Posted on exitHandler, so mExitTask's removeCallbacksAndMessages
                        // clears any second pending post from a repeated confirm.
                        exitHandler.postDelayed(mExitTask, 3000)
                    }
                })
                deleteUserDialog!!.show()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This clears mHandler only. The exit task is posted on exitHandler.
        mHandler.removeCallbacksAndMessages(null)
        // An update check still waiting for its answer must not show its dialog on this screen.
        updateJob?.cancel()
    }

    /**
     * The layout returned here must contain every view ID looked up with findViewById in initView
     * and initData.
     */
    override fun setLayoutId(): Int {
        return R.layout.activity_protect
    }

    /**
     * This is the second confirmation step for unregistration. It is public, but in this file it
     * is reached only from the first dialog's agree callback.
     */
    fun showUnRegistAccountTwo() {
        if (unRegistAccountDialogTwo == null) {
            // The second-step dialog is also created once and reused. Its agree listener shows the
            // toast and schedules mExitTask after 3000 ms.
            unRegistAccountDialogTwo = UnRegistAccountDialog(this, 1)
        }
        unRegistAccountDialogTwo!!.setOnClickListen(object : UnRegistAccountDialog.OnClickAgreeListener {
            override fun onClickAgree() {
                // Before the exit runs, the toast is the only visible result of the
                // unregistration. The account-clearing effect itself is the flag and agreement
                // reset in mExitTask.
                Toast.makeText(this@ProtectSJQActivity, "已注销，3s后将自动退出应用", Toast.LENGTH_SHORT).show()
                exitHandler.postDelayed(mExitTask, 3000)
            }
        })
        unRegistAccountDialogTwo!!.show()
    }
}
