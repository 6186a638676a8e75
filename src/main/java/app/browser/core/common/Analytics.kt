package app.browser.core.common

import com.umeng.analytics.MobclickAgent
import lib.browser.base.context.ContextHolder

/** The app's usage events, sent to the analytics SDK (which collects only after consent). */
object Analytics {
    fun onEvent(event: String, params: Map<String, String> = emptyMap()) {
        MobclickAgent.onEvent(ContextHolder.context, event, params)
    }

    fun track(event: String, params: Map<String, String> = emptyMap()) = onEvent(event, params)

    fun logEvent(event: String, params: Map<String, String> = emptyMap()) = onEvent(event, params)

    fun trackEvent(event: String, params: Map<String, String> = emptyMap()) = onEvent(event, params)

    fun logEventWithParams(event: String, params: Map<String, String>) = onEvent(event, params)

    fun trackWithParams(event: String, params: Map<String, String>) = onEvent(event, params)

    fun reportEvent(event: String, params: Map<String, String>) = onEvent(event, params)
}
