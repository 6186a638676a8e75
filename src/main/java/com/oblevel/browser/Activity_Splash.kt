/*
 * Runs the launch screen. In onCreate it either finishes at once because HomeActivity already
 * heads a running task, starts the app directly when the stored "check_info_state" flag is true,
 * or shows a consent dialog that cannot be dismissed and whose buttons ConfirmCallback handles.
 * initApp does one-time process setup on background coroutines and then posts EnterHomeTask. The
 * two dialog fields exist so that onDestroy can cancel whichever dialog is still open.
 */
package com.oblevel.browser

import android.app.ActivityManager
import android.content.ComponentName
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.Log
import android.view.Gravity
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.jalvovio.browser.R
import com.oblevel.browser.view.CommonDialog
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import lib.browser.app.AppConfig
import shared.app.core.ConfirmCallback
import shared.app.core.EnterHomeTask
import shared.app.core.HintCallback
import com.jalvovio.browser.SplashViewModel
import shared.app.core.initAppViewModel
import lib.browser.app.channel.ChannelInitializer as AppInit
import app.browser.core.common.Analytics
import shared.app.core.util.ChannelManager
import shared.app.core.util.PrivacyPolicySpan
import shared.app.core.util.UserAgreementSpan
import shared.app.core.util.initChannel

class Activity_Splash : AppCompatActivity(){

    /**
     * Each dialog reference is set when its dialog is shown and stays null otherwise, so the safe
     * calls in onDestroy do nothing for a dialog that never appeared.
     */
    var confirmDialog: CommonDialog? = null
    var hintDialog: CommonDialog? = null
    val launched = AtomicBoolean(false)
    /**
     * It is assigned in onCreate through ViewModelProvider, so reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mViewModel: SplashViewModel

    internal fun showHintDialog() {
        CommonDialog(this, R.style.InformationDialogTheme).run {
            // 标题
            setTitleWithBold(getString(R.string.hint_title))
            // 内容
            val builder = SpannableStringBuilder(getString(R.string.hint_content))

            // The bracketed marker must appear in the string resource. If it is absent, indexOf
            // returns -1, the range becomes -1 to 5, and setSpan throws. The marker is six
            // characters long, so a marker at index 10 gives a span from 10 to 16.
            val startIndex = builder.toString().indexOf("[用户协议]")
            val endIndex = startIndex + "[用户协议]".length

            builder.setSpan(
                UserAgreementSpan(this@Activity_Splash),
                startIndex,
                endIndex,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            val startIndex1 = builder.toString().indexOf("[隐私政策]")
            val endIndex1 = startIndex1 + "[隐私政策]".length

            builder.setSpan(
                PrivacyPolicySpan(this@Activity_Splash),
                startIndex1,
                endIndex1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )

            setText(builder)

            setNegativeButton(getString(R.string.information_cancel_exit))
            setPositiveButton(getString(R.string.information_ok))

            setCallback(HintCallback(this@Activity_Splash))
            setCanceledOnTouchOutside(false)
            // Neither outside touches nor the back button close the dialog, so the user has to
            // press one of the two buttons handled by HintCallback.
            setCancelable(false)
            show()

            setTextGravity(Gravity.START)

            hintDialog = this
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Log.e("Splash","onCreate")

        Analytics.track("splash_enter")
        Analytics.trackWithParams("app_start", mapOf("type" to "cold"))

        AppConfig.getPreferences().edit().putBoolean("cold_start",true).apply()

        setContentView(R.layout.activity_splash)

        mViewModel = ViewModelProvider(this)[SplashViewModel::class.java]

        // The HomeActivity component is compared with the base activity of up to 10 running tasks.
        // A match ends the splash at once, without any dialog and without the preference writes at
        // the end of onCreate.
        val component: ComponentName? =
            Intent(this, HomeActivity::class.java).resolveActivity(packageManager)
        var activityRunning = false
        if (component != null) {
            val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            for (task in activityManager.getRunningTasks(10)) {
                if (task.baseActivity == component) {
                    activityRunning = true
                    break
                }
            }
        }

        if (activityRunning) {
            finish()
            return
        } else {
            // The flag defaults to false, so the consent dialog appears until something stores
            // true.
            if(AppConfig.getPreferences().getBoolean("check_info_state", false)) {
                 Analytics.track("splash_permission")
                initApp()
            }else {
                Analytics.track("splash_confirm_show")
                // This dialog is built the same way as the one in showHintDialog, but it uses
                // ConfirmCallback and a different cancel label.
                CommonDialog(this, R.style.InformationDialogTheme).run {
                    // 标题
                    setTitleWithBold(getString(R.string.information_title))
                    // 内容
                    val builder = SpannableStringBuilder(getString(R.string.information_content))

                    val startIndex = builder.toString().indexOf("[用户协议]")
                    val endIndex = startIndex + "[用户协议]".length

                    builder.setSpan(
                        UserAgreementSpan(this@Activity_Splash),
                        startIndex,
                        endIndex,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val startIndex1 = builder.toString().indexOf("[隐私政策]")
                    val endIndex1 = startIndex1 + "[隐私政策]".length

                    builder.setSpan(
                        PrivacyPolicySpan(this@Activity_Splash),
                        startIndex1,
                        endIndex1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    setText(builder)

                    setNegativeButton(getString(R.string.information_cancel))
                    setPositiveButton(getString(R.string.information_ok))

                    setCallback(ConfirmCallback(this@Activity_Splash))
                    setCanceledOnTouchOutside(false)
                    setCancelable(false)
                    show()

                    setTextGravity(Gravity.START)

                    confirmDialog = this
                }
            }
        }

        // These writes run on both the dialog path and the direct-start path, but not after the
        // early finish. Mode 0 is MODE_PRIVATE.
        val exitSp = getSharedPreferences("exit", 0)
        exitSp.edit().putBoolean("entersplash",true).apply()
        AppConfig.getPreferences().edit().putLong("background_time",System.currentTimeMillis()).apply()
    }

    fun initApp() {
        val app = application

        // The flag is set before the coroutines start, so a repeated call in the same process,
        // such as a later onRequestPermissionsResult, skips setup and only enters home.
        if(!AppInit.initialized) {
            AppInit.initialized = true

            ChannelManager.channels.contains("yingyongbao")

            val appViewModel = AppConfig.appViewModel

            // 初始化 view model
            CoroutineScope(Dispatchers.IO).launch {
                initAppViewModel(appViewModel)
            }

            CoroutineScope(Dispatchers.Default).launch {
                initChannel(app, "yingyongbao")
            }
        }

        Analytics.track("splash_splash_permission_complete")
        // EnterHomeTask is posted without waiting for either coroutine, and those coroutines use
        // new scopes that outlive this activity.
        runOnUiThread(EnterHomeTask(this))
    }

    /**
     * The configuration is reset to defaults, including a font scale of 1.0, each time it is read.
     * This changes the shared Resources object and keeps text from following the system font-size
     * setting.
     */
    override fun getResources(): Resources {
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }

    override fun onDestroy() {
        super.onDestroy()
        confirmDialog?.cancel()
        hintDialog?.cancel()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The app is started whatever the request code is and whether or not any permission was
        // granted.
        initApp()
    }

    override fun onResume() {
        super.onResume()
    }
}
