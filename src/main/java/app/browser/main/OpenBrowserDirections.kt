package app.browser.main

import android.os.Bundle
import androidx.navigation.NavDirections
import com.jalvovio.browser.R

/** Opens the browser screen on a tab. */
data class OpenBrowserDirections(val activeSessionId: String?, val shouldAnimate: Boolean) : NavDirections {
    override fun getActionId() = R.id.action_global_browser

    override fun getArguments() = Bundle().apply {
        putString("activeSessionId", activeSessionId)
        putBoolean("shouldAnimate", shouldAnimate)
    }
}
