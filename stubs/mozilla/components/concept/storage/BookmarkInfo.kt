/*
 * Stand-in for Mozilla Android Components' concept-storage BookmarkInfo (not served here): the
 * changes asked of a bookmark. The app's code only names the type.
 */
package mozilla.components.concept.storage

class BookmarkInfo
