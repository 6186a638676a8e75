/*
 * Stand-in for Mozilla Android Components' browser-state (not served here): the tabs the store
 * holds, which one is selected, and each tab's page, download request and loading and full-screen state, and the tabs' thumbnails. The short
 * names (a, b, c, k, f) are the ones the app's compiled code reads.
 */
package mozilla.components.browser.state.state

import android.graphics.Bitmap
import mozilla.components.browser.state.state.content.DownloadState
import mozilla.components.concept.engine.mediasession.MediaSession

data class ContentState @JvmOverloads constructor(
    val url: String,
    val private: Boolean = false,
    val title: String = "",
    val download: DownloadState? = null,
    val loading: Boolean = false,
    val fullScreen: Boolean = false,
    val searchTerms: String = ""
) {
    /** [url] and [searchTerms], under the names the search screen reads. */
    val a_4: String get() = url

    val f: String get() = searchTerms

    /** [url], under the name the obfuscated callers use. */
    val a: String get() = url

    /** [title], under the name the obfuscated callers use. */
    val c: String get() = title
}

/** A tab's reader view; [f] is the page it shows. */
data class ReaderState(val f: String? = null)

/** A tab's media session: its playback state ([context] is the name the obfuscated callers use). */
data class MediaSessionState(val playbackState: MediaSession.PlaybackState = MediaSession.PlaybackState.UNKNOWN) {
    val context: MediaSession.PlaybackState get() = playbackState
}

data class TabSessionState @JvmOverloads constructor(
    val id: String,
    val content: ContentState,
    val readerState: ReaderState? = null,
    val mediaSessionState: MediaSessionState? = null
) {
    /** [mediaSessionState], under the name the obfuscated callers use. */
    fun value(): MediaSessionState? = mediaSessionState

    /** [content], under the name the obfuscated callers use. */
    val b: ContentState get() = content

    /** [readerState], under the name the obfuscated callers use. */
    val k: ReaderState? get() = readerState
}

/** Where a tab came from. */
object SessionState {
    enum class Source { NONE, ACTION_VIEW, ACTION_SEND, ACTION_SEARCH, HOME_SCREEN, NEW_TAB, MENU }
}

data class BrowserState(
    val tabs: List<TabSessionState> = emptyList(),
    val selectedTabId: String? = null,
    val thumbnails: Map<String, Bitmap> = emptyMap()
) {
    /** The selected tab's id, under the name the obfuscated callers use. */
    val c: String? get() = selectedTabId

    /** [tabs], under the name the obfuscated callers use. */
    val a: List<TabSessionState> get() = tabs

    val selectedTab: TabSessionState? get() = tabs.firstOrNull { it.id == selectedTabId }
}
