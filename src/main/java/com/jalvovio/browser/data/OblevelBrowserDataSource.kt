package com.jalvovio.browser.data

/** The app's local data, one per process. */
class OblevelBrowserDataSource private constructor() {
    companion object {
        private val instance = OblevelBrowserDataSource()

        fun getInstance() = instance
    }
}
