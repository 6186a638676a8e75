package app.browser.common.util

/** Shortens a URL for display: without "www." and without its query. */
object UrlUtils {
    fun formatUrl(url: String): CharSequence = url.removePrefix("www.").substringBefore('?')
}
