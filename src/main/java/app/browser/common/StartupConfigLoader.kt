package app.browser.common

import android.app.Application
import android.os.Build
import android.provider.Settings
import androidx.core.content.pm.PackageInfoCompat
import com.jalvovio.browser.AppViewModel
import com.oblevel.browser.data.api.OblevelBrowserService
import com.oblevel.browser.data.model.Device
import com.oblevel.browser.data.model.OblevelBrowserRequest
import java.security.MessageDigest

/**
 * Fetches the startup config (search engines, hot words, shortcuts, ad slots) from the app's
 * server and posts it into the app view model. A failed request leaves the model as it was.
 */
class StartupConfigLoader(private val model: AppViewModel) {

    suspend operator fun invoke() {
        val context = model.getApplication<Application>()
        val androidId: String? = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        val device = Device(
            androidId = androidId, brand = Build.BRAND, channel = "yingyongbao", city = null,
            deviceId = androidId.orEmpty(), imei = null, model = Build.MODEL, oaid = null,
            osVersion = Build.VERSION.RELEASE, ts = System.currentTimeMillis(),
            versionCode = PackageInfoCompat.getLongVersionCode(info), versionName = info.versionName.orEmpty()
        )
        val request = OblevelBrowserRequest(md5(device.toSignatureString()), null, device)
        val response = try {
            OblevelBrowserService.create(context).getStartupConfig(request)
        } catch (e: Exception) {
            return
        }
        val config = response.body()?.takeIf { response.isSuccessful } ?: return
        model.engines = config.searchList
        model.selectedEngineIndex = config.searchList?.indexOfFirst { it.isDefault }?.takeIf { it >= 0 }
        model.startupConfig.postValue(config)
        model.configHolder.value.config.postValue(config)
        model.hotWordSettings.postValue(
            AppViewModel.HotWordSetting(config.hotWordList.orEmpty(), config.hotWordHome, config.hotWordDefault)
        )
        config.shortcuts?.let { model.shortcuts.postValue(it) }
    }

    private fun md5(text: String) =
        MessageDigest.getInstance("MD5").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}
