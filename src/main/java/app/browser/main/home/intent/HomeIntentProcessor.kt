package app.browser.main.home.intent

import android.content.Intent
import androidx.navigation.NavController

/** Handles an intent that reached HomeActivity; true when it was handled. */
interface HomeIntentProcessor {
    fun process(intent: Intent, navController: NavController, out: Intent): Boolean
}
