/*
 * Holds the history list state for a screen and fills it from the history DAO. Each load runs its
 * query on the IO dispatcher, then switches to the main thread to publish a new HistoryViewState.
 * An empty result sets the matching flag instead of carrying a list.
 */
package com.jalvovio.browser.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.core.base.data.dao.HistoryDao
import app.core.base.model.HistoryViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class NewsStarHistoryViewModel : ViewModel() {
    /**
     * Created on first access, under a lock, by invoking DaoInitializer.
     */
    private val dao: HistoryDao by lazy(LazyThreadSafetyMode.SYNCHRONIZED, DaoInitializer)
    val state = MutableLiveData<HistoryViewState>()

    fun updateState(byTime: List<HistoryBean> = emptyList(),
                    byFrequency: List<HistoryBean> = emptyList(),
                    byTimeEmpty: Boolean = false,
                    byFrequencyEmpty: Boolean = false) {
        // Every call replaces the whole state, so a time result is published with an empty
        // frequency list and both flags false, and the reverse holds for frequency.
        state.value = HistoryViewState(byTime, byFrequency, byTimeEmpty, byFrequencyEmpty)
    }

    fun loadByTime(timestamp: Int, size: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // The DAO takes size before timestamp, the reverse of this method's parameter order.
            val result = dao.queryByTime(size, timestamp)
            withContext(Dispatchers.Main) {
                if (result.isNotEmpty()) {
                    updateState(byTime = result)
                } else {
                    updateState(
                        byTimeEmpty = true
                    )
                }
            }
        }
    }

    fun loadByFrequency(timestamp: Int, size: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = dao.queryByFrequency(size, timestamp)
            withContext(Dispatchers.Main) {
                if (result.isNotEmpty()) {
                    updateState(byFrequency = result)
                } else {
                    updateState(byFrequencyEmpty = true)
                }
            }
        }
    }
}
