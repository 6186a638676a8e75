package lib.browser.app.channel

import android.content.Context

/** Process-wide state of the channel layer. */
class AppRuntime private constructor() {
    lateinit var context: Context
    var debugEnabled = false

    companion object {
        val instance = AppRuntime()
    }
}
