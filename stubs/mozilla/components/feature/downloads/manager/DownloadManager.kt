/*
 * Stand-in for the download manager interface of the forked Mozilla Android Components downloads
 * feature (not served here), with the short member names its implementation overrides.
 */
package mozilla.components.feature.downloads.manager

import mozilla.components.browser.state.state.content.DownloadState

interface DownloadManager {
    /** Starts [download]; returns its id, or null when it cannot start. */
    fun d(download: DownloadState, cookie: String, resumeOnStart: Boolean): String?

    /** The permissions downloading needs. */
    fun a(): Array<String>

    /** Sets what is told when a download stops. */
    fun c(listener: (DownloadState, String, DownloadState.Status) -> Unit)

    /** Stops listening for downloads. */
    fun b()
}
