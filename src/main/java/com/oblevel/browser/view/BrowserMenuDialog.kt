package com.oblevel.browser.view

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jalvovio.browser.R

/** The browser's menu, shown from the bottom; reports the item pressed to its listener. */
class BrowserMenuDialog(context: Context, private val listener: MenuListener) : Dialog(context, R.style.DialogBottomTheme) {

    /** The home screen overrides the first names, the browser screen the second ones. */
    interface MenuListener {
        fun onExit() = onExitClick()
        fun onRefresh()
        fun onCounterClick() = onTabsClick()
        fun onAddStar() = onAddBookmarkClick()
        fun onDownloadCenter() = onDownloadManagerClick()
        fun onSettings() = onSettingsClick()
        fun onFavoriteHistory() = onHistoryClick()
        fun onPrivateMode() = onPrivateModeClick()
        fun onShare() = onShareClick()
        fun shouldShowTabs(): Boolean = true
        fun onExitClick() = Unit
        fun onTabsClick() = Unit
        fun onAddBookmarkClick() = Unit
        fun onDownloadManagerClick() = Unit
        fun onSettingsClick() = Unit
        fun onHistoryClick() = Unit
        fun onPrivateModeClick() = Unit
        fun onShareClick() = Unit
    }

    /** The add-bookmark item; dimmed when the page is already a bookmark. */
    var btnAdd: View? = null
        private set
    private lateinit var counter: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_browser_menu)
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        btnAdd = findViewById(R.id.menu_add_star)
        counter = findViewById(R.id.menu_tabs)
        counter.visibility = if (listener.shouldShowTabs()) View.VISIBLE else View.GONE
        val actions = mapOf(
            R.id.menu_favorite_history to listener::onFavoriteHistory,
            R.id.menu_add_star to listener::onAddStar,
            R.id.menu_download to listener::onDownloadCenter,
            R.id.menu_private to listener::onPrivateMode,
            R.id.menu_share to listener::onShare,
            R.id.menu_refresh to listener::onRefresh,
            R.id.menu_tabs to listener::onCounterClick,
            R.id.menu_settings to listener::onSettings,
            R.id.menu_exit to listener::onExit
        )
        actions.forEach { (id, action) ->
            findViewById<View>(id).setOnClickListener {
                dismiss()
                action()
            }
        }
    }

    fun updateCounter(isPrivate: Boolean, count: Int) {
        if (!::counter.isInitialized) return
        counter.text = context.getString(if (isPrivate) R.string.menu_tabs_private else R.string.menu_tabs, count)
    }
}
