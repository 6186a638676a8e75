package lib.app.base.state

import app.browser.base.star.Event

/** The feedback page's state: sending, or the error or success of the last send. */
data class FeedbackUiState(
    val isLoading: Boolean = false,
    val error: Event<String>? = null,
    val success: Event<Int>? = null
)
