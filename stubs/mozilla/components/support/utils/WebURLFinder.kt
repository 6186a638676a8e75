/*
 * Stand-in for Mozilla Android Components' support-utils WebURLFinder (not served here): the
 * web links found in a text, in order.
 */
package mozilla.components.support.utils

import android.util.Patterns

class WebURLFinder(text: String) {
    /** The web links in the text, in the order they appear. */
    val d: List<String> = Patterns.WEB_URL.matcher(text).let { matcher ->
        generateSequence { if (matcher.find()) matcher.group() else null }.toList()
    }
}
