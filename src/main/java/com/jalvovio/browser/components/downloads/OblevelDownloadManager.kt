/*
 * Starts the downloads the browser engine hands over through okdownload, records each one in
 * DownloadManagerDataSource and keeps that record current from the task callbacks. d checks the
 * network and the URL, builds a DownloadItem, stores it, creates a DownloadTask with createTask
 * and enqueues it with a DownloadTaskListener. The tasks map, keyed by item id, is the state
 * shared between d, pauseDownload and resumeDownload. As a task runs, the listener writes status,
 * total length, offset and the resolved file name back to the data source, and on completion moves
 * the file from its store name to its final name. getInstance hands out one shared instance.
 */
package com.jalvovio.browser.components.downloads

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.webkit.CookieManager
import app.common.base.util.AppUtils
import com.liulishuo.okdownload.core.cause.EndCause
import com.jalvovio.browser.AppInstance
import com.jalvovio.browser.R
import com.oblevel.browser.data.bean.DownloadItem
import com.jalvovio.browser.data.bean.DownloadStatus
import com.jalvovio.browser.settings.utils.DownloadUtils
import app.browser.core.utils.ToastUtils
import com.jalvovio.browser.utils.WashAppManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import mozilla.components.browser.state.state.content.DownloadState
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.SpeedCalculator
import com.liulishuo.okdownload.core.listener.DownloadListener4WithSpeed
import com.liulishuo.okdownload.core.breakpoint.BlockInfo
import com.liulishuo.okdownload.core.breakpoint.BreakpointInfo
import lib.common.ext.eventBus
import com.liulishuo.okdownload.core.listener.assist.Listener4SpeedAssistExtend.Listener4SpeedModel
import app.browser.data.source.DownloadManagerDataSource
import mozilla.components.support.utils.DownloadUtils as MozillaDownloadUtils
import mozilla.components.feature.downloads.manager.DownloadManager
import android.Manifest
import android.content.Intent
import android.net.NetworkCapabilities
import android.util.Log
import java.io.File

/**
 * statusListener starts as a no-op and can be replaced after construction through c.
 */
class OblevelDownloadManager(
    private val context: Context,
    private var statusListener: (DownloadState, String, DownloadState.Status) -> Unit = { _,_,_ -> }
) : DownloadManager {

    // The WashAppManager is created lazily, under a lock, the first time d reports a click, so
    // building the manager does not touch it.
    private val mWashAppManager:WashAppManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { WashAppManager.getInstance(context) }

    // Returns the new item's id once its task is enqueued, or null when there is no network or the
    // URL is not http/https; the toast or page event is chosen before any item is stored.
    override fun d(
        download: DownloadState,
        cookie: String,
        resumeOnStart: Boolean
    ):String? {

        // ntype stays at -1000 when the ConnectivityManager, the active network or its
        // capabilities are missing; 300 marks ethernet.
        var ntype = -1000 //-1000表示无网 100表示wifi 200表示流量

        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        connectivityManager?.let {
            val network = it.activeNetwork
            val networkCapabilities = it.getNetworkCapabilities(network)

            networkCapabilities?.run {
                if (hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    ntype = 100
                } else if (hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    ntype = 200
                } else if (hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                    ntype = 300
                }
            }
        }

        // On wifi (100) the download page event fires; on cellular (200) with resumeOnStart a
        // toast is shown instead, otherwise the page event fires; ethernet (300) shows nothing and
        // goes straight on to start the download.
        if (ntype == 100) {
            eventBus("GO_DOWNLOAD_PAGE").post("")
        } else if (ntype == 200) {
            if (resumeOnStart) {
                ToastUtils.showShort(R.string.downloads_start_from_net)
            } else {
                eventBus("GO_DOWNLOAD_PAGE").post("")
            }
        } else if (ntype < 0) {
            ToastUtils.showShort(R.string.no_network)
            return null
        }

        val url = download.url
        // Only http and https are accepted; a data: or blob: URL, for example, returns null here
        // and no item is stored.
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            ToastUtils.showShort(R.string.url_is_not_available)
            return null
        }

        // The report runs in a new IO coroutine that is not awaited, so its outcome never affects
        // what d returns.
        CoroutineScope(Dispatchers.IO).launch {
            mWashAppManager.reportWashApp(WashAppManager.Event.CLICK, url, context)
        }

        // The item starts ACTIVE with 0 bytes done. Its store name is the engine's file name when
        // present, otherwise the value MozillaDownloadUtils.d returns for the public directory and
        // "downloadFile.cache".
        val item = DownloadItem(
            download.id,
            DownloadStatus.ACTIVE,
            url,
            download.fileName,
            download.fileName ?: MozillaDownloadUtils.d(
                Environment.getExternalStoragePublicDirectory(download.destinationDirectory),
                "downloadFile.cache"
            ),
            download.contentType,
            0L,
            download.contentLength,
            download.userAgent,
            download.destinationDirectory,
            System.currentTimeMillis()
        )

        val dest = Environment.getExternalStoragePublicDirectory(item.destinationDirectory).path

        // The task writes under storeFileName in the public directory; connectEnd and taskEnd
        // later rename the file when fileName differs from it.
        val task = createTask(item.storeFileName, item.url, File(dest), cookie)

        // The row is inserted before the task is enqueued because every listener callback looks up
        // taskId in the data source.
        item.let {
            getDataSource().insertDownloadItem(it)
            tasks[it.id] = task
            task.enqueue(DownloadTaskListener(it.id, resumeOnStart))
            return@d item.id
        }
    }

    // Returns the same array on each call, asking for INTERNET and WRITE_EXTERNAL_STORAGE.
    override fun a(): Array<String> {
        return permissions
    }

    override fun c(listener: (DownloadState, String, DownloadState.Status) -> Unit) {
        statusListener = listener
    }

    override fun b() {

    }

    private val permissions = arrayOf(
        Manifest.permission.INTERNET,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    private val downloadManagerDataSource by lazy { DownloadManagerDataSource.getInstance(context) }

    // Maps item id to its live DownloadTask; entries are added in d and resumeDownload and are not
    // removed anywhere in this class.
    private val tasks =
        mutableMapOf<String, DownloadTask>()

    private fun createTask(
        fileName: String,
        url: String,
        uri: File,
        cookie: String?
    ): DownloadTask {
        // An explicit cookie wins; with a null or blank cookie the one CookieManager holds for the
        // URL is used, and with neither no Cookie header is sent. User-Agent is always set to the
        // fixed desktop string.
        val headerMap: MutableMap<String, List<String>> =
            if (!cookie.isNullOrBlank()) {
                mutableMapOf("Cookie" to listOf(cookie))
            } else {
                val mCookie = CookieManager.getInstance().getCookie(url)

                if (!mCookie.isNullOrBlank()) {
                    mutableMapOf("Cookie" to listOf(mCookie))
                } else {
                    mutableMapOf()
                }
            }
        headerMap["User-Agent"] =
            listOf(
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_6) AppleWebKit/537.36 " +
                        "(KHTML, like Gecko) Chrome/85.0.4183.102 Safari/537.36"
            )

        //不在主线程回调，进度回调间隔1000ms
        val task = DownloadTask(
            url, Uri.fromFile(uri), 0, 4096, 16384, 65536, 2000, false, 1000,
            headerMap, fileName, false, false, null, null, null
        )

        return task
    }

    private fun getDataSource() = downloadManagerDataSource

    // Canonical paths resolve ".." segments and symlinks first; the appended separator rejects the
    // directory itself and siblings that share its prefix, e.g. /sdcard/Download2/x when dir is
    // /sdcard/Download.
    private fun isInsideDirectory(dir: File, file: File): Boolean {
        val basePath = dir.canonicalPath
        val filePath = file.canonicalPath
        return filePath.startsWith(basePath + File.separator)
    }

    // A new listener is made for each enqueue; taskId ties every callback to the stored row.
    private inner class DownloadTaskListener(
        private val taskId: String,
        private val resumeOnStart: Boolean
    ) : DownloadListener4WithSpeed() {
        /**
         * ACTIVE and flag 0 are written first; with resumeOnStart, pauseDownload then cancels the
         * task and overwrites the status with PAUSED, leaving the flag at 0, so the item is
         * registered but waits for resumeDownload.
         */
        override fun taskStart(task: DownloadTask) {
            getDataSource().updateStatus(taskId, DownloadStatus.ACTIVE)
            getDataSource().updateTaskFlag(taskId, 0)
            if (resumeOnStart) {
                pauseDownload(taskId, false)
            }
        }

        override fun taskEnd(
            task: DownloadTask,
            cause: EndCause,
            realCause: Exception?,
            taskSpeed: SpeedCalculator
        ) {
            // Only COMPLETED, ERROR, FILE_BUSY and PRE_ALLOCATE_FAILED change the status; other
            // causes such as CANCELED leave the row as it was, e.g. PAUSED after pauseDownload.
            when (cause) {
                EndCause.COMPLETED -> {
                    getDataSource().updateStatus(taskId, DownloadStatus.COMPLETED)
                    // The row is read after the status update, so fileName is the one connectEnd
                    // may have replaced.
                    val downloadItem = getDataSource().getDownloadItem(taskId)
                    Log.i("ckk", "------downloadItem?.fileName----->${downloadItem?.fileName}------2--->${downloadItem?.storeFileName}")
                    eventBus("DOWNLOAD_COMPLETED").post(downloadItem?.fileName)
                    AppUtils.settings(context).showEventBubble = true

                    downloadItem?.let {
                        val tmpFile = File(
                            "${
                                Environment.getExternalStoragePublicDirectory(
                                    it.destinationDirectory
                                ).path
                            }${File.separator}${it.storeFileName}"
                        )
                        val targetFile = File(
                            "${
                                Environment.getExternalStoragePublicDirectory(
                                    it.destinationDirectory
                                ).path
                            }${File.separator}${it.fileName}"
                        )
                        val targetDir = Environment.getExternalStoragePublicDirectory(it.destinationDirectory)
                        // The file is renamed only when the names differ and the target stays
                        // inside the directory; renameTo's result is ignored, so a failed rename
                        // leaves the file under its store name.
                        if (it.fileName != it.storeFileName && isInsideDirectory(targetDir, targetFile)) {
                            if(tmpFile.exists()){
                                tmpFile.renameTo(targetFile)
                            }
                        }

                        it.fileName?.let { name ->
                            //按文件类型的序号处理
                            when (DownloadUtils.detectFormat(name).ordinal) {
                                0 -> {
                                    Log.i("ckk", "-----1121--->")
                                }
                                2 -> {
                                    val intent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                                    intent.data = Uri.fromFile(targetFile)
                                    AppInstance.instance.sendBroadcast(intent)
                                }
                            }
                        }

                    }
                }
                // Cancels this task object without touching the row's status.
                EndCause.SAME_TASK_BUSY -> {
                    task.cancel()
                }

                EndCause.ERROR -> {
                    getDataSource().updateStatus(taskId, DownloadStatus.FAILED)
                }
                EndCause.FILE_BUSY -> {
                    getDataSource().updateStatus(taskId, DownloadStatus.FAILED)
                }
                EndCause.PRE_ALLOCATE_FAILED -> {
                    getDataSource().updateStatus(taskId, DownloadStatus.FAILED)
                }
                else -> {
                }
            }
        }

        override fun infoReady(
            task: DownloadTask,
            info: BreakpointInfo,
            fromBreakpoint: Boolean,
            model: Listener4SpeedModel
        ) {
            // infoReady arrives before progress, so the stored total length comes from the
            // breakpoint info, including on a resumed task.
            getDataSource().updateTotalLength(taskId, info.totalLength)
        }

        override fun blockEnd(
            task: DownloadTask,
            blockIndex: Int,
            info: BlockInfo?,
            blockSpeed: SpeedCalculator
        ) {
        }

        override fun progressBlock(
            task: DownloadTask,
            blockIndex: Int,
            currentBlockOffset: Long,
            blockSpeed: SpeedCalculator
        ) {
        }

        override fun progress(
            task: DownloadTask,
            currentOffset: Long,
            taskSpeed: SpeedCalculator
        ) {
            // Each progress callback, at most about once per 1000 ms per createTask, launches its
            // own IO coroutine and does not wait for it.
            CoroutineScope(Dispatchers.IO).launch {
                getDataSource().updateCurrentOffset(taskId, currentOffset)
            }
        }

        override fun connectStart(task: DownloadTask, blockIndex: Int, requestHeaderFields: MutableMap<String, MutableList<String>>) {

        }

        override fun connectEnd(
            task: DownloadTask,
            blockIndex: Int,
            responseCode: Int,
            responseHeaderFields: MutableMap<String, MutableList<String>>
        ) {
            // When the engine supplied a file name, fileName and storeFileName match and nothing
            // here runs; otherwise the name comes from MozillaDownloadUtils.b given
            // Content-Disposition, the directory, the URL and Content-Type.
            val downloadItem = getDataSource().getDownloadItem(taskId)
            if (downloadItem != null && downloadItem.fileName != downloadItem.storeFileName) {
                // last() takes the final value when a header repeats; a missing header gives null.
                val contentDisposition = responseHeaderFields["Content-Disposition"]?.last()
                val contentType = responseHeaderFields["Content-Type"]?.last()
                val properFileName =
                    MozillaDownloadUtils.b(
                        contentDisposition,
                        downloadItem.destinationDirectory,
                        task.url,
                        contentType
                    )
                val resolvedFile = File(
                    "${
                        Environment.getExternalStoragePublicDirectory(
                            downloadItem.destinationDirectory
                        ).path
                    }${File.separator}${properFileName}"
                )
                // A name resolving outside the public directory returns early, so the row keeps
                // its earlier fileName.
                if (!isInsideDirectory(
                        Environment.getExternalStoragePublicDirectory(downloadItem.destinationDirectory),
                        resolvedFile
                    )
                ) {
                    return
                }
                //如果fileName==storeFileName  那么不需要执行这一段代码
                try {
                    // Creates an empty file at the resolved name; createNewFile returns false if
                    // it already exists, exceptions are swallowed, and the row's fileName is
                    // updated either way.
                    resolvedFile.createNewFile()
                } catch (e: Exception) {
                }

                getDataSource().updateFileName(taskId, fileName = properFileName)
            }
        }
    }

    // Cancels the live task if one is cached and always marks the row PAUSED; cancel = true also
    // sets task flag 1, which the next taskStart resets to 0.
    fun pauseDownload(id: String, cancel: Boolean) {
        tasks[id]?.cancel()
        getDataSource().updateStatus(id, DownloadStatus.PAUSED)
        if (cancel) getDataSource().updateTaskFlag(id, 1)
    }

    fun resume(id: String) = resumeDownload(id)

    // Reuses the cached task or rebuilds one from the stored row, using storeFileName and no
    // explicit cookie, so createTask falls back to CookieManager. An id with neither a task nor a
    // row enqueues nothing, and a resumed listener never pauses itself on start.
    fun resumeDownload(id: String) {
        var task = tasks[id]
        if (task == null) {
            val downloadItemById = getDataSource().getDownloadItem(id)
            downloadItemById?.let {
                task = createTask(
                    it.storeFileName, it.url,
                    File(Environment.getExternalStoragePublicDirectory(it.destinationDirectory).path), null
                )
                tasks[id] = task!!
            }
        }
        task?.enqueue(DownloadTaskListener(id, false))
    }

    companion object {
        /**
         * Volatile plus the double-checked lock yields a single instance; the context from the
         * first call is kept and later ones are ignored.
         */
        @Volatile
        private var instance: OblevelDownloadManager? = null

        fun getInstance(context: Context): OblevelDownloadManager =
            instance ?: synchronized(this) {
                instance ?: OblevelDownloadManager(context)
                    .also { instance = it }
            }
    }
}
