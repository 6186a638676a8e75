/*
 * Shows a page whose title and address come from navigation arguments read through
 * PlainWebViewArgs. A null title keeps the current toolbar text, and a null url leaves the WebView
 * empty. Back presses are never intercepted, so the host's normal back behaviour applies.
 */
package com.oblevel.browser.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.fragment.navArgs

import common.app.base.settings.PlainWebViewArgs

import browser.components.support.base.feature.BackPressHandler

/**
 * 链接页跳转
 */
class PlainWebViewFragment : PlainWebViewBaseFragment(), BackPressHandler {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val ui = super.onCreateView(inflater, container, savedInstanceState)
        // The navArgs delegate reads the fragment's arguments on first access. This happens only
        // after the base view exists, so setTitle and webView are ready.
        val args: PlainWebViewArgs by navArgs()
        setTitle(args.title)
        args.url?.let { webView.loadUrl(it) }
        return ui
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Always false, so the host never routes back presses to this fragment.
     */
    override fun isBackIntercepted(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        return false
    }
}
