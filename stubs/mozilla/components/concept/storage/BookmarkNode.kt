/*
 * Stand-in for Mozilla Android Components' concept-storage BookmarkNode (not served here): one
 * bookmark, folder or separator, with its children when they were loaded.
 */
package mozilla.components.concept.storage

data class BookmarkNode(
    val type: BookmarkNodeType,
    val guid: String,
    val parentGuid: String?,
    val position: Int?,
    val title: String?,
    val url: String?,
    val children: List<BookmarkNode>?
)
