/*
 * View model built on the Application that exposes startup configuration from saved state, and
 * holds an injected dataStore and careRepository. Its companion builds three keys once, when the
 * companion is first initialized.
 */
package com.jalvovio.browser.ui.browser

import android.app.Application

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject

import com.jalvovio.browser.data.model.StartupConfigData

import app.browser.core.data.repository.CareRepository

import l.b.a.m_2
import l.k.a.i
import l.k.b.h.d
import l.o.b
import l.o.e0

class NewsTabViewModel @ViewModelInject constructor(
    application: Application,
    @Assisted val savedStateHandle: e0,
    val dataStore: i<d>,
    val careRepository: CareRepository,
) : b(application)
{
    /**
     * Looked up on every access under "mStartupConfigData". It is null when absent, and throws
     * ClassCastException if a value of another type is stored there.
     */
    val startupConfigData: StartupConfigData?
        get() = savedStateHandle.a_4["mStartupConfigData"] as StartupConfigData?
    companion object {
        // Built once from a different call than the two keys below it.
        val cityInfo = m_2.d.s5("city_info")

        val newsScroll = m_2.d.F("scroll_guide")
        val newsTabScroll = m_2.d.F("news_tab_guide")
    }
}
