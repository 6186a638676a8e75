/*
 * Holds an injected dataStore and careRepository with no logic of its own; the companion builds
 * voiceGuideKey from "voice_guide" once, when it is first initialized.
 */
package com.jalvovio.browser.ui.browser

import androidx.hilt.lifecycle.ViewModelInject

import app.browser.core.data.repository.CareRepository

import l.b.a.m_2
import l.k.a.i
import l.k.b.h.d
import l.o.g0

class HomeViewModel @ViewModelInject constructor(
    val dataStore: i<d>,
    val careRepository: CareRepository
) : g0() {
    companion object {
        val voiceGuideKey = m_2.d.F("voice_guide")
    }
}
