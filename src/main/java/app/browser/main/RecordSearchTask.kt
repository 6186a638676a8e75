package app.browser.main

import com.oblevel.browser.HomeActivity
import com.oblevel.browser.data.bean.InputHistoryEntity
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import kotlinx.coroutines.CoroutineScope
import mozilla.components.support.utils.URLStringUtils

/** Records what was typed in the search box in the input history, as a search or as a URL. */
class RecordSearchTask(
    private val activity: HomeActivity,
    private val forceSearch: Boolean,
    private val text: String,
    private val marker: Any?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val isSearch = forceSearch || !URLStringUtils.isURLLike(text)
        OblevelBrowserDatabase.getInstance(activity).inputHistoryDao()
            .insertOrUpdate(InputHistoryEntity(isSearch = isSearch, content = text, ts = System.currentTimeMillis()))
    }
}
