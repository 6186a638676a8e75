/*
 * Stand-in for Mozilla Android Components' browser-state DownloadState (not served here): a file a
 * page asked to download.
 */
package mozilla.components.browser.state.state.content

import android.os.Environment
import java.util.UUID

data class DownloadState(
    val url: String,
    val fileName: String? = null,
    val contentType: String? = null,
    val contentLength: Long? = null,
    val userAgent: String? = null,
    val destinationDirectory: String = Environment.DIRECTORY_DOWNLOADS,
    val id: String = UUID.randomUUID().toString()
) {
    enum class Status { INITIATED, RUNNING, PAUSED, CANCELLED, FAILED, COMPLETED }
}
