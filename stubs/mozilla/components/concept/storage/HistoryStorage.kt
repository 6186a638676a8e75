/*
 * Stand-in for Mozilla Android Components' concept-storage HistoryStorage (not served here): where
 * the browser records the pages visited, with the short member names the app's code uses.
 */
package mozilla.components.concept.storage

interface HistoryStorage {
    /** The URLs visited. */
    suspend fun a(): List<String>

    /** A history match that completes [query], or null. */
    fun b(query: String): HistoryAutocompleteResult?

    /** Records what was seen on the page at [uri] (its title). */
    suspend fun c(uri: String, observation: PageObservation)

    /** Records a visit of the page at [uri]. */
    suspend fun d(uri: String, visit: PageVisit)
}
