/* Stand-in for Mozilla Android Components' concept-storage VisitInfo (not served here). */
package mozilla.components.concept.storage

/** One stored visit: [a] the URL, [b] the page title, [c] the visit time (ms), [d] how it was reached. */
data class VisitInfo(val a: String, val b: String?, val c: Long, val d: VisitType) {
    val url get() = a
    val title get() = b
    val visitTime get() = c
}
