package com.oblevel.browser

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.WindowManagerGlobal
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.BrowserDirection
import mozilla.components.browser.engine.system.SystemEngineView
import mozilla.components.browser.toolbar.BrowserToolbar
import mozilla.components.ui.autocomplete.InlineAutocompleteEditText
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Takes down every window that a test left open. Robolectric keeps a test's activities alive, and
 * the next test's setup would lay their views out again, running the home screen's keyboard
 * listener while no application is set.
 */
fun closeWindows() {
    val windows = WindowManagerGlobal.getInstance()
    windows.viewRootNames.forEach { name -> windows.getRootView(name)?.let { windows.removeView(it, true) } }
}

/** Runs the main looper, [rounds] times leaving background work [pauseMillis] after it, then once more. */
fun idle(rounds: Int = 1, pauseMillis: Long = 20) {
    repeat(rounds) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(pauseMillis)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** Idles until [done] holds, for ten seconds at most, and fails the test when it never does. */
fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (!done() && System.currentTimeMillis() < deadline) idle()
    assertTrue(done())
}

/** The home screen, with [url] opened from it on the browser screen. */
fun browserOn(url: String): HomeActivity {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    HomeActivity.openUrlOrSearch(home, url, false, BrowserDirection.FromHome, engineName = null)
    idle(4, 40)
    return home
}

/** The search screen, opened from the home search box. */
fun openSearch(home: HomeActivity): View {
    home.findViewById<View>(R.id.top_constraint).performClick()
    idle(3, 50)
    return home.findViewById<View>(R.id.awesomeBar).rootView
}

/** Commits [text] on the search screen that the home search box opens. */
fun searchFromHome(home: HomeActivity, text: String) {
    openSearch(home).findViewById<InlineAutocompleteEditText>(R.id.mozac_browser_toolbar_edit_url_view).apply {
        setText(text)
        onEditorAction(EditorInfo.IME_ACTION_GO)
    }
    idle(3, 50)
}

/** The browser screen's page menu, opened from its menu button. */
fun openMenu(home: HomeActivity): Dialog {
    home.findViewById<View>(R.id.menu).performClick()
    idle(4, 40)
    return ShadowDialog.getLatestDialog()
}

/** The URL or title the browser screen's toolbar shows. */
fun shownUrl(home: HomeActivity) = home.findViewById<BrowserToolbar>(R.id.toolbar).display.a_4.url.text.toString()

fun destination(home: HomeActivity) = home.navHost.navController.currentDestination!!.id

fun engineView(home: HomeActivity): SystemEngineView = home.findViewById(R.id.engineView)
