package shared.browser.core.repository

import com.jalvovio.browser.AppInstance
import com.jalvovio.browser.components.storage.InputHistoryStorage

/** Makes the repositories the screens' view models use. */
object AppContainer {
    fun interface Provider<T> {
        fun provide(): T
    }

    /** The search screen's repository: what was typed and searched before. */
    val searchRepositoryProvider = Provider { InputHistoryStorage(AppInstance.instance) }
}
