package app.browser.core.tray

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.navigation.NavController
import com.jalvovio.browser.R
import com.jalvovio.browser.browser.browsingmode.BrowsingMode
import com.jalvovio.browser.components.MyTabViewHolder
import com.oblevel.browser.HomeActivity
import mozilla.components.browser.tabstray.TabViewHolder
import mozilla.components.browser.thumbnails.loader.ThumbnailLoader
import mozilla.components.feature.tabs.TabsUseCases

/** The tabs tray's actions that open or close tabs and leave the tray. */
class TabTrayNavigator(
    private val activity: HomeActivity,
    private val navController: NavController,
    private val tabsUseCases: TabsUseCases,
    private val dismiss: () -> Unit
) {
    /** A new blank tab of the given mode, shown at home in that mode. */
    fun openNewTab(private: Boolean) {
        activity.browsingModeManager.mode = if (private) BrowsingMode.Private else BrowsingMode.Normal
        if (private) tabsUseCases.addPrivateTab("", true) else tabsUseCases.addTab("", true)
        if (!navController.popBackStack(R.id.homeFragment, false)) dismiss()
    }

    /** Closes every tab of the given mode. */
    fun closeAllTabs(private: Boolean) = tabsUseCases.removeAllTabsOfType(private)
}

class TabTrayInteractor(val navigator: TabTrayNavigator)

/** Makes the tray's rows: a MyTabViewHolder over the row layout, with thumbnails from [loader]. */
class TabTrayStateMapper(private val loader: ThumbnailLoader) : (ViewGroup) -> TabViewHolder {
    override fun invoke(parent: ViewGroup): TabViewHolder =
        MyTabViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tab_tray, parent, false), loader)
}
