/*
 * Stand-in for Mozilla Android Components' support-ktx String extensions (not served here), under
 * the names the obfuscated callers use.
 */
package mozilla.components.support.ktx.kotlin

import mozilla.components.support.utils.URLStringUtils

/** isUrl: whether the text is a URL rather than search terms. */
fun String.b(): Boolean = URLStringUtils.isURLLike(this)

/** toNormalizedUrl: the text as a URL, with https:// in front when it has no scheme. */
fun String.e(): String = URLStringUtils.toNormalizedURL(this)
