package lib.common.ext

import androidx.lifecycle.MutableLiveData
import java.util.concurrent.ConcurrentHashMap

/** An app-wide event, observed by the screens that show it and posted by the part it comes from. */
class LiveEvent : MutableLiveData<Any?>() {
    /** Posts [value] to the observers, from any thread. */
    fun a(value: Any?) = postValue(value)
}

private val events = ConcurrentHashMap<String, LiveEvent>()

/** The event named [key], such as DOWNLOAD_COMPLETED (with a file name) or GO_DOWNLOAD_PAGE. */
fun eventBus(key: String): LiveEvent = events.getOrPut(key) { LiveEvent() }
