/* Stand-in for Mozilla Android Components' concept-storage PageObservation (not served here). */
package mozilla.components.concept.storage

/** What was seen on a page: [a] is its title. */
data class PageObservation(val a: String?)
