/*
 * Runs the splash screen. onCreate logs a start event, inflates the splash layout and starts a
 * countdown coroutine, and tapping the countdown text goes straight to the browser. After a
 * permission result, third-party code is initialised and the splash flow starts once a startup
 * config exists, either at once or on the first non-null value of its LiveData. goToMain hands the
 * launching intent to BrowserActivity at most once, reports splash completion through the view
 * model on an IO coroutine, and finishes. Any dialogs still held are cancelled on destroy.
 */
package com.jalvovio.browser

import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.core.base.AppViewModel
import app.core.base.BaseActivity
import app.core.base.dialog.SplashDialog
import app.core.base.utils.AnalyticsUtils
import app.core.base.utils.ThirdPartyUtils
import com.jalvovio.browser.data.model.StartupConfigData
import com.jalvovio.browser.ui.browser.BrowserActivity
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WelcomeActivity : BaseActivity() {

    /**
     * Created on first access in goToMain, and ViewModelProvider scopes it to this activity.
     */
    private val viewModelLazy: SplashViewModel by lazy {
        ViewModelProvider(this).get(SplashViewModel::class.java)
    }

    @Inject
    lateinit var thirdPartyUtils: ThirdPartyUtils
    @Inject
    lateinit var analyticsUtils: AnalyticsUtils

    lateinit var mCountDownView: TextView
    @Inject
    lateinit var appViewModel: AppViewModel

    /**
     * onDestroy cancels each of these that is non-null.
     */
    var primaryDialog: SplashDialog? =null
    var secondaryDialog: SplashDialog? =null

    //保证只跳转一次主页
    var hasGoneToMain = AtomicBoolean(false)

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is never inspected, so a denial continues the splash just as a grant does.
        onPermissionGranted()
    }

    fun onPermissionGranted() {
        thirdPartyUtils.initThirdParty(application)
        analyticsUtils.logEvent("my_splash_permission_complete", realTime = true)

        // If the config is already loaded the flow starts now, and otherwise it waits for the
        // LiveData.
        if (appViewModel.config != null) {
            launchSplashFlow()
        } else {
            appViewModel.startupConfigLiveData.observe(this, object : Observer<StartupConfigData?> {
                override fun onChanged(it: StartupConfigData?) {
                    if (it != null) {
                        val owner = this@WelcomeActivity
                        // Removing this owner's observers after the first non-null value means
                        // launchSplashFlow runs only once, and null values are ignored. This also
                        // drops any other observers this activity has on the same LiveData.
                        appViewModel.startupConfigLiveData.removeObservers(owner)
                        launchSplashFlow()
                    }
                }
            })
        }
    }

    /**
     * Because it runs in lifecycleScope, the flow is cancelled when the activity is destroyed.
     */
    fun launchSplashFlow(): Job = lifecycleScope.launch(Dispatchers.Main) {
        runSplashFlow(this@WelcomeActivity)
    }

    private fun launchStartupFlow(): Job = lifecycleScope.launch(Dispatchers.Main) {
        runStartupFlow(this@WelcomeActivity)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.e("Splash", "onCreate")
        // enabled is true only while privacyAccepted is false.
        analyticsUtils.logEvent("my_start", realTime = true, enabled = !thirdPartyUtils.privacyAccepted)
        setContentView(R.layout.activity_splash)
        val imageView = findViewById<ImageView>(R.id.image)
        mCountDownView = findViewById(R.id.count_down_text)
        mCountDownView.setOnClickListener {
            goToMain()
        }
        val container = findViewById<RelativeLayout>(R.id.container)
        lifecycleScope.launch(Dispatchers.Main) {
            runCountDown(this@WelcomeActivity)
        }
    }

    fun goToMain() {
        // getAndSet lets only the first caller through, so repeated taps or later callers return
        // without starting a second BrowserActivity.
        if (hasGoneToMain.getAndSet(true)) {
            return
        }
        // Reusing the launching intent carries its extras and data over to BrowserActivity.
        intent.setClass(applicationContext, BrowserActivity::class.java)
        startActivity(intent)
        // This is a standalone scope, so onSplashFinished keeps running after finish() ends this
        // activity.
        CoroutineScope(Dispatchers.IO).launch {
            viewModelLazy.onSplashFinished()
        }
        finish()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        primaryDialog?.cancel()
        secondaryDialog?.cancel()
    }
}
