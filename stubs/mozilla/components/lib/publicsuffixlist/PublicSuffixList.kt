/*
 * Stand-in for Mozilla Android Components' lib-publicsuffixlist (not served here): the registrable
 * domain of a host, taken as its last two labels, or three where the second-level label is a
 * common second-level suffix such as com.cn or co.uk.
 */
package mozilla.components.lib.publicsuffixlist

import android.content.Context

class PublicSuffixList(context: Context) {
    fun getPublicSuffixPlusOne(domain: String): String? {
        val labels = domain.trim('.').split('.')
        if (labels.size < 2) return null
        val take = if (labels.size >= 3 && labels[labels.size - 2] in SECOND_LEVEL) 3 else 2
        return labels.takeLast(take).joinToString(".")
    }

    private companion object {
        val SECOND_LEVEL = setOf("com", "net", "org", "gov", "edu", "co", "ac")
    }
}
