package lib.common.ext

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * An app-wide event, observed by the screens that show it and posted by the part it comes from
 * (LiveEventBus): a value reaches the observers there when it is posted, not those that come later.
 */
class LiveEvent(key: String) : Observable<Any?> by LiveEventBus.get(key) {
    /** Posts [value] to the observers, from any thread. */
    fun a(value: Any?) = post(value)
}

/** The event named [key], such as DOWNLOAD_COMPLETED (with a file name) or GO_DOWNLOAD_PAGE. */
fun eventBus(key: String) = LiveEvent(key)
