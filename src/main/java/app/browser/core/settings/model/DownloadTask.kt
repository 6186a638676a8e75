package app.browser.core.settings.model

import com.oblevel.browser.data.bean.DownloadItem

/**
 * A row of the download list: the download and its check mode (1 = normal, 2 = manage mode and
 * not selected, 3 = selected). The download screen calls these selectStatus and item.
 */
class DownloadTask(var checkMode: Int, val info: DownloadItem) {
    var selectStatus: Int
        get() = checkMode
        set(value) {
            checkMode = value
        }

    val item: DownloadItem get() = info
}
