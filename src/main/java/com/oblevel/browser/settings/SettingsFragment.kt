/*
 * Builds the browser's settings screen and routes taps on it. onCreateView inflates the layout and
 * binds its rows and switches into the lateinit fields. It fills those views from the settings
 * store and shared preferences, then attaches listener objects that receive this fragment. onClick
 * dispatches on the tapped view's id, either to a popup menu (user agent, search engine) or to a
 * navigation call through AppUtils.nav. The fields must be bound by onCreateView before onClick or
 * updateUserAgentText can run. When settingsChanged is true, a toast is shown on destroy.
 */
package com.oblevel.browser.settings

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.appcompat.widget.SwitchCompat
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.jalvovio.browser.R
import com.oblevel.browser.data.model.StartupConfigResponse
import app.browser.core.common.Analytics
import app.browser.core.utils.ToastUtils
import lib.browser.app.AppConfig
import browser.app.main.settings.BlockImagesListener
import browser.app.main.settings.SettingsNavigateUpListener
import browser.app.main.settings.OpenWebPageDirections
import browser.app.main.settings.PushSwitchListener
import browser.app.main.settings.SearchEngineMenuListener
import browser.app.main.settings.UserAgentMenuListener
import core.base.common.ext.AppUtils
import listeners.SwitchChangeListener
import mozilla.components.support.base.feature.UserInteractionHandler

/**
 * Acts as the click listener for most rows itself, and as a UserInteractionHandler whose two back
 * hooks both decline to handle the event.
 */
class SettingsFragment : Fragment(), UserInteractionHandler, View.OnClickListener {
    lateinit var toolbar: Toolbar
    lateinit var titleView: TextView
    lateinit var searchEnginesLayout: ConstraintLayout
    lateinit var defaultBrowserLayout: ConstraintLayout
    lateinit var aboutUsLayout: ConstraintLayout
    lateinit var clearDataLayout : ConstraintLayout
    lateinit var privacyPolicyLayout: ConstraintLayout
    lateinit var userAgreementLayout: ConstraintLayout
    lateinit var licenseLayout: ConstraintLayout
    lateinit var feedbackLayout : ConstraintLayout
    lateinit var updateLayout: ConstraintLayout
    lateinit var versionView: TextView
    lateinit var userAgentLayout: ConstraintLayout
    lateinit var userAgentView: TextView
    lateinit var blockImagesSwitch: SwitchCompat
    lateinit var openLastPageSwitch: SwitchCompat
    lateinit var notificationSwitch: SwitchCompat
    lateinit var pushSwitch: SwitchCompat
    lateinit var customRecommendSwitch : SwitchCompat
    lateinit var engineView : TextView
    lateinit var feedbackRedDotView: View
    /**
     * Read only in onDestroy. It is a public var, so the listeners given this fragment in
     * onCreateView can set it.
     */
    var settingsChanged = false

    /**
     * Taps on ids that match no branch fall through and do nothing.
     */
    override fun onClick(v: View) {
        when(v.id){
            R.id.set_user_agent ->{
                // The popup is anchored under the current user-agent label, and its menu comes
                // from a resource. The chosen item is handled by UserAgentMenuListener.
                val popup = PopupMenu(requireContext(), userAgentView)
                val inflater: MenuInflater = requireActivity().menuInflater
                inflater.inflate(R.menu.user_agent_menu, popup.menu)
                popup.setOnMenuItemClickListener(UserAgentMenuListener(this@SettingsFragment))
                popup.show()
            }
            R.id.set_search_engines -> {
                Analytics.onEvent("setting_set_search_engine")
                val engines = AppConfig.instance.startupConfig().engines
                // With a null or empty engine list the tap does nothing, although onCreateView
                // already hides this row unless there are at least two engines.
                if (engines != null && engines.isNotEmpty()) {
                    val popup = PopupMenu(requireContext(), engineView)

                    // Item ids start at 1 and order follows the list, so for engines [A, B, C] the
                    // item for C gets id 3 and order 2. The same list is handed to the listener.
                    engines.forEachIndexed { index, it ->
                        popup.menu.add(Menu.NONE, index + 1, index, it.name)
                    }
                    popup.setOnMenuItemClickListener(SearchEngineMenuListener(this@SettingsFragment,engines))
                    popup.show()
                }
            }
            // Each navigation branch passes R.id.settingsFragment plus a generated direction to
            // AppUtils.nav. All of them except the license row also log an analytics event first.
            R.id.set_default_browser -> {
                Analytics.onEvent("setting_default_browser")
                AppUtils.nav(this@SettingsFragment, R.id.settingsFragment,SettingsFragmentDirections.actionSettingsFragmentToDefaultBrowserFragment())
            }
            R.id.set_about_us -> {
                Analytics.onEvent("setting_aboutus")
                AppUtils.nav(this@SettingsFragment, R.id.settingsFragment,SettingsFragmentDirections.actionSettingsFragmentToAboutUsFragment())
            }
            R.id.set_clear->{
                Analytics.onEvent("setting_clear")
                AppUtils.nav(this@SettingsFragment, R.id.settingsFragment,SettingsFragmentDirections.actionSettingsFragmentToClearBrowserDataFragment())
            }
            R.id.set_privacy_policy->{
                Analytics.onEvent("setting_privacy_policy")
                // The page title comes from a string resource, while the URL is a fixed literal.
                AppUtils.nav(this@SettingsFragment, R.id.settingsFragment,OpenWebPageDirections.openWebPages(getString(R.string.set_privacy_policy),"https://static.example/mm/pp.html"))
            }
            R.id.set_user_agreement->{
                Analytics.onEvent("setting_user_agreement")
                AppUtils.nav(this@SettingsFragment, R.id.settingsFragment,OpenWebPageDirections.openWebPages(getString(R.string.set_user_agreement),"https://static.example/mm/ua.html"))
            }
            R.id.set_license -> {
                AppUtils.nav(this@SettingsFragment, R.id.settingsFragment,OpenWebPageDirections.openWebPages(getString(R.string.app_name),"https://legal.example/licenses/index.html"))
            }
            R.id.set_feedback ->{
                Analytics.onEvent("setting_feedback")
                // Storing true marks the feedback as seen, and onCreateView hides the red dot
                // whenever this key is true. The dot therefore disappears only when the view is
                // next created, because its visibility is not changed here.
                AppConfig.instance.preferences().edit().putBoolean("settingpage_red_point",true).apply()
                AppUtils.nav(this, R.id.settingsFragment,SettingsFragmentDirections.actionSettingsFragmentToFeedbackFragment())
            }
            R.id.set_privacy ->{
                Analytics.onEvent("setting_set_privacy")
                AppUtils.nav(this,R.id.settingsFragment,SettingsFragmentDirections.actionSettingsFragmentToPrivacySetFragment())
            }
        }
    }
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The view is inflated with attachToRoot false, as the fragment framework attaches it. The
        // store supplies the saved values shown below.
        val root = inflater.inflate(R.layout.fragment_settings, container, false)
        Analytics.onEvent("setting_enter")
        val components = AppUtils.components(requireContext())
        val store = AppUtils.settings(requireContext())
        toolbar = root!!.findViewById(R.id.toolbar)
        titleView = root!!.findViewById(R.id.toolbar_title)
        titleView.setText(R.string.menu_settings)
        searchEnginesLayout = root!!.findViewById(R.id.set_search_engines)
        defaultBrowserLayout = root!!.findViewById(R.id.set_default_browser)
        // The default-browser row only appears on API levels above M (23), so from 24 upward.
        defaultBrowserLayout.visibility = if(Build.VERSION.SDK_INT > Build.VERSION_CODES.M) View.VISIBLE else View.GONE
        aboutUsLayout = root!!.findViewById(R.id.set_about_us)
        clearDataLayout = root!!.findViewById(R.id.set_clear)
        privacyPolicyLayout = root!!.findViewById(R.id.set_privacy_policy)
        userAgreementLayout = root!!.findViewById(R.id.set_user_agreement)
        licenseLayout = root!!.findViewById(R.id.set_license)
        updateLayout = root!!.findViewById(R.id.set_update)
        feedbackLayout = root!!.findViewById(R.id.set_feedback)
        versionView = root!!.findViewById(R.id.version_info)
        engineView = root!!.findViewById(R.id.search_engine)
        feedbackRedDotView = root!!.findViewById(R.id.setting_feedback_red_dog)
        privacyPolicyLayout.setOnClickListener(this)
        userAgreementLayout.setOnClickListener(this)
        licenseLayout.setOnClickListener(this)
        clearDataLayout.setOnClickListener(this)
        searchEnginesLayout.setOnClickListener(this)
        defaultBrowserLayout.setOnClickListener(this)
        aboutUsLayout.setOnClickListener(this)
        updateLayout.setOnClickListener(this)
        feedbackLayout.setOnClickListener(this)
        // The privacy row is wired for clicks but is not kept in a field.
        root!!.findViewById<ConstraintLayout>(R.id.set_privacy).setOnClickListener(this)

        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)

        // The cast throws if the host activity is not an AppCompatActivity. Its built-in title is
        // hidden because titleView shows the title instead.
        setHasOptionsMenu(true)
        toolbar.setNavigationOnClickListener(SettingsNavigateUpListener(this))
        val info = requireContext().packageManager.getPackageInfo(requireContext().packageName, 0)
        versionView.text = info.versionName
        // The red dot is shown until the "settingpage_red_point" flag has been set by a feedback
        // tap.
        if(AppConfig.instance.preferences().getBoolean("settingpage_red_point",false)){
            feedbackRedDotView.visibility = View.GONE
        }else{
            feedbackRedDotView.visibility = View.VISIBLE
        }
        userAgentLayout = root!!.findViewById(R.id.set_user_agent)
        userAgentView = root!!.findViewById(R.id.user_agent)
        blockImagesSwitch = root!!.findViewById(R.id.block_images_switch)
        openLastPageSwitch = root!!.findViewById(R.id.open_last_page_switch)
        notificationSwitch = root!!.findViewById(R.id.notificationSwitch)
        pushSwitch = root!!.findViewById(R.id.pushSwitch)
        // Each switch gets its stored value before its listener is attached, so loading the
        // initial state does not fire any listener.
        blockImagesSwitch.isChecked = store.blockImages
        customRecommendSwitch = root!!.findViewById(R.id.custom_recommend_switch)
        openLastPageSwitch.isChecked = store.openLastPage
        notificationSwitch.isChecked = store.notificationEnabled
        // The push switch reads plain preferences rather than the store, and defaults to on when
        // the key is absent.
        pushSwitch.isChecked = AppConfig.instance.preferences().getBoolean("PUSH_SWITCH",true)
        userAgentLayout.setOnClickListener(this)
        blockImagesSwitch.setOnCheckedChangeListener(BlockImagesListener(this, store, components))
        customRecommendSwitch.isChecked = store.customRecommend
        // the first argument selects which setting the listener updates
        openLastPageSwitch.setOnCheckedChangeListener(SwitchChangeListener(0, this, store))
        // Index 1 is used for notifications here and 2 for custom recommendations below.
        notificationSwitch.setOnCheckedChangeListener(SwitchChangeListener(1, this, store))
        pushSwitch.setOnCheckedChangeListener(PushSwitchListener(this))
        customRecommendSwitch.setOnCheckedChangeListener(SwitchChangeListener(2, this, store))
        updateUserAgentText()
        val engines = AppConfig.instance.startupConfig().engines
        // The search-engine row stays visible only when there are at least two engines and one of
        // them is picked.
        if (engines != null && engines.size > 1) {
            val savedEngineName = AppUtils.settings(AppConfig.instance.context()).searchEngineName
            // The list is read again here, and the loop below uses this second read.
            val engineList = AppConfig.instance.startupConfig().engines
            // the saved engine wins, otherwise the last default one
            var engine: StartupConfigResponse.Engine? = null
            if (engineList != null && engineList.isNotEmpty()) {
                // Trace for [X default, Y] with saved name "Y": X sets engine to X, then Y matches
                // the saved name and breaks. With a blank saved name the loop ends on the last
                // default engine. With no match and no default, engine stays null and the row is
                // hidden.
                for (candidate in engineList) {
                    if (savedEngineName.isNotBlank() && candidate.name == savedEngineName) {
                        engine = candidate
                        break
                    }
                    if (candidate.isDefault) {
                        engine = candidate
                    }
                }
            }
            if (engine != null) {
                searchEnginesLayout.visibility = View.VISIBLE
                engineView.text = engine.name
                // Returns early so the hiding step below runs only when no engine was picked.
                return root
            }
        }
        searchEnginesLayout.visibility = View.GONE
         return root
    }
    /**
     * Shows the desktop label when desktopMode is on and the phone label otherwise. It needs
     * userAgentView to be bound already.
     */
    fun updateUserAgentText(){
        val store = AppUtils.settings(requireContext())
        userAgentView.setText(if(store.desktopMode){R.string.set_browser_mode_desktop}else{R.string.set_browser_mode_phone})
    }
    companion object {
        /**
         * Gives a static entry point for Java callers, doing the same as calling
         * updateUserAgentText on the fragment.
         */
        @JvmStatic
        fun refreshUserAgentText(fragment : SettingsFragment){
            fragment.updateUserAgentText()
        }
    }

    /**
     * Returning false leaves the back press unhandled, so it passes on to other handlers.
     */
    override fun onBackPressed(): Boolean {
        return false
    }
    /**
     * Runs once, when the fragment itself is destroyed rather than just its view, so the toast
     * shows at most once per fragment instance.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (settingsChanged) {
            ToastUtils.showToast(R.string.set_success)
        }

    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * Also returns false, so this fragment never intercepts back presses.
     */
    override fun interceptBackPress(): Boolean {
        return false
    }
}
