package app.browser.main.home.intent

import android.content.Intent
import androidx.navigation.NavController
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity

/** Deep links of the app's own scheme open the home screen. */
class ActivityIntentProcessor(private val activity: HomeActivity) : HomeIntentProcessor {
    override fun process(intent: Intent, navController: NavController, out: Intent): Boolean {
        if (intent.data?.scheme != "youliaobrowser") return false
        if (navController.currentDestination?.id != R.id.homeFragment) navController.popBackStack(R.id.homeFragment, false)
        return true
    }
}
