package app.browser.base.components.toolbar

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.BrowserDirection
import com.oblevel.browser.HomeActivity
import mozilla.components.browser.session.Session
import mozilla.components.browser.session.SessionManager
import mozilla.components.concept.engine.EngineView

/** What the browser toolbar tells: scrolling, a tap on the URL, and its copy menu's paste entries. */
interface ToolbarPresenter {
    fun onScrolled(offset: Int)
    fun onBrowserToolbarClicked()
    fun onBrowserToolbarPaste(text: String)
    fun onBrowserToolbarPasteAndGo(text: String)
}

class ToolbarInteractor(private val delegate: ToolbarDelegate) : ToolbarPresenter {
    override fun onScrolled(offset: Int) = delegate.handleScroll(offset)
    override fun onBrowserToolbarClicked() = delegate.handleToolbarClick()
    override fun onBrowserToolbarPaste(text: String) = delegate.handleToolbarPaste(text)
    override fun onBrowserToolbarPasteAndGo(text: String) = delegate.handleToolbarPasteAndGo(text)
}

/** What the browser toolbar does: editing opens the search screen on the tab; paste-and-go opens the text. */
class ToolbarDelegate(
    private val activity: HomeActivity,
    private val navController: NavController,
    private val sessionManager: SessionManager,
    private val engineView: EngineView,
    private val customTabSession: Session?
) {
    private val currentSession get() = customTabSession ?: sessionManager.h()

    fun handleScroll(offset: Int) = engineView.setVerticalClipping(offset)

    fun handleToolbarClick() = openSearch(null)

    fun handleToolbarPaste(text: String) = openSearch(text)

    fun handleToolbarPasteAndGo(text: String) =
        HomeActivity.openUrlOrSearch(activity, text, false, BrowserDirection.FromGlobal, engineName = null)

    private fun openSearch(pastedText: String?) {
        navController.navigate(object : NavDirections {
            override fun getActionId() = R.id.action_browserFragment_to_searchFragment
            override fun getArguments() = Bundle().apply {
                putString("session_id", currentSession?.q)
                putBoolean("from_browser", true)
                putString("hot_word", "")
                putString("pastedText", pastedText)
            }
        })
    }
}
