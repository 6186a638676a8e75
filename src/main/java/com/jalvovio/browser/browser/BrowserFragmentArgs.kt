/*
 * Rebuilds the browser screen's navigation arguments from a Bundle. The activeSessionId key must
 * be present, though its value may be null. shouldAnimate falls back to false when absent.
 */
package com.jalvovio.browser.browser

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class BrowserFragmentArgs(val activeSessionId: String?, val shouldAnimate: Boolean = false) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): com.jalvovio.browser.browser.BrowserFragmentArgs {
            // Values in the bundle are unparcelled with this class's loader.
            bundle.classLoader = com.jalvovio.browser.browser.BrowserFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("activeSessionId")) {
                throw IllegalArgumentException("Required argument \"activeSessionId\" is missing and does not have an android:defaultValue")
            }
            return com.jalvovio.browser.browser.BrowserFragmentArgs(
                    bundle.getString("activeSessionId"),
                    if (bundle.containsKey("shouldAnimate")) bundle.getBoolean("shouldAnimate") else false)
        }
    }
}
