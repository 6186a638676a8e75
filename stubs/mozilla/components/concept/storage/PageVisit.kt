/* Stand-in for Mozilla Android Components' concept-storage PageVisit (not served here). */
package mozilla.components.concept.storage

/** One visit of a page: [a] is how the page was reached. */
data class PageVisit(val a: VisitType)
