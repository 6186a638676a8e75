/*
 * Holds the home screen's shortcuts and keeps them current by collecting the repository's shortcut
 * flow. Each emission replaces the contents of items and pushes a new HomeState into state, and
 * shortcuts maps that state back to its list.
 */
package com.jalvovio.browser.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import com.jalvovio.browser.home.ShortcutsRepository
import app.browser.core.home.HomeState
import app.browser.core.home.model.ShortcutItem

class HomeFragmentViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * The repository singleton is fetched on first use and not at construction.
     */
    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ShortcutsRepository.getInstance()
    }

    /**
     * A plain mirror of the latest emission, replaced as a whole each time; observers aren't told
     * when it changes.
     */
    val items: MutableList<ShortcutItem> = mutableListOf()

    val state = MutableLiveData<HomeState>()

    val shortcuts = state.map { it.shortcuts }

    /** Follows the stored shortcuts into [items] and [state]. */
    fun loadShortcuts() {
        // Each call starts another collector, and all of them stop when viewModelScope is
        // cancelled as the view model is cleared. Setting state.value is allowed here because
        // viewModelScope runs on the main dispatcher.
        viewModelScope.launch {
            repository.getShortcutsList().collect {
                items.clear()
                items.addAll(it)
                state.value = HomeState(it)
            }
        }
    }

}
