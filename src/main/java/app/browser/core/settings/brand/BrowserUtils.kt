package app.browser.core.settings.brand

import android.content.Intent
import android.os.Build
import android.provider.Settings
import androidx.fragment.app.FragmentActivity
import java.util.Locale

/** Where each phone brand lets the user pick the default browser. */
object BrowserUtils {
    /** The brands whose system has a default-apps screen the app opens. */
    private val settingsBrands = setOf("samsung", "huawei", "meizu", "oppo", "xiaomi", "vivo")

    fun getBrand(): String = Build.BRAND.orEmpty().lowercase(Locale.ROOT)

    /** "openSettinggType" when the brand's default-apps screen is opened; otherwise the current default's defaults are cleared. */
    fun getSettingType(brand: String): String = if (brand in settingsBrands) "openSettinggType" else "clearDefaultType"

    /** Opens the system's default-apps screen, or its settings where there is none. */
    fun openDefaultAppSettings(activity: FragmentActivity?) {
        activity ?: return
        val intent = Intent(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) Settings.ACTION_MANAGE_DEFAULT_APPS_SETTINGS else Settings.ACTION_SETTINGS)
        if (intent.resolveActivity(activity.packageManager) != null) activity.startActivityForResult(intent, 10000)
        else activity.startActivity(Intent(Settings.ACTION_SETTINGS))
    }
}
