package app.browser.main

import android.content.Intent
import app.common.base.util.AppUtils
import com.oblevel.browser.HomeActivity

/** The tab an intent opened for HomeActivity is about: the selected one. */
class IntentProcessorCallback(private val activity: HomeActivity) : (Intent) -> String? {
    override fun invoke(intent: Intent): String? = AppUtils.components(activity).sessionManager.h()?.q
}
