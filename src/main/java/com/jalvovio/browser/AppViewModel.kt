/*
 * Holds startup state shared across screens: a lazily loaded app config, the search-engine
 * selection, and LiveData for hot words, shortcuts and startup config. A StartupConfigLoader is
 * built around this model and run in one of two ways. The companion's loadStartupConfig runs it on
 * an IO coroutine, and loadInitialData runs it in the caller's coroutine.
 */
package com.jalvovio.browser

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.browser.common.StartupConfigLoader
import app.browser.common.config.AppConfigHolder
import com.oblevel.browser.data.model.StartupConfigResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AppViewModel(application: Application) : AndroidViewModel(application) {


    companion object {
        /**
         * Lives on the companion, so every instance shares one counter for the whole process.
         */
        var defaultSearchCount = 0
        fun loadStartupConfig(model: AppViewModel){
            // GlobalScope is not tied to this ViewModel, so the load keeps running after the model
            // is cleared.
            GlobalScope.launch(Dispatchers.IO) {
                StartupConfigLoader(model).invoke()
            }
        }
    }


    data class HotWordSetting(
        val hotWordList:List<String>,
        val hotWordHome:Boolean,
        val hotWordDefault:String?
    )

    /**
     * The field is a Lazy, so readers use configHolder.value; the first read runs
     * AppConfigHolder.load once under a lock.
     */
    val configHolder = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AppConfigHolder.load() }
    var selectedEngineIndex: Int? = null
    var searchEngineId:String? = null
    var engines:List<StartupConfigResponse.Engine>? = null

    /**
     * Starts as an empty list, false and null, so observers get a value before any config arrives.
     */
    val hotWordSettings = MutableLiveData<HotWordSetting>(HotWordSetting(listOf(),false,null))
    val shortcuts = MutableLiveData<StartupConfigResponse.Shortcuts>()
    val startupConfig = MutableLiveData<StartupConfigResponse>()
    val pendingStartupConfig = MutableLiveData<StartupConfigResponse>()

    /** Loads the startup config from the server into this model, in the caller's coroutine. */
    suspend fun loadInitialData() = StartupConfigLoader(this).invoke()
}
