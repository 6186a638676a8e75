/*
 * Gives the home screen its own app config, loaded once under a lock on the first read of
 * config.value.
 */
package com.jalvovio.browser

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import app.browser.common.config.AppConfigHolder

class HomeViewModel(application: Application) : AndroidViewModel(application) {


    val config = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppConfigHolder.load() }
}
