package app.browser.base.star

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalvovio.browser.components.storage.MyBookmarksStorage
import java.util.UUID
import kotlinx.coroutines.launch

/** A value to act on once, even when LiveData delivers it again. */
class Event<T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}

/** Whether the page is a bookmark: 1 when it is, 0 when not. */
data class StarState(val starEvent: Event<Int>?)

/** The bookmark star of the browser screen's page. */
class StarViewModel : ViewModel() {
    val browserState = MutableLiveData<StarState?>()

    fun getStarUrl(storage: MyBookmarksStorage, url: String) {
        viewModelScope.launch {
            val starred = storage.getBookmarksWithUrl(url).isNotEmpty()
            browserState.postValue(StarState(Event(if (starred) 1 else 0)))
        }
    }

    /** Adds the page to the default folder unless it is there. */
    fun addBookmark(storage: MyBookmarksStorage, title: String, url: String) {
        viewModelScope.launch {
            if (storage.getBookmarksWithUrl(url).none { it.parentGuid == "mobile___" }) {
                storage.addItem(UUID.randomUUID().toString(), url, title, "mobile___")
            }
            browserState.postValue(StarState(Event(1)))
        }
    }
}
