package app.browser.main

import android.content.Intent
import com.oblevel.browser.HomeActivity

/**
 * The custom-tab session an intent names for the browser screen. Plain links and shares name none, so the
 * browser screen follows the selected tab.
 */
class IntentProcessorCallback(private val activity: HomeActivity) : (Intent) -> String? {
    override fun invoke(intent: Intent): String? = intent.getStringExtra("activeSessionId")
}
