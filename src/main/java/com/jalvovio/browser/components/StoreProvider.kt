package com.jalvovio.browser.components

import androidx.lifecycle.ViewModel
import s.a.e.c.d

/**
 * Held as a view model so the store survives configuration changes.
 */
class StoreProvider<T : d<*, *>>(val store: T) : ViewModel()
