package app.browser.main

import app.common.base.util.AppUtils
import com.oblevel.browser.HomeActivity
import mozilla.components.feature.session.SessionUseCases

/** Loads a URL into the current tab. */
class CurrentSessionLoader(private val activity: HomeActivity) : SessionUseCases.LoadUrlUseCase {
    override fun invoke(url: String, flags: Any?, additionalHeaders: Map<String, String>?) {
        AppUtils.components(activity).sessionUseCases.loadUrl(url, flags, additionalHeaders)
    }
}
