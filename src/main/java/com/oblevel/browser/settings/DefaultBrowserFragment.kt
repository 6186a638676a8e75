/*
 * Shows whether this app is the system's default browser and offers a way to change it.
 * getDefaultBrowser resolves a sample http VIEW intent, and refreshDefaultState compares the
 * result with this app's package to set the button's text, colour and clickability, and to choose
 * which of two views is visible. The refresh runs when the view is created, on every resume, and
 * when request code 10000 returns. A tap on the button sets mSetDefaultClicked and then opens
 * either a vendor-specific default-apps screen or the details screen of the current default app. A
 * later refresh shows a success or failure toast only while that flag is set, and onResume clears
 * the flag afterwards.
 */
package com.oblevel.browser.settings

import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.jalvovio.browser.R
import app.browser.core.common.Analytics
import app.browser.core.utils.ToastUtils
import app.browser.core.settings.DefaultBrowserNavListener
import app.browser.core.settings.brand.BrowserUtils
import mozilla.components.support.base.feature.UserInteractionHandler

class DefaultBrowserFragment : Fragment(), UserInteractionHandler ,View.OnClickListener{
    lateinit var mToolbar: Toolbar
    lateinit var mTitle: TextView
    lateinit var mSetBrowser : TextView
    /**
     * linder_default and def_img are shown alternately: linder_default when the brand's setting
     * type is openSettinggType, def_img otherwise, whatever the default state is.
     */
    lateinit var linder_default : LinearLayout
    lateinit var def_img : ImageView
    /**
     * True from a tap on the button until the next onResume has refreshed the state; it gates the
     * result toasts and analytics events in refreshDefaultState.
     */
    var mSetDefaultClicked = false

    override fun n(): Boolean {
        return false
    }

    override fun onBackPressed(): Boolean {
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater.inflate(R.layout.fragment_defalut_browser, container, false)
        Analytics.logEvent("set_default_enter")
        mToolbar = view.findViewById(R.id.default_toolbar)
        mTitle = view.findViewById(R.id.toolbar_title)
        linder_default = view.findViewById(R.id.linder_default)
        def_img = view.findViewById(R.id.def_img)

        mTitle.setText(R.string.set_default_browser)

        (activity as AppCompatActivity).setSupportActionBar(mToolbar)
        (activity as AppCompatActivity).supportActionBar?.setDisplayShowTitleEnabled(false)
        setHasOptionsMenu(true)

        mToolbar.setNavigationOnClickListener(DefaultBrowserNavListener(this))

        // No click listener is attached here; refreshDefaultState attaches this fragment only when
        // some other app, or no app, is the default.
        mSetBrowser = view.findViewById(R.id.set_default)
        refreshDefaultState()
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.set_default -> {
                mSetDefaultClicked = true
                // defBrowser is used only by the app-details branch at the bottom, which opens
                // that package's settings.
                var defBrowser = getDefaultBrowser()
                var settingType = BrowserUtils.getSettingType(BrowserUtils.getBrand())
                Analytics.logEvent("set_default_browser_start")
                // Any setting type other than the openSettinggType literal takes the app-details
                // route instead.
                if (settingType == "openSettinggType") {
                    val activity: FragmentActivity? = requireActivity()
                    val brand = BrowserUtils.getBrand()
                    if ("openSettinggType" == BrowserUtils.getSettingType(brand)) {
                        // Each vendor keeps its default-apps screen in a different place
                        if ("samsung" == brand) {
                            // Samsung at API level 29 or higher opens a permission-controller
                            // activity, and below that a settings activity. Both use request code
                            // 10000, so onActivityResult refreshes the state on return.
                            if (activity != null) {
                                val sdk = Build.VERSION.SDK_INT
                                val intent = Intent("/")
                                intent.component = if (sdk >= 29)
                                    ComponentName("com.samsung.android.permissioncontroller",
                                            "com.android.packageinstaller.role.ui.DefaultAppListActivity")
                                else
                                    ComponentName("com.android.settings",
                                            "com.android.settings.Settings\$AdvancedAppsActivity")
                                activity.startActivityForResult(intent, 10000)
                            }
                        } else if ("oppo" != brand && "xiaomi" != brand && "vivo" != brand) {
                            // Reached for every brand except samsung, oppo, xiaomi and vivo. A
                            // brand that is neither huawei nor meizu opens nothing.
                            if ("huawei" == brand) {
                                if (activity != null) {
                                    val sdk = Build.VERSION.SDK_INT
                                    // On huawei only API levels 29, 27 and 24 open a screen: level
                                    // 29 uses an explicit component, and 27 or 24 go through
                                    // BrowserUtils.openDefaultAppSettings. Every other level only
                                    // writes a log line.
                                    if (sdk == 29) {
                                        val intent = Intent("/")
                                        intent.component = ComponentName("com.android.permissioncontroller",
                                                "com.android.packageinstaller.role.ui.DefaultAppListActivity")
                                        activity.startActivityForResult(intent, 10000)
                                    } else if (sdk != 27 && sdk != 24) {
                                        Log.i("DefaultBrowser", "未处理情况")
                                    } else {
                                        BrowserUtils.openDefaultAppSettings(activity)
                                    }
                                }
                            } else if ("meizu" == brand && activity != null) {
                                val intent = Intent("/")
                                val sdk = Build.VERSION.SDK_INT
                                var name: ComponentName? = null
                                // Meizu chooses its target component by API level, with 29 and 28
                                // mapped to different activities.
                                if (sdk == 29) {
                                    name = ComponentName("com.android.permissioncontroller",
                                            "com.android.packageinstaller.role.ui.DefaultAppListActivity")
                                } else if (sdk == 28) {
                                    name = ComponentName("com.android.settings",
                                            "com.android.settings.Settings\$AdvancedAppsActivity")
                                }
                                intent.component = name
                                activity.startActivityForResult(intent, 10000)
                            }
                        } else {
                            // oppo, xiaomi and vivo all share BrowserUtils.openDefaultAppSettings.
                            BrowserUtils.openDefaultAppSettings(activity)
                        }
                    } else if (activity != null) {
                        val intent = Intent("android.intent.action.VIEW", Uri.parse("http://www.browser-site.example/"))
                        intent.addCategory("android.intent.category.BROWSABLE")
                        intent.addCategory("android.intent.category.DEFAULT")
                        intent.putExtra("test", "test")
                        activity.startActivity(intent)
                    }
                } else {
                    // Opens the system details screen of the current default browser's package,
                    // where the user can act on that app's defaults. A return with code 10000
                    // triggers a refresh.
                    var intent = Intent("android.settings.APPLICATION_DETAILS_SETTINGS",
                            Uri.parse("package:${defBrowser}"))
                    startActivityForResult(intent, 10000)
                    Analytics.logEvent("set_default_browser_clear")
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        refreshDefaultState()
        // The flag is cleared only after the refresh, so the toast appears for the first resume
        // after a tap and not for later ones.
        mSetDefaultClicked = false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // 10000 is the request code used by every startActivityForResult call in this class.
            10000 -> {
                refreshDefaultState()
            }
        }
    }

    fun refreshDefaultState() {
        var defBrowser = getDefaultBrowser()
        var settingType = BrowserUtils.getSettingType(BrowserUtils.getBrand())
        // A null from getDefaultBrowser never equals the package name, so having no default counts
        // as not being the default.
        if (defBrowser == requireActivity().packageName) {
            mSetBrowser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorSubTitle))
            mSetBrowser.text = getString(R.string.set_default_hint)
            if (settingType == "openSettinggType") {
                linder_default.visibility = View.VISIBLE
                def_img.visibility = View.GONE
            } else {
                linder_default.visibility = View.GONE
                def_img.visibility = View.VISIBLE
            }
            // Clearing clickability matters when an earlier refresh had attached the listener and
            // this app has since become the default.
            mSetBrowser.isClickable = false
            if (mSetDefaultClicked) {
                Analytics.logEvent("set_default_browser_success")
                ToastUtils.showShort(R.string.set_default_success)
            }
        } else {
            mSetBrowser.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorHighlight))
            if (settingType == "openSettinggType") {
                linder_default.visibility = View.VISIBLE
                def_img.visibility = View.GONE
                mSetBrowser.text = getString(R.string.set_default)
                if (mSetDefaultClicked) {
                    Analytics.logEvent("set_default_browser_fail")
                    ToastUtils.showShort(R.string.set_default_failed)
                }
            } else {
                linder_default.visibility = View.GONE
                def_img.visibility = View.VISIBLE
                mSetBrowser.text = getString(R.string.set_default_clear)
                if (mSetDefaultClicked) {
                    Analytics.logEvent("set_default_browser_fail")
                    ToastUtils.showShort(R.string.set_default_clear_try_agin)
                }
            }
            // setOnClickListener also makes the view clickable again, undoing the isClickable =
            // false set in the other branch.
            mSetBrowser.setOnClickListener(this)
        }
    }

    fun getDefaultBrowser(): String? {
        val browserIntent = Intent(
                "android.intent.action.VIEW", Uri.parse("http://www.browser-site.example/"))
        browserIntent.addCategory("android.intent.category.BROWSABLE")
        val pm = requireContext().packageManager
        val resolveInfo = pm.resolveActivity(
                browserIntent,
                PackageManager.MATCH_DEFAULT_ONLY
        )
        // For example, a resolved entry with isDefault false and priority 0 still returns its
        // package, while one with isDefault false and priority 1 returns null.
        return if (resolveInfo != null && (resolveInfo.isDefault || resolveInfo.priority == 0)) {
            resolveInfo.activityInfo.packageName
        } else {
            null
        }
    }
}
