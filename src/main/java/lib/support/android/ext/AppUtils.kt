package lib.support.android.ext

import android.content.Context
import android.content.Intent
import mozilla.components.support.utils.SafeIntent

object AppUtils {
    /** Whether this process is the app's main one, once looked up. */
    var isMainProcessCache: Boolean? = null

    fun toSafeIntent(intent: Intent) = SafeIntent(intent)

    fun componentsOf(context: Context) = app.common.base.util.AppUtils.components(context)

    fun appSettings(context: Context) = app.common.base.util.AppUtils.settings(context)
}
