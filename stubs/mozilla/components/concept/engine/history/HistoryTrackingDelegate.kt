/* Stand-in for Mozilla Android Components' concept-engine HistoryTrackingDelegate (not served here). */
package mozilla.components.concept.engine.history

import mozilla.components.concept.storage.PageVisit

/** Told by the engine of each page a normal (not private) tab visits, and of its title. */
interface HistoryTrackingDelegate {
    suspend fun onVisited(uri: String, visit: PageVisit)
    suspend fun onTitleChanged(uri: String, title: String)
}
