package com.jalvovio.browser.browser.browsingmode

/**
 * Enum for the supported browsing modes (e.g. normal or private).
 */
enum class BrowsingMode {
    Normal, Private;

    val isPrivate: Boolean
        get() = this == Private

    companion object {
        /**
         * true maps to Private and false to Normal, the inverse of isPrivate.
         */
        fun fromFlag(flag: Boolean): BrowsingMode = if (flag) Private else Normal
    }
}
