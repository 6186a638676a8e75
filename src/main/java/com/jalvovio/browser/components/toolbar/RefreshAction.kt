package com.jalvovio.browser.components.toolbar

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.annotation.DrawableRes
import mozilla.components.browser.session.SelectionAwareSessionObserver
import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager
import mozilla.components.concept.toolbar.Toolbar

/**
 * The toolbar's refresh button: the primary image (refresh) while [isInPrimaryState] holds, else
 * the secondary one (stop); a tap runs [listener].
 */
class RefreshAction(
    @DrawableRes private val primaryImage: Int,
    private val primaryContentDescription: String,
    @DrawableRes private val secondaryImage: Int,
    private val secondaryContentDescription: String,
    private val isInPrimaryState: () -> Boolean,
    private val disableInSecondaryState: Boolean,
    private val listener: () -> Unit
) : Toolbar.Action {
    private val views = mutableListOf<View>()

    override fun createView(parent: ViewGroup): View = ImageButton(parent.context).apply {
        setBackgroundResource(0)
        setOnClickListener { listener() }
        views.add(this)
    }

    override fun bind(view: View) {
        val primary = isInPrimaryState()
        (view as ImageButton).setImageResource(if (primary) primaryImage else secondaryImage)
        view.contentDescription = if (primary) primaryContentDescription else secondaryContentDescription
        view.isEnabled = primary || !disableInSecondaryState
    }

    /** Brings the button up to date with the page's state. */
    fun invalidate() = views.forEach { bind(it) }
}

/** Brings the refresh button up to date whenever the observed session starts or stops loading. */
class RefreshActionUpdater(
    private val refreshAction: RefreshAction?,
    sessionManager: SessionManager,
    val d: String?
) : SelectionAwareSessionObserver(sessionManager) {
    override fun o(session: Session, loading: Boolean) {
        refreshAction?.invalidate()
    }
}
