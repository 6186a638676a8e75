/* Stand-in for Mozilla Android Components' feature-session HistoryDelegate (not served here). */
package mozilla.components.feature.session

import mozilla.components.concept.engine.history.HistoryTrackingDelegate
import mozilla.components.concept.storage.HistoryStorage
import mozilla.components.concept.storage.PageObservation
import mozilla.components.concept.storage.PageVisit

/** Records the engine's visits and titles in [historyStorage]. */
class HistoryDelegate(private val historyStorage: Lazy<HistoryStorage>) : HistoryTrackingDelegate {
    override suspend fun onVisited(uri: String, visit: PageVisit) = historyStorage.value.d(uri, visit)

    override suspend fun onTitleChanged(uri: String, title: String) =
        historyStorage.value.c(uri, PageObservation(title))
}
