package lib.browser.base.context

import android.app.Application
import android.content.Context

/** The application context, for code that has none at hand. */
object ContextHolder {
    lateinit var context: Context
        private set

    /** [context], as the news lists ask it. */
    fun getInstance() = context

    fun init(application: Application) {
        context = application
    }
}
