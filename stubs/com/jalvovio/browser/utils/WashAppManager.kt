/*
 * Stand-in for the client of the Adroi "wash-app" ad-attribution service, which reports to the ad
 * network the installs of apps it offered. The service is an ad network's and is not rebuilt here:
 * this reports nothing.
 */
package com.jalvovio.browser.utils

import android.content.Context

class WashAppManager private constructor() {

    enum class Event { EXPOSURE, CLICK }

    /** Reports that an app the ad network offered at [url] was shown or clicked. */
    suspend fun reportWashApp(event: Event, url: String, context: Context) {}

    /** Reports the install of [packageName] when the ad network offered it. */
    suspend fun reportWashAppInstall(packageName: String, context: Context) {}

    companion object {
        private val instance = WashAppManager()

        fun getInstance(context: Context) = instance
    }
}
