/*
 * Starts a file download. It checks the URL, resolves an app-specific external directory, builds
 * Cookie and User-Agent headers, creates a task, launches a DownloadRoutine, registers the task
 * and a DownloadListener with downloadManager, and finally enqueues the task with a shared
 * dispatcher under its lock. The steps share downloadManager.taskMap, keyed by download.id.
 */
package com.jalvovio.browser.ui.browser

import android.net.Uri
import android.webkit.CookieManager

import androidx.hilt.Assisted
import androidx.hilt.lifecycle.ViewModelInject

import com.jalvovio.browser.R
import com.jalvovio.browser.data.bean.DownloadItem

import app.browser.core.data.repository.CareRepository
import app.browser.core.util.ToastUtils
import app.browser.core.util.download.DownloadListener
import app.browser.core.util.download.DownloadManager
import app.browser.core.util.download.DownloadRoutine
import f.g.a.c

import java.io.File
import java.util.Collections

import l.o.e0
import l.o.g0

class BrowserFragmentViewModel @ViewModelInject constructor(
    @Assisted val savedStateHandle: e0,
    val careRepository: CareRepository,
    val downloadManager: DownloadManager,
    val toastUtils: ToastUtils
) : g0() {

    fun startDownload(download: DownloadItem, cookie: String?, wifiAutomatic: Boolean) {
        if (!download.url.contains("http://") && !download.url.contains("https://")) {
            toastUtils.showToast(R.string.illegal_download)
            return
        }
        val myContext = downloadManager.context
        // getExternalFilesDir returns null when external storage is unavailable, and the method
        // then returns with no toast.
        val path = myContext.getExternalFilesDir(download.destinationDirectory)?.path ?: return
        val temp = File(path, download.fileName)
        try {
            // Failure to create the file is ignored and the download still proceeds. The task
            // itself is named by storeFileName, not fileName.
            temp.createNewFile()
        } catch (e: Exception) {
            // 创建失败时忽略
        }
        val fileName = download.storeFileName
        val url = download.url
        val directory = File(path)
        // An explicit non-blank cookie takes precedence, then CookieManager's stored cookie for
        // the URL, then no Cookie header at all. User-Agent is always added afterwards.
        val headers = when {
            !cookie.isNullOrBlank() -> mutableMapOf("Cookie" to listOf(cookie))
            else -> {
                val savedCookie = CookieManager.getInstance().getCookie(url)
                if (!savedCookie.isNullOrBlank()){
                    mutableMapOf("Cookie" to listOf(savedCookie))
                } else {
                    mutableMapOf<String, List<String>>()
                }
            }
        }.apply {
            put("User-Agent", listOf("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/85.0.4183.102 Safari/537.36"))
        }

        // 创建下载任务
        val task = c(url, Uri.fromFile(directory), 0, 4096, 16384, 65536, 2000, false, 1000, headers, fileName,
            false, false, null, null, null)

        // 启动 DownloadRoutine 协程
        j.a.a.a.v0.m.n1.c.T(j.a.a.a.v0.m.n1.c.b(p.a.n2.m_2.c_3), null, null,
            DownloadRoutine(downloadManager, download, null), 3, null)

        // An existing task with the same download id is replaced.
        downloadManager.taskMap[download.id] = task
        task.q = DownloadListener(
            downloadManager,
            download.id,
            wifiAutomatic
        )

        // 加入下载队列
        val dispatcher = f.g.a.e.a().a_4
        // The counter is raised before taking the lock and lowered after releasing it, so it
        // brackets the whole enqueue attempt.
        dispatcher.h.incrementAndGet()
        synchronized(dispatcher) {
            val message = "enqueueLocked for single task: $task"
            // The task is passed to dispatcher.a only when e returns false and f returns false for
            // each of b, c and d_3. b is re-sorted only when that call changed its size.
            if (!dispatcher.e(task) && !(dispatcher.f(task, dispatcher.b, null, null)
                        || dispatcher.f(task, dispatcher.c, null, null)
                        || dispatcher.f(task, dispatcher.d_3, null, null))) {
                val size = dispatcher.b.size
                dispatcher.a(task)
                if (size != dispatcher.b.size) {
                    Collections.sort(dispatcher.b)
                }
            }
        }
        dispatcher.h.decrementAndGet()
    }

}
