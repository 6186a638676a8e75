package com.jalvovio.browser.components

import android.content.Intent
import android.nfc.NfcAdapter
import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager
import mozilla.components.browser.state.action.EngineAction
import mozilla.components.browser.state.state.SessionState
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.concept.engine.EngineSession
import mozilla.components.feature.intent.processing.IntentProcessor
import mozilla.components.feature.search.SearchUseCases
import mozilla.components.feature.session.SessionUseCases
import mozilla.components.feature.tabs.TabsUseCases
import mozilla.components.support.ktx.kotlin.b
import mozilla.components.support.ktx.kotlin.e
import mozilla.components.support.utils.SafeIntent
import mozilla.components.support.utils.WebURLFinder
import java.net.URI
import java.net.URISyntaxException
import kotlin.Lazy

class MyTabIntentProcessor(
    private val store: BrowserStore,
    private val sessionManager: SessionManager,
    private val tabsUseCases: TabsUseCases,
    loadUrlUseCase: SessionUseCases.DefaultLoadUrlUseCase,
    private val newTabSearchUseCase: SearchUseCases.c,
    private val privateMode: Boolean
) : IntentProcessor {

    private val selectOrAddTab: Lazy<StoreSession> = lazy {
        StoreSession(store, sessionManager)
    }

    /**
     * Returns true only when the intent was acted on. A null or unknown action, or empty or blank
     * input, returns false.
     */
    override fun a(intent: Intent): Boolean {
        val safeIntent = SafeIntent(intent)

        return when (intent.action ?: return false) {
            Intent.ACTION_VIEW, NfcAdapter.ACTION_NDEF_DISCOVERED -> {
                val url = safeIntent.dataString ?: return false

                if (url.isEmpty()) {
                    return false
                }

                val holder = selectOrAddTab.value
                val flags = EngineSession.a_2(4)

                // Reuse a tab that already shows this URL in the same mode, else open and load a new one.
                val existingTab = holder.sessionManager.i().firstOrNull {
                    // Both must match, so a tab with the same URL in the other mode is never
                    // reused.
                    it.r() == url && it.p == privateMode
                }

                if (existingTab != null) {
                    holder.sessionManager.o(existingTab)
                } else {
                    val session = Session(
                        url,
                        privateMode,
                        SessionState.Source.ACTION_VIEW
                    )
                    // The session is added before the load action naming it is dispatched.
                    holder.sessionManager.a(session, true)
                    holder.store.a(EngineAction.LoadUrlAction(session.r, url, flags))
                }

                true
            }
            Intent.ACTION_WEB_SEARCH, Intent.ACTION_SEARCH -> {
                // "query" is the value of SearchManager.QUERY; blank terms count as no search.
                val searchTerms = safeIntent.getStringExtra("query") ?: return false
                if (searchTerms.isBlank()) {
                    return false
                }

                val isUrl = searchTerms.b()

                when (isUrl) {
                    true -> openTab(searchTerms, SessionState.Source.ACTION_SEARCH)
                    false -> newTabSearchUseCase.c(searchTerms, SessionState.Source.ACTION_SEARCH)
                }
                true
            }
            Intent.ACTION_SEND -> {
                // Same key as Intent.EXTRA_TEXT.
                val url = safeIntent.getStringExtra("android.intent.extra.TEXT")
                if (url.isNullOrBlank()) {
                    return false
                }
                // Prefer a link that has a scheme, else take any link found in the text.
                val webLinks = WebURLFinder(url)
                val tabUrl = webLinks.d.firstOrNull {
                    try {
                        URI(it).scheme != null
                    } catch (e: URISyntaxException) {
                        false
                    }
                } ?: webLinks.d.firstOrNull()
                if (tabUrl != null) {
                    openTab(tabUrl, SessionState.Source.ACTION_SEND)
                } else {
                    // No link was found, so the whole shared text is searched.
                    newTabSearchUseCase.c(url, SessionState.Source.ACTION_SEND)
                }
                true
            }
            else -> false
        }
    }

    /**
     * privateMode is fixed at construction, so every tab this processor opens shares one mode.
     */
    fun openTab(url: String, source: SessionState.Source) {
        val transformedUrl = url.e()
        when (privateMode) {
            true -> tabsUseCases.a().b(
                transformedUrl,
                source = source,
                flags = EngineSession.a_2(4)
            )
            false -> tabsUseCases.b().b(
                transformedUrl,
                flags = EngineSession.a_2(4),
                source = source
            )
        }
    }

    class StoreSession(val store: BrowserStore, val sessionManager: SessionManager)
}
