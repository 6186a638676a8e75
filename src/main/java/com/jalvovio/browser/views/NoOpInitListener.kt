/*
 * Empty InitListener handed to the recognizer factory; the init code is ignored.
 */
package com.jalvovio.browser.views

import com.iflytek.cloud.InitListener

internal object NoOpInitListener : InitListener {
    override fun onInit(code: Int) {}
}
