/* Stand-in for Mozilla Android Components' concept-storage BookmarkNodeType (not served here). */
package mozilla.components.concept.storage

enum class BookmarkNodeType { ITEM, FOLDER, SEPARATOR }
