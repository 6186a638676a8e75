package listeners

import android.widget.CompoundButton
import com.oblevel.browser.settings.SettingsFragment
import lib.browser.app.Settings

/** Saves a settings switch: 0 open last page, 1 notifications, 2 custom recommendations. */
class SwitchChangeListener(
    private val which: Int,
    private val fragment: SettingsFragment,
    private val store: Settings
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, checked: Boolean) {
        when (which) {
            0 -> store.openLastPage = checked
            1 -> store.notificationEnabled = checked
            2 -> store.customRecommend = checked
        }
        fragment.settingsChanged = true
    }
}
