package lib.browser.app

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.jalvovio.browser.AppInstance
import com.jalvovio.browser.AppViewModel
import com.umeng.commonsdk.UMConfigure
import lib.browser.app.channel.ChannelRegistry

/**
 * The app's global configuration, kept in [AppInstance] so that every part of the app reads the
 * same context, view model and preferences file.
 */
class AppConfig private constructor() {

    var application: Application
        get() = AppInstance.applicationContext as Application
        set(value) {
            AppInstance.applicationContext = value
        }

    fun preferences(): SharedPreferences = AppInstance.configSharedPreferences

    fun context(): Context = application

    /** The app model, which holds the startup config's search engines. */
    fun startupConfig(): AppViewModel = appViewModel

    /** The search engines of the startup config. */
    val engines get() = appViewModel.engines

    /**
     * Initialises the analytics SDK for the install channel (its pre-init runs before consent)
     * and records the channel as registered.
     */
    fun registerChannel(context: Context, channel: String) {
        UMConfigure.init(context, null, channel, UMConfigure.DEVICE_TYPE_PHONE, null)
        ChannelRegistry.instance.register(channel)
    }

    companion object {
        val instance = AppConfig()

        fun getPreferences() = instance.preferences()

        fun preferences() = instance.preferences()

        fun getContext(): Context = instance.application

        @JvmName("getConfig")
        fun getInstance() = instance

        /** The app's own directory. */
        val appDir get() = AppDir(java.io.File(getContext().applicationInfo.dataDir))

        var appViewModel: AppViewModel
            get() = AppInstance.appViewModel
            set(value) {
                AppInstance.appViewModel = value
            }
    }
}

/** A directory of the app. */
class AppDir(private val dir: java.io.File) {
    fun path(): String = dir.path
}
