package com.oblevel.browser.search

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.R
import com.jalvovio.browser.search.adapter.EngineAdapter
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.browserOn
import com.oblevel.browser.closeWindows as closeOpenWindows
import com.oblevel.browser.data.bean.InputHistoryEntity
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import com.oblevel.browser.data.model.StartupConfigResponse.Engine
import com.oblevel.browser.idle
import com.oblevel.browser.openSearch
import kotlinx.coroutines.runBlocking
import lib.browser.app.AppConfig
import mozilla.components.browser.awesomebar.BrowserAwesomeBar
import mozilla.components.browser.engine.system.SystemEngineView
import mozilla.components.browser.toolbar.BrowserToolbar
import mozilla.components.browser.toolbar.newT.EditToolbarNew
import mozilla.components.ui.autocomplete.InlineAutocompleteEditText
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SearchTest {
    @After
    fun closeWindows() = closeOpenWindows()

    @Test
    fun searchBoxOpensSearchScreenWhichSuggestsInputHistoryUntilTextIsTyped() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        runBlocking { history(home).insertOrUpdate(InputHistoryEntity(isSearch = true, content = "kotlin", ts = 1)) }
        val search = openSearch(home)

        assertEquals(R.id.searchFragment, home.navHost.navController.currentDestination!!.id)
        assertTrue(rows(search).contains("kotlin"))
        assertEquals("", field(search).text.toString())

        typeIn(search, "ko")
        assertTrue(!rows(search).contains("kotlin"))
    }

    @Test
    fun committedTermIsSearchedWithThePickedEngineAndRecorded() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        AppConfig.appViewModel.engines = listOf(
            Engine("https://a.example/s?q=%s", true, "", "A"),
            Engine("https://b.example/s?k=%s", false, "", "B")
        )
        val search = openSearch(home)
        val engines = search.findViewById<RecyclerView>(R.id.search_engines).adapter as EngineAdapter
        engines.listener!!.onItemClick(search, engines.mList[1], 1)

        commit(search, "kotlin")

        assertEquals("B", AppConfig.instance.preferences().getString("searchEngine", null))
        assertEquals(R.id.browserFragment, home.navHost.navController.currentDestination!!.id)
        assertEquals("https://b.example/s?k=kotlin", loaded(home))
        val recorded = runBlocking { history(home).getRecent(5) }
        assertTrue(recorded.any { it.content == "kotlin" && it.isSearch })
    }

    @Test
    fun committedUrlOpensAsItIsAndPrivateSearchesAreNotRecorded() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val search = openSearch(home)
        home.getSharedPreferences("browsingmode", Context.MODE_PRIVATE).edit().putBoolean("isprivate", true).commit()
        commit(search, "example.com/page")

        assertEquals("https://example.com/page", loaded(home))
        assertTrue(runBlocking { history(home).getRecent(5) }.none { it.content == "example.com/page" })
    }

    @Test
    fun browserToolbarTapShowsThePageUrlToEditAndTheButtonOpensTheEdit() {
        val home = browserOn("https://www.example.com/")
        home.findViewById<BrowserToolbar>(R.id.toolbar).display.a_4.url.performClick()
        idle(3, 50)
        val search = home.findViewById<android.view.View>(R.id.awesomeBar).rootView

        assertEquals("https://www.example.com/", field(search).text.toString())
        typeIn(search, "https://www.example.com/edited")
        button(search).performClick()
        idle(3, 50)
        assertEquals("https://www.example.com/edited", loaded(home))
    }

    @Test
    fun buttonLeavesBlankTextUnsearchedAsEnterDoes() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val search = openSearch(home)
        typeIn(search, "   ")
        assertEquals(home.getString(R.string.search), button(search).text.toString())

        button(search).performClick()
        idle(3, 50)
        assertEquals(R.id.searchFragment, home.navHost.navController.currentDestination!!.id)
        assertTrue(runBlocking { history(home).getRecent(5) }.none { it.content.isBlank() })
    }

    private fun field(search: android.view.View) =
        search.findViewById<InlineAutocompleteEditText>(R.id.mozac_browser_toolbar_edit_url_view)

    private fun button(search: android.view.View) = (field(search).parent as EditToolbarNew).f.c.getChildAt(0) as TextView

    private fun typeIn(search: android.view.View, text: String) {
        field(search).setText(text)
        idle(3, 50)
    }

    private fun commit(search: android.view.View, text: String) {
        typeIn(search, text)
        field(search).onEditorAction(EditorInfo.IME_ACTION_GO)
        idle(3, 50)
    }

    private fun rows(search: android.view.View): List<String> {
        val bar = search.findViewById<BrowserAwesomeBar>(R.id.awesomeBar)
        bar.measure(0, 0)
        bar.layout(0, 0, 1000, 2000)
        return (0 until bar.childCount).flatMap { texts(bar.getChildAt(it)) }
    }

    private fun texts(view: android.view.View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun loaded(home: HomeActivity) =
        shadowOf(home.findViewById<SystemEngineView>(R.id.engineView).webView).lastLoadedUrl

    private fun history(home: HomeActivity) = OblevelBrowserDatabase.getInstance(home).inputHistoryDao()
}
