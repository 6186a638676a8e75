/*
 * Abstract base for toolbar integrations: its constructor builds a ToolbarPresenter over the app
 * store and a RefreshActionUpdater over the session manager, both tied to the same sessionId, then
 * sets the toolbar's private mode. As a LifecycleAwareFeature, start calls into both objects, and
 * stop stops the refresher and cancels the presenter's coroutine scope and job when they exist.
 */
package com.oblevel.browser.components.toolbar

import android.content.Context
import android.util.TypedValue

import com.jalvovio.browser.R

import mozilla.components.browser.toolbar.BrowserToolbar
import mozilla.components.feature.toolbar.ToolbarFeature
import kotlinx.coroutines.cancel

import app.common.base.util.AppUtils
import com.jalvovio.browser.components.toolbar.RefreshAction
import com.jalvovio.browser.components.toolbar.RefreshActionUpdater

import mozilla.components.feature.toolbar.ToolbarPresenter
import mozilla.components.support.base.feature.LifecycleAwareFeature
import mozilla.components.lib.publicsuffixlist.PublicSuffixList

abstract class ToolbarIntegration(
    context: Context,
    toolbar: BrowserToolbar,
    refreshAction: RefreshAction? = null,
    sessionId: String? = null,
    isPrivate: Boolean,
    renderStyle: ToolbarFeature.a
) : LifecycleAwareFeature {
    /**
     * Both fields are set once in init and used by start and stop.
     */
    val toolbarController: ToolbarPresenter
    val toolbarRefresher: RefreshActionUpdater

    init {
        val store = AppUtils.components(context).store
        val publicSuffixList = PublicSuffixList(context)
        val value = TypedValue()
        // With resolveRefs true, references are followed; resourceId stays 0 if primaryText
        // resolves to a raw value rather than a resource.
        context.theme.resolveAttribute(R.attr.primaryText, value, true)
        val colorResId = value.resourceId
        val toolbarBuilder =
            ToolbarFeature.b(publicSuffixList, colorResId, renderStyle = renderStyle)
        toolbarController =
            ToolbarPresenter(
                toolbar, store, sessionId, toolbarBuilder
            )
        // Comes from the same components as the store, so presenter and refresher see the app's
        // shared state.
        val sessionManager = AppUtils.components(context).sessionManager
        toolbarRefresher =
            RefreshActionUpdater(
                refreshAction,
                sessionManager,
                sessionId,
            )
        toolbar.setPrivate(isPrivate)
    }

    override fun start() {
        toolbarRefresher.q(toolbarRefresher.d)
        toolbarController.a()
    }

    override fun stop() {
        toolbarRefresher.stop()
        // Cancel the controller's coroutine scope and its job.
        val scope = toolbarController.b_3
        // Either value may be null, so each is cancelled only when it is set.
        if (scope != null) {
            scope.cancel()
        }
        val job = toolbarController.a.b_3
        if (job != null) {
            job.cancel()
        }
    }
}
