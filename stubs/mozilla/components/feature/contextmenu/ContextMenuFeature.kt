/*
 * Stand-in for Mozilla Android Components' feature-contextmenu (not served here): a long press on a
 * link or an image in the page shows the candidates that apply to it, and runs the one chosen.
 */
package mozilla.components.feature.contextmenu

import android.app.AlertDialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentManager
import mozilla.components.browser.session.Session
import mozilla.components.browser.state.state.content.DownloadState
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.concept.engine.EngineView
import mozilla.components.concept.engine.HitResult
import mozilla.components.feature.tabs.TabsUseCases
import mozilla.components.support.base.feature.LifecycleAwareFeature

/** One entry of the menu: shown when [showFor] holds, runs [action]. */
class ContextMenuCandidate(
    val id: String,
    val label: String,
    val showFor: (Session, HitResult) -> Boolean,
    val action: (Session, HitResult) -> Unit
) {
    /** Shows that a link was copied. */
    interface SnackbarDelegate {
        fun show(snackBarParentView: View, text: Int, duration: Int, action: Int = 0, listener: ((View) -> Unit)? = null)
    }
}

/** What the menu's entries do beyond opening tabs: downloading a file. */
class ContextMenuUseCases {
    /** Hands [download] to the downloads feature of [session]'s screen. */
    fun injectDownload(session: Session, download: DownloadState) = session.setDownload(download)
}

class ContextMenuFeature(
    private val fragmentManager: FragmentManager,
    private val store: BrowserStore,
    private val candidates: List<ContextMenuCandidate>,
    private val engineView: EngineView,
    private val useCases: ContextMenuUseCases,
    private val tabId: String? = null
) : LifecycleAwareFeature {

    override fun start() {
        engineView.setLongPressListener { session, hitResult ->
            if (tabId == null || tabId == session.q) show(session, hitResult)
        }
    }

    override fun stop() = engineView.setLongPressListener(null)

    private fun show(session: Session, hitResult: HitResult) {
        val shown = candidates.filter { it.showFor(session, hitResult) }
        if (shown.isEmpty()) return
        AlertDialog.Builder(engineView.asView().context)
            .setTitle(hitResult.uri ?: hitResult.src)
            .setItems(shown.map { it.label }.toTypedArray()) { _, which -> shown[which].action(session, hitResult) }
            .show()
    }
}

internal val HitResult.isLink get() = type == HitResult.Type.LINK || type == HitResult.Type.IMAGE_LINK
internal val HitResult.isImage get() = type == HitResult.Type.IMAGE || type == HitResult.Type.IMAGE_LINK
internal val HitResult.linkUrl get() = uri ?: src

/** Opens the link in a new tab of the session's mode, a child of the session's tab, selected or in the background. */
internal fun openInNewTab(tabsUseCases: TabsUseCases, select: Boolean) = { session: Session, hit: HitResult ->
    (if (session.o) tabsUseCases.addPrivateTab else tabsUseCases.addTab).invoke(hit.linkUrl, select, true, session.q)
    Unit
}

/** Copies the link and says so. */
internal fun copyLink(context: Context, view: View, snackbarDelegate: ContextMenuCandidate.SnackbarDelegate) =
    { _: Session, hit: HitResult ->
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(hit.linkUrl, hit.linkUrl))
        snackbarDelegate.show(view, R.string.mozac_feature_contextmenu_snackbar_link_copied, 0)
    }
