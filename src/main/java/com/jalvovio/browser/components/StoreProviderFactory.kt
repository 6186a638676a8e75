/*
 * Ignores modelClass and wraps a fresh store from createStore in a StoreProvider. Because the cast
 * is unchecked, it must only be used to request StoreProvider.
 */
package com.jalvovio.browser.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import mozilla.components.lib.state.Store

class StoreProviderFactory<T : Store<*, *>>(val createStore: () -> T) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        return StoreProvider(createStore()) as VM
    }
}
