package com.oblevel.browser.settings

import android.Manifest
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.R
import com.liulishuo.okdownload.OkDownloadProvider
import com.jalvovio.browser.browser.BrowserDirection
import com.jalvovio.browser.components.downloads.OblevelDownloadManager
import com.jalvovio.browser.data.bean.DownloadStatus
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.browserOn
import com.oblevel.browser.closeWindows as closeOpenWindows
import com.oblevel.browser.data.bean.DownloadItem
import com.oblevel.browser.data.database.DownloadManagerDatabase
import com.oblevel.browser.engineView
import com.oblevel.browser.idle
import mozilla.components.browser.engine.system.SystemEngineView
import mozilla.components.browser.state.state.content.DownloadState
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import server.LocalServer
import java.io.File
import java.util.UUID
import kotlin.random.Random

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    @After
    fun closeWindows() = closeOpenWindows()

    private lateinit var server: LocalServer
    private val body = Random(7).nextBytes(300_000)

    @Before
    fun setUp() {
        // the phone has room for the downloads
        ShadowStatFs.registerStats(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), 100_000, 50_000, 50_000)
        server = LocalServer(File("stubs/server/data"))
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        network(NetworkCapabilities.TRANSPORT_WIFI)
        // the shared storage the public download directories are in; a new app process: FileProvider finds its roots again
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).parentFile!!.toPath())
        FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
        // as the system does at the app's start: OkDownload's provider hands it the app's context
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "com.jalvovio.browser.com.liulishuo.okdownload")
    }

    @After
    fun tearDown() = server.close()

    @Test
    fun pageDownloadCompletesAndShowsOnTheDownloadScreen() {
        val path = "files/" + UUID.randomUUID() + "/report.pdf"
        server.offer(path, body, null, 0)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        HomeActivity.openUrlOrSearch(home, "example.com", false, BrowserDirection.FromHome, engineName = null)
        idle()

        val webView = home.findViewById<SystemEngineView>(R.id.engineView).webView
        shadowOf(webView).downloadListener.onDownloadStart(server.baseUrl() + path, "UA", null, "application/pdf", body.size.toLong())
        idle()
        val item = waitFor(home) { all(home).firstOrNull { it.url.endsWith(path) }?.takeIf { it.status == DownloadStatus.COMPLETED } }

        assertArrayEquals(body, File(dir(item), "report.pdf").readBytes())
        assertEquals(body.size.toLong(), item.currentBytesCopied)
        // the tip the download posted leads to the download screen, where its row is
        home.findViewById<View>(R.id.llDownloadTip).performClick()
        idle()
        assertEquals(R.id.downloadFragment, home.navHost.navController.currentDestination!!.id)
        val row = row(home, item.id)
        assertEquals("report.pdf", row.findViewById<TextView>(R.id.title).text.toString())
        assertEquals(View.GONE, row.findViewById<View>(R.id.state).visibility)
    }

    @Test
    fun completionTipShowsOnceAndNotAgainWhenHomeOpensAfterwards() {
        val path = "files/" + UUID.randomUUID() + "/once.pdf"
        server.offer(path, body, null, 0)
        val home = browserOn("example.com")
        shadowOf(engineView(home).webView).downloadListener.onDownloadStart(server.baseUrl() + path, "UA", null, "application/pdf", body.size.toLong())
        waitFor(home) { all(home).firstOrNull { it.url.endsWith(path) }?.takeIf { it.status == DownloadStatus.COMPLETED } }
        idle()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.llDownloadCompleteTip).visibility)
        assertEquals(home.getString(R.string.download_completed_tip, "once.pdf"), home.findViewById<TextView>(R.id.tvTip_complete).text.toString())

        home.findViewById<View>(R.id.bottomBar).findViewById<View>(R.id.home).performClick()
        idle()
        assertEquals(R.id.homeFragment, home.navHost.navController.currentDestination!!.id)
        assertEquals(View.GONE, home.findViewById<View>(R.id.llDownloadCompleteTip).visibility)
    }

    @Test
    fun downloadWithoutNameIsStoredUnderATemporaryNameRenamedOnCompletionAndOpensByType() {
        val path = "get/" + UUID.randomUUID() + "/notes.txt"
        server.offer(path, body, null, 0)
        val home = downloadScreen()
        val id = OblevelDownloadManager.getInstance(home).d(DownloadState(server.baseUrl() + path), "", false)!!
        val item = waitFor(home) { all(home).first { it.id == id }.takeIf { it.status == DownloadStatus.COMPLETED } }

        assertEquals("notes.txt", item.fileName)
        assertArrayEquals(body, File(dir(item), "notes.txt").readBytes())
        assertFalse(File(dir(item), item.storeFileName).exists())
        row(home, id).performClick()
        val open = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("text/plain", open.type)
        assertEquals("com.jalvovio.browser.ylupdate", open.data!!.authority)
    }

    @Test
    fun pausedDownloadStaysPausedAndResumeFinishesIt() {
        val path = "slow/" + UUID.randomUUID() + ".bin"
        server.offer(path, body, null, 400)
        val home = downloadScreen()
        val id = OblevelDownloadManager.getInstance(home).d(DownloadState(server.baseUrl() + path, "slow.bin"), "", false)!!
        waitFor(home) { all(home).first { it.id == id }.takeIf { it.status == DownloadStatus.ACTIVE } }

        row(home, id).findViewById<View>(R.id.state).performClick()
        Thread.sleep(1500)
        idle()
        val paused = all(home).first { it.id == id }
        assertEquals(DownloadStatus.PAUSED, paused.status)
        assertTrue(paused.currentBytesCopied < body.size)

        server.offer(path, body, null, 0)
        row(home, id).findViewById<View>(R.id.state).performClick()
        val done = waitFor(home) { all(home).first { it.id == id }.takeIf { it.status == DownloadStatus.COMPLETED } }
        assertArrayEquals(body, File(dir(done), "slow.bin").readBytes())
    }

    @Test
    fun offWifiResumingWaitsForTheUsersAnswer() {
        val home = downloadScreen()
        val item = storedPaused(home, "wait.bin")
        network(NetworkCapabilities.TRANSPORT_CELLULAR)

        row(home, item.id).findViewById<View>(R.id.state).performClick()
        idle()
        val question = ShadowDialog.getLatestDialog()
        assertTrue(question.isShowing)
        assertEquals(DownloadStatus.PAUSED, all(home).first { it.id == item.id }.status)

        question.findViewById<View>(R.id.dialog_positive).performClick()
        val done = waitFor(home) { all(home).first { it.id == item.id }.takeIf { it.status == DownloadStatus.COMPLETED } }
        assertArrayEquals(body, File(dir(done), "wait.bin").readBytes())
    }

    @Test
    fun deletingSelectedRowsAfterConfirmingRemovesRowsAndFiles() {
        val home = downloadScreen()
        val item = storedPaused(home, "gone.bin")
        val file = File(dir(item), "gone.bin").apply { writeBytes(body) }

        home.findViewById<View>(R.id.download_manage).performClick()
        home.findViewById<View>(R.id.download_select_all).performClick()
        home.findViewById<View>(R.id.download_delete).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_negative).performClick()
        idle()
        assertTrue(all(home).any { it.id == item.id })

        home.findViewById<View>(R.id.download_delete).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        val manage = home.findViewById<TextView>(R.id.download_manage)
        waitFor(home) { (manage.text.toString() == home.getString(R.string.menu_manage)).takeIf { it } }
        assertTrue(all(home).none { it.id == item.id })
        assertFalse(file.exists())
    }

    @Test
    fun nonHttpUrlIsRefusedWithItsToast() {
        val home = downloadScreen()
        assertNull(OblevelDownloadManager.getInstance(home).d(DownloadState("ftp://localhost/a.bin"), "", false))
        idle()
        assertEquals(home.getString(R.string.url_is_not_available), ShadowToast.getTextOfLatestToast())
        assertTrue(all(home).none { it.url == "ftp://localhost/a.bin" })
    }

    /** A download stored as paused by the user, whose file the server serves. */
    private fun storedPaused(home: HomeActivity, name: String): DownloadItem {
        val path = "files/" + UUID.randomUUID() + "/" + name
        server.offer(path, body, null, 0)
        val item = DownloadItem(UUID.randomUUID().toString(), DownloadStatus.PAUSED, server.baseUrl() + path, name, name,
            contentLength = body.size.toLong(), createTime = System.currentTimeMillis(), userPauseOrNot = 1)
        DownloadManagerDatabase.getInstance(home).downloadItemDao().insert(item)
        waitFor(home) { all(home).firstOrNull { it.id == item.id } }
        row(home, item.id)
        return item
    }

    private fun downloadScreen(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.menu).performClick()
        idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.menu_download).performClick()
        idle()
        assertEquals(R.id.downloadFragment, home.navHost.navController.currentDestination!!.id)
        return home
    }

    private fun network(transport: Int) {
        val connectivity = RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(transport)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    private fun all(home: HomeActivity) = DownloadManagerDatabase.getInstance(home).downloadItemDao().getAllDownloads()

    private fun dir(item: DownloadItem) = Environment.getExternalStoragePublicDirectory(item.destinationDirectory)

    /** The row of download [id] on the download screen. */
    private fun row(home: HomeActivity, id: String): View = waitFor(home) {
        val list = home.findViewById<RecyclerView>(R.id.download_data)
        val index = all(home).indexOfFirst { it.id == id }
        list.scrollToPosition(index)
        idle()
        list.findViewHolderForAdapterPosition(index)?.itemView
    }

    private fun <T : Any> waitFor(home: HomeActivity, probe: () -> T?): T {
        repeat(300) {
            idle()
            probe()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("timed out: " + all(home))
    }
}
