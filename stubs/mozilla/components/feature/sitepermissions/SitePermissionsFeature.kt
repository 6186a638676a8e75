/*
 * Stand-in for Mozilla Android Components' feature-sitepermissions (not served here): the rules for
 * what a site may use (x.a.a.i.h) and the feature that applies them. The WebView stand-in grants a
 * page no camera, microphone or location, so no request reaches this feature; it keeps the rules.
 */
package mozilla.components.feature.sitepermissions

import android.content.Context
import androidx.fragment.app.FragmentManager
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.support.base.feature.LifecycleAwareFeature
import mozilla.components.support.base.feature.PermissionsFeature
import x.a.a.i.h as SitePermissionsRules

/** The permissions sites were given. */
class SitePermissionsStorage(context: Context)

class SitePermissionsFeature(
    private val context: Context,
    private val sessionId: String?,
    private val storage: SitePermissionsStorage,
    val sitePermissionsRules: SitePermissionsRules?,
    private val fragmentManager: FragmentManager,
    private val onNeedToRequestPermissions: (Array<String>) -> Unit,
    private val onShouldShowRequestPermissionRationale: (String) -> Boolean,
    private val store: BrowserStore
) : LifecycleAwareFeature, PermissionsFeature {
    override fun start() = Unit

    override fun stop() = Unit

    override fun a(permissions: Array<String>, grantResults: IntArray) = Unit
}
