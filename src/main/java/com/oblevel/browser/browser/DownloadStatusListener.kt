package com.oblevel.browser.browser

import x.a.b.k.d.u.a

/**
 * Listener whose invoke ignores every download status change it receives.
 */
object DownloadStatusListener : (a, String, a.a_2) -> Unit {
    override fun invoke(download: a, id: String, status: a.a_2) {

    }
}
