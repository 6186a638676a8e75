package com.jalvovio.browser.components

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import s.a.e.c.d

class StoreProviderFactory<T : d<*, *>>(val createStore: () -> T) : ViewModelProvider.Factory {

    /**
     * modelClass is ignored; asking for another class fails only where the result is used.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <VM : ViewModel> create(modelClass: Class<VM>): VM {
        return StoreProvider(createStore()) as VM
    }
}
