package app.browser.common.config

import androidx.lifecycle.MutableLiveData
import com.oblevel.browser.data.model.StartupConfigResponse

/** Holds the startup config last loaded from the server. */
class AppConfigHolder private constructor() {
    val config = MutableLiveData<StartupConfigResponse?>()

    companion object {
        val instance = AppConfigHolder()

        fun load() = instance
    }
}
