package lib.common.ext

import com.jeremyliao.liveeventbus.LiveEventBus
import com.jeremyliao.liveeventbus.core.Observable

/**
 * The app-wide event named [key], such as DOWNLOAD_COMPLETED (with a file name) or
 * GO_DOWNLOAD_PAGE, observed by the screens that show it and posted by the part it comes from
 * (LiveEventBus): a value reaches the observers there when it is posted, not those that come later.
 */
fun eventBus(key: String): Observable<Any?> = LiveEventBus.get(key)
