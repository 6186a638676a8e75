/*
 * Stand-in for Mozilla Android Components' support-base UserInteractionHandler (not served here):
 * a part of the screen that may consume the back and home keys.
 */
package mozilla.components.support.base.feature

interface UserInteractionHandler {
    /** True when the back press was consumed. */
    fun onBackPressed(): Boolean

    /** True when the home press was consumed. */
    fun onHomePressed(): Boolean = false

    /** [onHomePressed], under the name the obfuscated callers use. */
    fun n(): Boolean = onHomePressed()

    /** [onHomePressed], under the names the settings screens override. */
    fun interceptBackPress(): Boolean = onHomePressed()

    fun browserMenuDialog(): Boolean = onHomePressed()

    /** Whether the part takes the back key itself (the favourites and history host's name). */
    fun interceptsBack(): Boolean = false
}
