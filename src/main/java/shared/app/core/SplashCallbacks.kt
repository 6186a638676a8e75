package shared.app.core

import android.app.Dialog
import android.content.Intent
import com.oblevel.browser.Activity_Splash
import com.oblevel.browser.HomeActivity
import core.browser.main.dialog.ConfirmListener
import com.jalvovio.browser.AppViewModel

/** The consent dialog: agreeing stores consent and starts the app; declining explains why it is needed. */
open class ConfirmCallback(private val activity: Activity_Splash) : ConfirmListener {
    override fun onClick(dialog: Dialog, positive: Boolean, input: String) {
        dialog.cancel()
        if (positive) {
            activity.mViewModel.setCheckInfoState()
            activity.initApp()
        } else {
            decline(activity)
        }
    }

    protected open fun decline(activity: Activity_Splash) = activity.showHintDialog()
}

/** The hint shown after declining: agree after all, or leave the app. */
class HintCallback(activity: Activity_Splash) : ConfirmCallback(activity) {
    override fun decline(activity: Activity_Splash) = activity.finishAffinity()
}

/** Opens the home screen once, with what the app was launched with, and closes the splash. */
class EnterHomeTask(private val activity: Activity_Splash) : Runnable {
    override fun run() {
        if (!activity.launched.compareAndSet(false, true)) return
        val intent = Intent(activity.intent).setClass(activity, HomeActivity::class.java)
        activity.startActivity(intent)
        activity.finish()
    }
}

/** Loads the app view model's initial data: the startup config. */
suspend fun initAppViewModel(appViewModel: AppViewModel) = appViewModel.loadInitialData()
