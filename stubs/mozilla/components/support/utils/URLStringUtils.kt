/*
 * Stand-in for Mozilla Android Components' support-utils URLStringUtils and SafeIntent (not served
 * here): telling a URL from search terms, a URL's short form for display, and reading intent
 * extras without throwing.
 */
package mozilla.components.support.utils

import android.content.Intent
import android.net.Uri
import android.util.Patterns

object URLStringUtils {
    private val schemed = Regex("^[a-zA-Z][a-zA-Z0-9+.-]*:\\S+$")

    /** Whether [text] is a URL rather than search terms. */
    @JvmStatic
    fun isURLLike(text: String): Boolean {
        val trimmed = text.trim()
        if (trimmed.isEmpty() || trimmed.contains(' ')) return false
        return Patterns.WEB_URL.matcher(trimmed).matches() || (trimmed.contains("://") && schemed.matches(trimmed)) ||
            trimmed.startsWith("about:")
    }

    /** [text] as a URL, with https:// in front when it has no scheme. */
    @JvmStatic
    fun toNormalizedURL(text: String): String {
        val trimmed = text.trim()
        return if (Uri.parse(trimmed).scheme.isNullOrEmpty() || !trimmed.contains(":")) "https://$trimmed" else trimmed
    }

    /** [isURLLike], under the name the obfuscated callers use. */
    @JvmStatic
    fun c(text: String) = isURLLike(text)

    /** [toNormalizedURL], under the name the obfuscated callers use. */
    @JvmStatic
    fun f(text: String) = toNormalizedURL(text)

    /** toDisplayUrl, under the name the obfuscated callers use: [url] without its http(s):// and www. */
    @JvmStatic
    fun d(url: CharSequence): CharSequence = url.toString().replaceFirst(Regex("^(https?://)?(www\\.)?"), "")
}

class SafeIntent(val unsafe: Intent) {
    fun hasExtra(name: String) = try {
        unsafe.hasExtra(name)
    } catch (e: RuntimeException) {
        false
    }

    fun getBooleanExtra(name: String, defaultValue: Boolean) = try {
        unsafe.getBooleanExtra(name, defaultValue)
    } catch (e: RuntimeException) {
        defaultValue
    }

    val dataString: String? get() = unsafe.dataString

    fun getStringExtra(name: String): String? = try {
        unsafe.getStringExtra(name)
    } catch (e: RuntimeException) {
        null
    }

    /** [hasExtra], under the name the obfuscated callers use. */
    fun b(name: String) = hasExtra(name)

    /** [getBooleanExtra], under the name the obfuscated callers use. */
    fun a(name: String, defaultValue: Boolean) = getBooleanExtra(name, defaultValue)
}
