package com.jalvovio.browser.home

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.browser.core.data.repository.ShortcutRepository
import app.browser.core.home.HomeState
import app.browser.core.home.model.ShortcutItem

class HomeFragmentViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Created once, on first access; SYNCHRONIZED makes concurrent first calls share one instance.
     */
    private val repository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        ShortcutRepository.getInstance()
    }

    /**
     * A plain list with no locking; callers touch it from one thread.
     */
    val items: MutableList<ShortcutItem> = mutableListOf()

    val state = MutableLiveData<HomeState>()

}
