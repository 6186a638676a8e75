/*
 * Sends feedback to the service in the background and publishes loading, error and success states
 * to observers. submitFeedback sets the loading state on the main thread, awaits the request on
 * the IO dispatcher, then publishes one final state back on the main thread; submit and
 * resultLiveData only forward to it and uiState.
 */
package com.jalvovio.browser.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblevel.browser.data.model.Detail
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.browser.base.star.Event
import lib.app.base.repository.AppContainer
import lib.app.base.repository.FeedbackResult
import lib.app.base.state.FeedbackUiState
import lib.helpers.android.core.coroutines.awaitOrError

class FeedbackViewModel : ViewModel() {

    /**
     * Built on first use, which happens inside the IO coroutine; the synchronized mode keeps
     * overlapping first calls to a single instance.
     */
    val service by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        AppContainer.shared.feedbackService()
    }

    val uiState = MutableLiveData<FeedbackUiState>()

    /** [uiState] and [submitFeedback], under the names the feedback screen uses. */
    val resultLiveData: LiveData<FeedbackUiState> get() = uiState

    fun submit(detail: Detail) = submitFeedback(detail)

    fun updateState(
        isLoading: Boolean = false,
        error: Event<String>? = null,
        success: Event<Int>? = null
    ) {

        // Each call replaces the whole state, so omitted fields fall back to their defaults: the
        // loading state clears an earlier error or success, and the result clears loading.
        val state = FeedbackUiState(isLoading, error, success)
        uiState.value = state
    }

    fun submitFeedback(detail: Detail) {

        viewModelScope.launch(Dispatchers.IO) {

            withContext(Dispatchers.Main) {

                updateState(isLoading = true)
            }

            val result = service.feedbackRequest(detail).awaitOrError("发送反馈失败")

            withContext(Dispatchers.Main) {
                //更新结果
                when (result) {
                    is FeedbackResult.Success -> {

                        updateState(success = Event(0))
                    }

                    is FeedbackResult.Failure -> {

                        updateState(error = Event(result.message))
                    }
                }
            }
        }
    }


}
