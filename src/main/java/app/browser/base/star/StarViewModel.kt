package app.browser.base.star

import com.jalvovio.browser.settings.EditStarViewModel

/** A value to act on once, even when LiveData delivers it again. */
class Event<T>(private val content: T) {
    var hasBeenHandled = false
        private set

    fun getContentIfNotHandled(): T? = if (hasBeenHandled) null else content.also { hasBeenHandled = true }
}

/** Whether the page is a bookmark: 1 when it is, 0 when not. */
data class StarState(val starEvent: Event<Int>?)

/** The bookmark star of the browser screen's page: the one star view model of the app. */
typealias StarViewModel = EditStarViewModel
