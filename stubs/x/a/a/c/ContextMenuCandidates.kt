/*
 * The context-menu candidates' predicates and actions of Mozilla Android Components'
 * feature-contextmenu (not served here), under the obfuscated names the app's compiled code uses
 * for those lambdas: g, i, e, k, c decide when an entry shows (each with its instance a); h, j, f,
 * l, d are the entries' actions.
 */
package x.a.a.c

import android.content.Context
import android.view.View
import mozilla.components.browser.session.Session
import mozilla.components.browser.state.state.content.DownloadState
import mozilla.components.concept.engine.HitResult
import mozilla.components.feature.contextmenu.ContextMenuCandidate
import mozilla.components.feature.contextmenu.ContextMenuUseCases
import mozilla.components.feature.contextmenu.copyLink
import mozilla.components.feature.contextmenu.isImage
import mozilla.components.feature.contextmenu.isLink
import mozilla.components.feature.contextmenu.openInNewTab
import mozilla.components.feature.tabs.TabsUseCases

/** Shows for links: open in a new tab. */
class g private constructor() : (Session, HitResult) -> Boolean {
    override fun invoke(session: Session, hit: HitResult) = hit.isLink
    companion object { val a = g() }
}

/** Shows for links: open in a background tab. */
class i private constructor() : (Session, HitResult) -> Boolean {
    override fun invoke(session: Session, hit: HitResult) = hit.isLink
    companion object { val a = i() }
}

/** Shows for images: open the image in a new tab. */
class e private constructor() : (Session, HitResult) -> Boolean {
    override fun invoke(session: Session, hit: HitResult) = hit.isImage
    companion object { val a = e() }
}

/** Shows for images: save the image. */
class k private constructor() : (Session, HitResult) -> Boolean {
    override fun invoke(session: Session, hit: HitResult) = hit.isImage
    companion object { val a = k() }
}

/** Shows for links: copy the link. */
class c private constructor() : (Session, HitResult) -> Boolean {
    override fun invoke(session: Session, hit: HitResult) = hit.isLink
    companion object { val a = c() }
}

/** Opens the link in a new, selected tab. */
class h(tabsUseCases: TabsUseCases) : (Session, HitResult) -> Unit by openInNewTab(tabsUseCases, true)

/** Opens the link in a new tab behind the current one. */
class j(tabsUseCases: TabsUseCases) : (Session, HitResult) -> Unit by openInNewTab(tabsUseCases, false)

/** Opens the image in a new, selected tab. */
class f(private val tabsUseCases: TabsUseCases) : (Session, HitResult) -> Unit {
    override fun invoke(session: Session, hit: HitResult) {
        (if (session.o) tabsUseCases.addPrivateTab else tabsUseCases.addTab).invoke(hit.src, true, true)
    }
}

/** Downloads the image. */
class l(private val useCases: ContextMenuUseCases) : (Session, HitResult) -> Unit {
    override fun invoke(session: Session, hit: HitResult) = useCases.injectDownload(session, DownloadState(hit.src))
}

/** Copies the link to the clipboard. */
class d(context: Context, view: View, snackbarDelegate: ContextMenuCandidate.SnackbarDelegate) :
    (Session, HitResult) -> Unit by copyLink(context, view, snackbarDelegate)
