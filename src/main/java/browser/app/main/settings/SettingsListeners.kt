package browser.app.main.settings

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CompoundButton
import androidx.appcompat.widget.PopupMenu
import androidx.navigation.NavDirections
import androidx.navigation.fragment.NavHostFragment
import com.jalvovio.browser.R
import com.oblevel.browser.data.model.StartupConfigResponse
import com.oblevel.browser.settings.SettingsFragment
import lib.browser.app.AppConfig
import lib.browser.app.BrowserComponents
import lib.browser.app.Settings

/** Saves the block-images switch and hands it to the engine. */
class BlockImagesListener(
    private val fragment: SettingsFragment,
    private val store: Settings,
    private val components: BrowserComponents
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        store.blockImages = checked
        components.applyEngineSettings()
        fragment.settingsChanged = true
    }
}

/** Leaves the settings screen. */
class SettingsNavigateUpListener(private val fragment: SettingsFragment) : View.OnClickListener {
    override fun onClick(v: View) {
        NavHostFragment.findNavController(fragment).navigateUp()
    }
}

/** Saves the push switch in the key the settings screen reads. */
class PushSwitchListener(private val fragment: SettingsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        AppConfig.instance.preferences().edit().putBoolean("PUSH_SWITCH", checked).apply()
        fragment.settingsChanged = true
    }
}

/** Saves the engine picked in the popup; item ids are the engines' positions plus one. */
class SearchEngineMenuListener(
    private val fragment: SettingsFragment,
    private val engines: List<StartupConfigResponse.Engine>
) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        val engine = engines[item.itemId - 1]
        core.base.common.ext.AppUtils.settings(fragment.requireContext()).searchEngineName = engine.name
        fragment.engineView.text = engine.name
        fragment.settingsChanged = true
        return true
    }
}

/** Saves the phone or desktop user agent picked in the popup and hands it to the engine. */
class UserAgentMenuListener(private val fragment: SettingsFragment) : PopupMenu.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        core.base.common.ext.AppUtils.settings(fragment.requireContext()).desktopMode = item.itemId == R.id.user_agent_desktop
        core.base.common.ext.AppUtils.components(fragment.requireContext()).applyEngineSettings()
        SettingsFragment.refreshUserAgentText(fragment)
        fragment.settingsChanged = true
        return true
    }
}

/** The global move to the web page screen, with the page's title and URL. */
object OpenWebPageDirections {
    fun openWebPages(title: String?, url: String?): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.openWebPages

        override fun getArguments() = Bundle().apply {
            putString("title", title)
            putString("url", url)
        }
    }
}
