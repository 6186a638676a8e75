package browser.components.support.base.feature

/** A screen that may handle the back key itself. */
interface BackPressHandler {
    fun isBackIntercepted(): Boolean

    /** True when the back press was handled. */
    fun onBackPressed(): Boolean
}
