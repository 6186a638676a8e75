package com.oblevel.browser.search

import android.content.Context
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.jalvovio.browser.R
import com.jalvovio.browser.search.adapter.EngineAdapter
import com.oblevel.browser.HomeActivity
import com.oblevel.browser.closeWindows as closeOpenWindows
import com.oblevel.browser.data.bean.InputHistoryEntity
import com.oblevel.browser.data.database.OblevelBrowserDatabase
import com.oblevel.browser.data.model.StartupConfigResponse.Engine
import com.oblevel.browser.idle
import kotlinx.coroutines.runBlocking
import lib.browser.app.AppConfig
import mozilla.components.browser.awesomebar.BrowserAwesomeBar
import mozilla.components.browser.engine.system.SystemEngineView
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

    private fun openSearch(home: HomeActivity): android.view.View {
        home.findViewById<android.view.View>(R.id.top_constraint).performClick()
        idle(3, 50)
        return home.findViewById<android.view.View>(R.id.awesomeBar).rootView
    }

    private fun typeIn(search: android.view.View, text: String) {
        search.findViewById<InlineAutocompleteEditText>(R.id.mozac_browser_toolbar_edit_url_view).setText(text)
        idle(3, 50)
    }

    private fun commit(search: android.view.View, text: String) {
        typeIn(search, text)
        search.findViewById<InlineAutocompleteEditText>(R.id.mozac_browser_toolbar_edit_url_view).onEditorAction(EditorInfo.IME_ACTION_GO)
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
