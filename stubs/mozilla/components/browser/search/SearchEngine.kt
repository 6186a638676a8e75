/*
 * Stand-in for Mozilla Android Components' browser-search SearchEngine (not served here): a named
 * search URL template with %s where the terms go.
 */
package mozilla.components.browser.search

import android.net.Uri

data class SearchEngine(val name: String, val urlTemplate: String) {
    fun buildSearchUrl(searchTerm: String): String = urlTemplate.replace("%s", Uri.encode(searchTerm))
}
