package com.oblevel.browser.settings

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.common.base.util.AppUtils
import com.jalvovio.browser.R
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.browserOn
import com.oblevel.browser.closeWindows as closeOpenWindows
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import com.oblevel.browser.idle
import com.oblevel.browser.waitFor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class StarEditTest {
    @After
    fun closeWindows() = closeOpenWindows()

    private val db get() = OblevelBrowserDatabase.getInstance(RuntimeEnvironment.getApplication())

    @Before
    @After
    fun clearDatabase() {
        Thread { db.clearAllTables() }.apply { start(); join() }
    }

    @Test
    fun theStarSheetAddsTheBookmarkAndTheHomeShortcutOnceAndMarksThem() {
        val home = browserOn("https://example.com/page")
        repeat(2) {
            sheet(home).requireView().findViewById<View>(R.id.add_star).performClick()
            waitFor { bookmarks().isNotEmpty() }
        }
        sheet(home).requireView().findViewById<View>(R.id.add_icon).performClick()
        waitFor { runBlocking { db.shortcutsDao().getAllShortcuts() }.isNotEmpty() }

        val marked = sheet(home).requireView()
        waitFor { marked.findViewById<View>(R.id.star_sel).visibility == View.VISIBLE && marked.findViewById<View>(R.id.icon_sel).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, marked.findViewById<View>(R.id.star_sel).visibility)
        assertEquals(View.VISIBLE, marked.findViewById<View>(R.id.icon_sel).visibility)
        assertEquals(listOf("https://example.com/page"), bookmarks().map { it.url })
        assertEquals(listOf("https://example.com/page"), runBlocking { db.shortcutsDao().getAllShortcuts() }.map { it.url })
    }

    @Test
    fun editingABookmarkFromTheSheetSavesItsNewTitleAndUrl() {
        val home = browserOn("https://example.com/old")
        runBlocking { AppUtils.components(home).bookmarksStorage.addItem("https://example.com/old", "Old", "mobile___") }
        sheet(home).requireView().findViewById<View>(R.id.star_edit).performClick()
        idle(4, 40)
        val edit = home.navHost.childFragmentManager.primaryNavigationFragment as EditStarFragment
        val view = edit.requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.star_check).visibility)
        assertEquals("https://example.com/old", view.findViewById<EditText>(R.id.edit_url).text.toString())

        view.findViewById<EditText>(R.id.edit_title).setText("New")
        view.findViewById<EditText>(R.id.edit_url).setText("https://example.com/new")
        view.findViewById<Toolbar>(R.id.add_toolbar).menu.performIdentifierAction(R.id.star_save, 0)
        idle(4, 40)

        assertEquals(listOf("New" to "https://example.com/new"), bookmarks().map { it.title to it.url })
        assertEquals(R.id.browserFragment, home.navHost.navController.currentDestination!!.id)
    }

    @Test
    fun newsFavouritesListNewestFirstAndDeleteTheCheckedOneAfterConfirming() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        (1..3).forEach { insertNews("read_favorite", it) }
        val news = openNews(home, 1)
        assertEquals(listOf("news 3", "news 2", "news 1"), titles(news))

        val view = news.requireView()
        view.findViewById<View>(R.id.manage).performClick()
        val list = view.findViewById<RecyclerView>(R.id.news_list)
        list.measure(View.MeasureSpec.makeMeasureSpec(list.width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(list.height, View.MeasureSpec.EXACTLY))
        list.layout(list.left, list.top, list.right, list.bottom)
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.item_news).performClick()
        view.findViewById<View>(R.id.delete).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_positive).performClick()
        idle(4, 40)

        assertEquals(listOf("news 3", "news 1"), titles(news))
        assertEquals(listOf("news 3", "news 1"), runBlocking { db.readFavoriteDao().queryPage(0, 10) }.map { it.title })
    }

    @Test
    fun newsHistoryPagesByTenAsTheListScrolls() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        (1..12).forEach { insertNews("read_history", it) }
        val news = openNews(home, 2)
        assertEquals(10, news.mAdapter.itemCount)

        news.requireView().findViewById<RecyclerView>(R.id.news_list).smoothScrollBy(0, 5000)
        idle(4, 40)
        assertEquals(12, news.mAdapter.itemCount)
        assertEquals("news 1", titles(news).last())
    }

    private fun titles(news: NewsStarHistoryFragment) = news.mAdapter.items.map {
        when (val row = it.dataSource) {
            is com.oblevel.browser.data.bean.ReadFavoriteEntity -> row.title
            is com.oblevel.browser.data.bean.ReadHistoryEntity -> row.title
            else -> error(row)
        }
    }

    private fun insertNews(table: String, n: Int) {
        val values = ContentValues().apply {
            put("id", "$n"); put("title", "news $n"); put("source", "src"); put("detailUrl", "https://news.example/$n")
            put("shareUrl", ""); put("images", "[]"); put("isVideo", 0); put("isAd", 0); put("ts", 1_000L * n)
        }
        Thread { db.openHelper.writableDatabase.insert(table, SQLiteDatabase.CONFLICT_REPLACE, values) }.apply { start(); join() }
    }

    private fun openNews(home: HomeActivity, type: Int): NewsStarHistoryFragment {
        home.navHost.navController.navigate(R.id.newsStarHistoryFragment, Bundle().apply { putInt("mType", type) })
        idle(4, 40)
        return home.navHost.childFragmentManager.primaryNavigationFragment as NewsStarHistoryFragment
    }

    private fun bookmarks() = runBlocking { db.bookmarksDao().getChildren("mobile___") }

    /** Nothing in the program shows the sheet: it is shown over the browser screen here. */
    private fun sheet(home: HomeActivity): AddStarFragment {
        val browser = home.navHost.childFragmentManager.primaryNavigationFragment!!
        val sheet = AddStarFragment()
        sheet.show(browser.childFragmentManager, "star")
        idle(4, 40)
        return sheet
    }
}
