package app.main.core.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.oblevel.browser.data.bean.ReadFavoriteEntity
import com.oblevel.browser.data.bean.ReadHistoryEntity
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import com.oblevel.browser.settings.bean.NewsStarHistoryBean
import kotlinx.coroutines.launch
import lib.browser.base.context.ContextHolder

/** Pages of the news favourites (read_favorite, type 1) or the news read (read_history, type 2). */
class NewsStarHistoryViewModel : ViewModel() {
    private val db by lazy { OblevelBrowserDatabase.getInstance(ContextHolder.context) }

    /** The last page loaded, as rows; an empty page means there is no more. */
    val result = MutableLiveData<List<NewsStarHistoryBean>>()

    fun loadStarred(offset: Int, size: Int) {
        viewModelScope.launch {
            result.value = db.readFavoriteDao().queryPage(offset, size).map { NewsStarHistoryBean(it, 1) }
        }
    }

    fun loadHistory(offset: Int, size: Int) {
        viewModelScope.launch {
            result.value = db.readHistoryDao().queryPage(offset, size).map { NewsStarHistoryBean(it, 2) }
        }
    }

    /** Deletes the rows' entities from their tables. */
    fun delete(entities: Collection<Any>) {
        viewModelScope.launch {
            db.readFavoriteDao().delete(entities.filterIsInstance<ReadFavoriteEntity>())
            db.readHistoryDao().delete(entities.filterIsInstance<ReadHistoryEntity>())
        }
    }
}
