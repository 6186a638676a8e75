package com.oblevel.browser.settings

import android.view.KeyEvent
import android.view.View
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.BrowserDirection
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.browserOn
import com.oblevel.browser.closeWindows as closeOpenWindows
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import com.oblevel.browser.engineView
import com.oblevel.browser.idle
import com.oblevel.browser.openMenu
import kotlinx.coroutines.runBlocking
import lib.app.base.common.TimeFormatUtils
import mozilla.components.browser.session.Session
import mozilla.components.concept.storage.PageVisit
import mozilla.components.concept.storage.VisitType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StarHistoryTest {
    @After
    fun closeWindows() = closeOpenWindows()

    /** The database lives as long as the test JVM: each test starts from empty tables. */
    @After
    fun clearDatabase() {
        val db = OblevelBrowserDatabase.getInstance(RuntimeEnvironment.getApplication())
        Thread { db.clearAllTables() }.apply { start(); join() }
    }

    @Test
    fun visitedPagesShowInHistoryUnderTodayNewestFirstAndPrivateOnesDoNot() {
        val home = browserOn("https://example.com/one")
        finishLoading(home, "https://example.com/one")
        Thread.sleep(5)
        HomeActivity.openUrlOrSearch(home, "https://example.com/two", false, BrowserDirection.FromGlobal, engineName = null)
        idle(4, 40)
        finishLoading(home, "https://example.com/two")
        val view = engineView(home)
        view.render(Session("https://example.com/secret", true, null))
        finishLoading(home, "https://example.com/secret")

        val history = openHistory(home, fromMenu = true)

        val items = history.adapter.items
        assertEquals(listOf("https://example.com/two", "https://example.com/one"), items.map { it.visitInfo.url })
        assertEquals(TimeFormatUtils.format(System.currentTimeMillis()), items[0].groupName)
        assertTrue(history.adapter.isItemHeader(0))
        assertFalse(history.adapter.isItemHeader(1))
    }

    @Test
    fun starringAPageTwiceKeepsOneBookmarkThatTheFavouritesListOpens() {
        val home = browserOn("https://example.com/star")
        repeat(2) {
            openMenu(home).findViewById<View>(R.id.menu_add_star).performClick()
            idle(4, 40)
        }

        val favorites = openFavorites(home, fromMenu = true)
        val rows = FavoriteFragment.getAdapterOf(favorites).getItems()
        assertEquals(listOf("https://example.com/star"), rows.map { it.bookmarksEntity.url })

        favorites.onFavoriteChecked(false, rows[0], 0)
        idle(4, 40)
        assertEquals(R.id.browserFragment, home.navHost.navController.currentDestination!!.id)
    }

    @Test
    fun deletingSelectedBookmarksAsksFirstAndCancelKeepsThem() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        addBookmarks(home, "https://a.example/", "https://b.example/")
        val favorites = openFavorites(home)
        val view = favorites.requireView()

        view.findViewById<View>(R.id.manage).performClick()
        assertTrue(favorites.manageMode)
        view.findViewById<View>(R.id.select_all).performClick()
        view.findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_negative).performClick()
        idle(4, 40)
        assertEquals(2, FavoriteFragment.getAdapterOf(favorites).itemCount)
        assertEquals(2, children(home).size)

        view.findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        idle(4, 40)
        assertEquals(0, FavoriteFragment.getAdapterOf(favorites).itemCount)
        assertTrue(children(home).isEmpty())
        assertFalse(favorites.manageMode)
        assertEquals(View.VISIBLE, favorites.emptyView.visibility)
    }

    @Test
    fun leavingManageModeByBackOrDoneDropsTheSelection() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        addBookmarks(home, "https://a.example/", "https://b.example/", "https://c.example/")
        val favorites = openFavorites(home)
        val view = favorites.requireView()
        val rows = FavoriteFragment.getAdapterOf(favorites).getItems().toList()

        view.findViewById<View>(R.id.manage).performClick()
        favorites.onFavoriteChecked(true, rows[0], 0)
        favorites.requireParentFragment().requireView().dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        assertFalse(favorites.manageMode)
        view.findViewById<View>(R.id.manage).performClick()
        favorites.onFavoriteChecked(true, rows[1], 1)
        view.findViewById<View>(R.id.manage).performClick()
        view.findViewById<View>(R.id.manage).performClick()
        favorites.onFavoriteChecked(true, rows[2], 2)
        view.findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        idle(4, 40)

        assertEquals(listOf(rows[0], rows[1]).map { it.bookmarksEntity.url }, children(home).map { it.url })
    }

    @Test
    fun draggingABookmarkStoresTheNewOrder() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        addBookmarks(home, "https://a.example/", "https://b.example/", "https://c.example/")
        val favorites = openFavorites(home)
        val urls = { FavoriteFragment.getAdapterOf(favorites).getItems().map { it.bookmarksEntity.url } }
        assertEquals(listOf("https://c.example/", "https://b.example/", "https://a.example/"), urls())

        favorites.onMove(0, 2)
        idle(4, 40)

        assertEquals(listOf("https://b.example/", "https://a.example/", "https://c.example/"), urls())
        assertEquals(urls(), children(home).map { it.url })
    }

    @Test
    fun historyPagesByFifteenUntilAPageComesBackShortAndDeletesSelectedVisits() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val storage = AppUtils.components(home).historyStorage
        runBlocking { (1..16).forEach { storage.d("https://example.com/$it", PageVisit(VisitType.LINK)); Thread.sleep(2) } }
        val history = openHistory(home, fromMenu = false)
        assertEquals(15, history.adapter.itemCount)
        assertFalse(history.noMoreData)

        history.recyclerView.smoothScrollBy(0, 2000)
        idle(4, 40)
        assertEquals(16, history.adapter.itemCount)
        assertTrue(history.noMoreData)

        val view = history.requireView()
        view.findViewById<View>(R.id.manage).performClick()
        val list = history.recyclerView
        list.stopScroll()
        list.scrollToPosition(0)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        val row = list.getChildAt(0)
        val url = history.adapter.items[history.recyclerView.getChildAdapterPosition(row)].visitInfo.url
        row.performClick()
        view.findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        idle(4, 40)
        assertEquals(15, history.adapter.itemCount)
        assertEquals(15, runBlocking { storage.a() }.size)
        assertFalse(url in runBlocking { storage.a() })
    }

    private fun addBookmarks(home: HomeActivity, vararg urls: String) = runBlocking {
        val storage = AppUtils.components(home).bookmarksStorage
        urls.forEach { storage.addItem(it, it, it, "mobile___") }
    }

    private fun children(home: HomeActivity) = runBlocking {
        AppUtils.components(home).bookmarksStorage.bookmarksDao.getChildren("mobile___")
    }

    private fun openFavorites(home: HomeActivity, fromMenu: Boolean = false): FavoriteFragment {
        val host = openStarHistory(home, fromMenu)
        return host.childFragmentManager.fragments.filterIsInstance<FavoriteFragment>().single()
    }

    private fun openHistory(home: HomeActivity, fromMenu: Boolean): HistoryFragment {
        val host = openStarHistory(home, fromMenu)
        host.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.history_view_pager).currentItem = 1
        idle(4, 40)
        return host.childFragmentManager.fragments.filterIsInstance<HistoryFragment>().single()
    }

    /** From the browser screen's menu, or from the home screen's. */
    private fun openStarHistory(home: HomeActivity, fromMenu: Boolean): StarHistoryFragment {
        if (fromMenu) {
            openMenu(home).findViewById<View>(R.id.menu_favorite_history).performClick()
        } else {
            home.navHost.navController.navigate(R.id.action_homeFragment_to_starHistoryFragment)
        }
        idle(4, 40)
        assertEquals(R.id.starHistoryFragment, home.navHost.navController.currentDestination!!.id)
        return home.navHost.childFragmentManager.primaryNavigationFragment as StarHistoryFragment
    }

    private fun finishLoading(home: HomeActivity, url: String) {
        val webView = engineView(home).webView
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        idle(4, 40)
    }
}
