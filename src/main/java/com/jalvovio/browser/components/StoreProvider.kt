/*
 * Keeps a Store inside a ViewModel so it survives configuration changes.
 */
package com.jalvovio.browser.components

import androidx.lifecycle.ViewModel
import mozilla.components.lib.state.Store

class StoreProvider<T : Store<*, *>>(val store: T) : ViewModel()
