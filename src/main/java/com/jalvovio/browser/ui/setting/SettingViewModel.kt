/*
 * Holds a data store passed to its constructor, and passes the string "custom_recommend" to
 * m_2.d.F once, when the class is first initialized.
 */
package com.jalvovio.browser.ui.setting

import l.b.a.m_2
import l.k.a.i
import l.k.b.h.d
import l.o.g0

class SettingViewModel(
    @JvmField val dataStore: i<d>
) : g0() {

    companion object {
        init {
            m_2.d.F("custom_recommend")
        }
    }
}
