/*
 * Stand-in for Mozilla Android Components' feature-tabs TabsUseCases (not served here): opening a
 * normal or private tab with a URL.
 */
package mozilla.components.feature.tabs

import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager
import mozilla.components.feature.session.SessionUseCases

class TabsUseCases(private val sessionManager: SessionManager) {

    class AddNewTabUseCase internal constructor(
        private val sessionManager: SessionManager,
        private val private: Boolean
    ) : SessionUseCases.LoadUrlUseCase {

        override fun invoke(url: String, flags: Any?, additionalHeaders: Map<String, String>?) {
            invoke(url, selectTab = true, startLoading = true)
        }

        /** Opens a tab with [url]; returns its id. */
        operator fun invoke(url: String, selectTab: Boolean, startLoading: Boolean): String {
            val session = Session(url, private, null)
            sessionManager.add(session, selectTab)
            return session.q
        }

        companion object {
            /** The form the compiled callers use: the use case, url, selectTab, startLoading, unused, defaults mask. */
            @JvmStatic
            fun b(useCase: AddNewTabUseCase, url: String, selectTab: Boolean, startLoading: Boolean,
                  parentId: Any?, contextId: Any?, engineSession: Any?, marker: Any?, mask: Int) =
                useCase(url, selectTab, startLoading)
        }
    }

    val addTab = AddNewTabUseCase(sessionManager, false)
    val addPrivateTab = AddNewTabUseCase(sessionManager, true)

    /** [addPrivateTab], under the name the obfuscated callers use. */
    fun a() = addPrivateTab

    /** [addTab], under the name the obfuscated callers use. */
    fun b() = addTab
}
