package lib.app.base.state

import com.oblevel.browser.settings.bean.HistoryBean

/** The history pages loaded so far, whether the last page was short, and whether a page came back empty. */
data class HistoryUiState(
    val list: List<HistoryBean>,
    val hasNoMore: Boolean,
    val isEmpty: Boolean,
    val isLoading: Boolean
)
