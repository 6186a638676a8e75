package app.browser.main.home.intent

import android.content.Intent
import androidx.navigation.NavController
import com.jalvovio.browser.browser.BrowserDirection
import com.oblevel.browser.HomeActivity

/** An intent marked open_to_browser (a link from another app) opens the browser screen on its tab. */
class CallbackIntentProcessor(
    private val activity: HomeActivity,
    private val sessionIdOf: (Intent) -> String?
) : HomeIntentProcessor {
    override fun process(intent: Intent, navController: NavController, out: Intent): Boolean {
        if (!intent.getBooleanExtra(OPEN_TO_BROWSER, false)) return false
        out.putExtra(OPEN_TO_BROWSER, false)
        activity.navigateToBrowserFragment(BrowserDirection.FromGlobal, sessionIdOf(intent))
        return true
    }

    private companion object {
        const val OPEN_TO_BROWSER = "open_to_browser"
    }
}
