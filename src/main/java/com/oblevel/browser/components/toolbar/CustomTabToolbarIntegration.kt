/*
 * Toolbar integration for a custom tab: it binds to the given sessionId and passes no refresh
 * action, so the base class's refresh updater receives null.
 */
package com.oblevel.browser.components.toolbar

import android.content.Context

import mozilla.components.browser.toolbar.BrowserToolbar
import mozilla.components.feature.toolbar.ToolbarFeature

class CustomTabToolbarIntegration(
    context: Context,
    toolbar: BrowserToolbar,
    sessionId: String,
    isPrivate: Boolean
) : ToolbarIntegration(
    context = context,
    toolbar = toolbar,
    sessionId = sessionId,
    isPrivate = isPrivate,
    renderStyle = ToolbarFeature.a.b.a
)
