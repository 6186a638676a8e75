/*
 * Stand-in for Mozilla Android Components' concept-storage VisitType (not served here): how a page
 * was reached; [type] is the value stored in the history table.
 */
package mozilla.components.concept.storage

enum class VisitType(val type: Int) {
    NOT_A_VISIT(0),
    LINK(1),
    TYPED(2),
    BOOKMARK(3),
    EMBED(4),
    REDIRECT_PERMANENT(5),
    REDIRECT_TEMPORARY(6),
    DOWNLOAD(7),
    FRAMED_LINK(8),
    RELOAD(9)
}
