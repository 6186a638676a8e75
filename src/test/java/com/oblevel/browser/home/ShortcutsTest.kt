package com.oblevel.browser.home

import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.closeWindows as closeOpenWindows
import com.oblevel.browser.destination
import com.oblevel.browser.data.bean.ShortcutsEntity
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import com.oblevel.browser.idle
import com.oblevel.browser.waitFor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import lib.browser.app.AppConfig
import mozilla.components.browser.engine.system.SystemEngineView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.LocalServer
import java.io.File

/** A phone tall enough for a full grid of 18 above the tabs. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ShortcutsTest {
    @After
    fun closeWindows() = closeOpenWindows()

    /** The database stays open across tests: each starts, and leaves, with empty tables. */
    @Before
    @After
    fun emptyTables() = runBlocking(Dispatchers.IO) {
        OblevelBrowserDatabase.getInstance(RuntimeEnvironment.getApplication()).clearAllTables()
    }

    @Test
    fun longPressEditsAndTheCloseDeletesByUrlThenDoneShowsHome() {
        seed("A", "B", "C")
        val home = start()
        val manager = openManager(home)
        assertEquals(listOf("A", "B", "C"), gridTitles(manager))
        assertEquals(View.GONE, cell(manager, 0).findViewById<View>(R.id.ivCloseShortcutsItem).visibility)

        cell(manager, 0).performLongClick()
        idle()
        assertEquals(View.VISIBLE, manager.tvCompleteMainShortcuts.visibility)
        cell(manager, 1).findViewById<View>(R.id.ivCloseShortcutsItem).performClick()
        waitFor { gridTitles(manager) == listOf("A", "C") }
        assertTrue(runBlocking { dao().findByUrl("https://b.example/") }.isEmpty())

        manager.tvCompleteMainShortcuts.performClick()
        idle()
        assertEquals(R.id.homeFragment, destination(home))
        assertEquals(listOf("A", "C"), homeTitles(home))
    }

    @Test
    fun aDragsOrderIsSavedWithEachRowsOwnDataAndSurvivesReopening() {
        seed("A", "B", "C")
        val home = start()
        val manager = openManager(home)
        val list = manager.rvMainShortcuts
        manager.touchCallback.onMove(list, list.findViewHolderForAdapterPosition(0)!!, list.findViewHolderForAdapterPosition(2)!!)
        waitFor { runBlocking { dao().getAllShortcuts() }.map { it.title } == listOf("B", "C", "A") }
        assertEquals(listOf("gB", "gC", "gA"), runBlocking { dao().getAllShortcuts() }.map { it.guid })

        home.onBackPressed()
        idle()
        waitFor { homeTitles(home) == listOf("B", "C", "A") }
        assertEquals(listOf("B", "C", "A"), gridTitles(openManager(home)))
    }

    @Test
    fun aBookmarkAndAVisitAddedShowOnTheHomeGridInOrder() {
        runBlocking {
            AppUtils.components(RuntimeEnvironment.getApplication()).bookmarksStorage
                .addItem("bm1", "https://bookmark.example/", "Bookmarked", "mobile___")
            visit("https://visited.example/", "Visited", 1)
        }
        val home = start()
        val manager = openManager(home)
        val bookmarks = tab(manager, 0)
        assertEquals("添加", addLabel(bookmarks, 0))
        addButton(bookmarks, 0).performClick()
        waitFor { addLabel(bookmarks, 0) == "已添加" }
        addButton(bookmarks, 0).performClick()

        val history = tab(manager, 1)
        assertEquals("Visited", rowTitle(history, 0))
        addButton(history, 0).performClick()
        waitFor { addLabel(history, 0) == "已添加" }

        home.onBackPressed()
        waitFor { homeTitles(home) == listOf("Bookmarked", "Visited") }
        assertEquals(2, runBlocking { dao().getAllShortcuts() }.size)
    }

    @Test
    fun historyComesFiftyVisitsAPageAndTheEmptyViewShowsWithoutVisits() {
        val home = start()
        assertEquals(View.VISIBLE, tab(openManager(home), 1).findViewById<View>(R.id.empty).visibility)
        home.onBackPressed()
        idle()

        runBlocking { (1..120).forEach { visit("https://site$it.example/", "Site $it", it.toLong()) } }
        val manager = openManager(home)
        tab(manager, 1)
        val fragment = manager.tabFragments[1] as ShortcutsHistoryFragment
        waitFor { fragment.mAdapter.itemCount == 50 }
        assertEquals(View.GONE, fragment.mEmptyView.visibility)
        assertEquals("Site 120", rowTitle(fragment.requireView(), 0))

        fragment.mHistoryList.scrollToPosition(49)
        idle()
        fragment.scrollListener.onScrollStateChanged(fragment.mHistoryList, RecyclerView.SCROLL_STATE_IDLE)
        waitFor { fragment.mAdapter.itemCount == 100 }
    }

    @Test
    fun aRecommendedSiteFromTheStartupConfigIsAdded() = LocalServer(File("stubs/server/data")).use { server ->
        System.setProperty("browser.server", server.baseUrl())
        val home = start()
        runBlocking { AppConfig.appViewModel.loadInitialData() }
        val page = ShortcutsCommonUseFragment()
        home.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvCommonUseShortcuts)
        waitFor { list.childCount == 2 }
        assertEquals("新浪", list.getChildAt(1).findViewById<TextView>(R.id.tvTitleCUShortcutsItem).text.toString())

        list.getChildAt(1).findViewById<View>(R.id.tvAddCUShortcutsItem).performClick()
        waitFor { list.getChildAt(1).findViewById<TextView>(R.id.tvAddCUShortcutsItem).text.toString() == "已添加" }
        assertEquals(listOf("新浪"), runBlocking { dao().findByUrl("https://www.sina.com.cn/") }.map { it.title })
    }

    @Test
    fun theNineteenthShortcutIsRefused() {
        seed(*(1..18).map { "S$it" }.toTypedArray())
        runBlocking {
            AppUtils.components(RuntimeEnvironment.getApplication()).bookmarksStorage
                .addItem("bm1", "https://bookmark.example/", "Bookmarked", "mobile___")
        }
        val bookmarks = tab(openManager(start()), 0)
        addButton(bookmarks, 0).performClick()
        idle()
        Thread.sleep(300)
        idle()

        assertEquals(18, runBlocking { dao().getAllShortcuts() }.size)
        assertEquals("添加", addLabel(bookmarks, 0))
    }

    @Test
    fun aShortcutTapOutsideEditModeOpensItOnTheBrowserScreen() {
        seed("A")
        val home = start()
        val toolbar = openManager(home).requireView().findViewById<View>(R.id.toolbarMainShortcuts)
        children(toolbar).first { it is ImageButton }.performClick()
        waitFor { destination(home) == R.id.homeFragment && homeTitles(home) == listOf("A") }

        homeCells(home).first().performClick()
        idle()
        assertEquals(R.id.browserFragment, destination(home))
        val engineView = home.findViewById<SystemEngineView>(R.id.engineView)
        assertEquals("https://a.example/", shadowOf(engineView.webView).lastLoadedUrl)
    }

    private fun dao() = OblevelBrowserDatabase.getInstance(RuntimeEnvironment.getApplication()).shortcutsDao()

    private fun seed(vararg titles: String) = runBlocking {
        titles.forEachIndexed { i, t -> dao().insertShortcut(ShortcutsEntity("g$t", "https://${t.lowercase()}.example/", t, null, i)) }
    }

    private suspend fun visit(url: String, title: String, ts: Long) {
        val visits = OblevelBrowserDatabase.getInstance(RuntimeEnvironment.getApplication()).visitHistoryDao()
        visits.insertVisit(url, 1, ts)
        visits.updateTitle(url, title)
    }

    private fun start(): HomeActivity {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        waitFor { homeCells(home).isNotEmpty() }
        return home
    }

    private fun current(home: HomeActivity) = home.navHost.childFragmentManager.primaryNavigationFragment!!

    /** The home grid's cells, the manager's cell last. */
    private fun homeCells(home: HomeActivity): List<View> {
        val fragment = current(home) as? HomeFragment ?: return emptyList()
        return fragment.views.flatMap { page -> children(page).flatMap { children(it) } }
            .filter { it.findViewById<View>(R.id.shortcut_title) != null }
    }

    private fun homeTitles(home: HomeActivity) =
        homeCells(home).dropLast(1).map { it.findViewById<TextView>(R.id.shortcut_title).text.toString() }

    private fun openManager(home: HomeActivity): ShortcutsMainFragment {
        homeCells(home).last().performClick()
        idle()
        assertEquals(R.id.shortcutsMainFragment, destination(home))
        val manager = current(home) as ShortcutsMainFragment
        waitFor { manager.rvMainShortcuts.childCount == manager.shortcutsAdapter.data.size }
        return manager
    }

    private fun cell(manager: ShortcutsMainFragment, position: Int) =
        manager.rvMainShortcuts.findViewHolderForAdapterPosition(position)!!.itemView

    private fun gridTitles(manager: ShortcutsMainFragment) = children(manager.rvMainShortcuts)
        .map { it.findViewById<TextView>(R.id.tvTitleShortcutsItem).text.toString() }

    /** The tab's page once its list has rows or its empty view shows. */
    private fun tab(manager: ShortcutsMainFragment, position: Int): View {
        manager.requireView().findViewById<ViewPager2>(R.id.vpMainShortcuts).currentItem = position
        idle()
        val page = manager.tabFragments[position]
        waitFor {
            page.view?.let { it.findViewById<RecyclerView>(R.id.rvCollectShortcuts).childCount > 0 || it.findViewById<View>(R.id.empty)?.visibility == View.VISIBLE } == true
        }
        return page.requireView()
    }

    private fun row(page: View, position: Int) = page.findViewById<RecyclerView>(R.id.rvCollectShortcuts).getChildAt(position)

    private fun rowTitle(page: View, position: Int) = row(page, position).findViewById<TextView>(R.id.tvTitleUCShortcutsItem).text.toString()

    private fun addButton(page: View, position: Int) = row(page, position).findViewById<TextView>(R.id.tvAddUCShortcutsItem)

    private fun addLabel(page: View, position: Int) = addButton(page, position).text.toString()

    private fun children(view: View) = (view as? ViewGroup)?.let { group -> (0 until group.childCount).map { group.getChildAt(it) } }.orEmpty()
}
