/*
 * Shows a page whose title and address come from the "title" and "url" strings in the fragment's
 * arguments bundle. A missing title keeps the layout's text, and a missing url loads nothing. Back
 * presses are never intercepted.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import browser.components.support.base.feature.BackPressHandler

/**
 * 链接页跳转
 */
class PlainWebViewForActivityFragment : PlainWebViewBaseFragment(), BackPressHandler {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The base view must be created first, because webView and title are bound inside it.
        val ui = super.onCreateView(inflater, container, savedInstanceState)
        setTitle(arguments?.getString("title"))
        arguments?.getString("url")?.let { webView.loadUrl(it) }
        return ui
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Returning false leaves back handling to the host.
     */
    override fun isBackIntercepted(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
