/*
 * Loads browsing history page by page and publishes the accumulated list to observers. loadHistory
 * runs the storage query on the storage's own coroutine context, then on the main thread appends
 * the page to history and publishes a state saying whether more pages may follow or that nothing
 * was found.
 */
package com.jalvovio.browser.settings

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblevel.browser.settings.bean.HistoryBean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import lib.app.base.common.TimeFormatUtils
import lib.app.base.state.HistoryUiState
import com.jalvovio.browser.components.storage.MyHistoryStorage as HistoryStorage

class HistoryViewModel : ViewModel() {

    /**
     * Grows across loadHistory calls and is changed only on the main thread; published states are
     * built from this list.
     */
    val history: MutableList<HistoryBean> = arrayListOf()

    val uiState = MutableLiveData<HistoryUiState>()

    fun updateState(
        list: List<HistoryBean> = emptyList(),
        hasNoMore: Boolean = false,
        isEmpty: Boolean = false,
        isLoading: Boolean = false
    ) {

        val state = HistoryUiState(list, hasNoMore,isEmpty, isLoading)
        uiState.value = state
    }

    fun loadHistory(historyStorage: HistoryStorage, start: Int, count: Int) {

        viewModelScope.launch(Dispatchers.IO) {

            val list = withContext(historyStorage.scope().coroutineContext) {

                // The storage takes count before start, the reverse of this method's parameter
                // order.
                historyStorage.queryHistory(count, start)

            }
            //回调执行在IO线程

            withContext(Dispatchers.Main) {
                if (list.isNotEmpty()) {

                    list.forEach {
                        history.add(HistoryBean(it, 1, TimeFormatUtils.format(it.visitTime)))
                    }

                    // A short page means the end: with count 20 and 12 rows returned, hasNoMore is
                    // true, while a full page of 20 leaves it false.
                    if (list.size < count) {
                        updateState(history, hasNoMore = true)
                        //没有更多了
                    } else {

                        //有可能还有更多
                        updateState(history, hasNoMore = false)
                    }

                } else {
                    //没数据了 直接展示空视图
                    updateState(isEmpty = true)
                }
            }
        }
    }
}
