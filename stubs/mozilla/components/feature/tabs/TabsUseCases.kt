/*
 * Stand-in for Mozilla Android Components' feature-tabs TabsUseCases (not served here): opening a
 * normal or private tab with a URL (a child of another tab when asked), selecting and removing a
 * tab, and removing all tabs of a mode.
 */
package mozilla.components.feature.tabs

import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager
import mozilla.components.browser.state.state.SessionState
import mozilla.components.concept.engine.EngineSession
import mozilla.components.feature.session.SessionUseCases

class TabsUseCases(private val sessionManager: SessionManager) {

    class AddNewTabUseCase internal constructor(
        private val sessionManager: SessionManager,
        private val private: Boolean
    ) : SessionUseCases.LoadUrlUseCase {

        override fun invoke(url: String, flags: Any?, additionalHeaders: Map<String, String>?) {
            invoke(url, selectTab = true, startLoading = true)
        }

        /** Opens a tab with [url], a child of the tab [parentId] when given; returns its id. */
        operator fun invoke(url: String, selectTab: Boolean, startLoading: Boolean = true, parentId: String? = null): String =
            b(url, selectTab, startLoading, parentId = parentId)

        /** [invoke], with where the tab came from, under the name the obfuscated callers use. */
        fun b(
            url: String,
            selectTab: Boolean = true,
            startLoading: Boolean = true,
            flags: EngineSession.a_2 = EngineSession.a_2(0),
            source: SessionState.Source = SessionState.Source.NEW_TAB,
            parentId: String? = null
        ): String {
            val session = Session(url, private, source)
            sessionManager.add(session, selectTab, parentId?.let { sessionManager.b(it) })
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

    interface SelectTabUseCase {
        operator fun invoke(tabId: String)
    }

    interface RemoveTabUseCase {
        operator fun invoke(tabId: String)
    }

    val addTab = AddNewTabUseCase(sessionManager, false)
    val addPrivateTab = AddNewTabUseCase(sessionManager, true)

    /** [addPrivateTab], under the name the obfuscated callers use. */
    fun a() = addPrivateTab

    /** [addTab], under the name the obfuscated callers use. */
    fun b() = addTab

    /** Selects the tab with this id, when there is one. */
    val selectTab: SelectTabUseCase = object : SelectTabUseCase {
        override fun invoke(tabId: String) {
            sessionManager.b(tabId)?.let { sessionManager.select(it) }
        }
    }

    /** Removes the tab with this id, when there is one; its parent is selected when it was. */
    val removeTab: RemoveTabUseCase = object : RemoveTabUseCase {
        override fun invoke(tabId: String) {
            sessionManager.b(tabId)?.let { sessionManager.n(it, true) }
        }
    }

    /** Removes every private tab, or every normal one. */
    fun removeAllTabsOfType(private: Boolean) {
        sessionManager.i().filter { it.o == private }.forEach { sessionManager.n(it, false) }
    }
}
