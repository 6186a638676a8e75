/*
 * Stand-in for Mozilla Android Components' feature-prompts PromptFeature (not served here). The
 * WebView stand-in shows a page's alert, confirm and prompt dialogs itself, and asks for no file
 * or permission, so this feature has no prompt to show: it only takes part in the fragment's
 * feature and permission plumbing.
 */
package mozilla.components.feature.prompts

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.support.base.feature.LifecycleAwareFeature
import mozilla.components.support.base.feature.PermissionsFeature

class PromptFeature(
    private val fragment: Fragment,
    private val store: BrowserStore,
    private val customTabId: String?,
    private val fragmentManager: FragmentManager,
    private val onNeedToRequestPermissions: (Array<String>) -> Unit
) : LifecycleAwareFeature, PermissionsFeature {
    override fun start() = Unit

    override fun stop() = Unit

    override fun a(permissions: Array<String>, grantResults: IntArray) = Unit
}
