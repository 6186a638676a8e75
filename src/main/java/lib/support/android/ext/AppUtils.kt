package lib.support.android.ext

object AppUtils {
    /** Whether this process is the app's main one, once looked up. */
    var isMainProcessCache: Boolean? = null
}
