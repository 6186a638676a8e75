/*
 * Sets up the application. In every process it initialises the context holder, pre-initialises
 * analytics and registers the activity lifecycle tracker with a listener. Only in the main process
 * does it set the app-wide configuration singletons, start channel registration and initial data
 * loading if a stored flag allows it, and run the startup tasks of the lazily built
 * BrowserComponents. The main-process check is cached in AppUtils after its first computation.
 * MultiDex is installed in attachBaseContext, before onCreate runs, and memory-trim signals are
 * forwarded to Glide.
 */
package com.oblevel.browser

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Process
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import androidx.multidex.MultiDex
import com.bumptech.glide.Glide
import com.jalvovio.browser.AppViewModel
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lib.browser.app.AppConfig
import lib.browser.app.AppLifecycleListener
import lib.browser.app.BrowserComponents
import lib.browser.app.channel.AppRuntime
import lib.browser.app.channel.ChannelInitializer
import lib.browser.app.channel.ChannelRegistry
import lib.browser.app.lifecycle.tracker.ActivityLifecycleTracker
import lib.browser.base.context.ContextHolder
import lib.support.android.ext.AppUtils

/**
 * Application
 */
class MyBrowserApplication : Application() {

    /**
     * Renames the generated getter on the JVM so it does not clash with the explicit
     * getAppComponent() below.
     */
    @get:JvmName("appComponentLazy")
    private val appComponent by lazy { BrowserComponents(this) }

    override fun onCreate() {
        super.onCreate()
        ContextHolder.init(this)
        val mChannel = "yingyongbao"
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", mChannel)
        // 注册应用生命周期监听
        val lifecycleListener = AppLifecycleListener()
        // 初始化 ActivityLifecycleTracker
        if (ActivityLifecycleTracker.instance == null) {

            // Creating the tracker when it is absent means the non-null assertion on the next
            // registration cannot fail on this path.
            ActivityLifecycleTracker.instance = ActivityLifecycleTracker()

        }

        registerActivityLifecycleCallbacks(ActivityLifecycleTracker.instance!!)

        if (ActivityLifecycleTracker.instance == null) {
            ActivityLifecycleTracker.instance = ActivityLifecycleTracker()
        }

        // The listener is added after registration, so it only hears callbacks from activities
        // created after this point.
        ActivityLifecycleTracker.instance?.listeners?.add(lifecycleListener)


        // Only initialize in the main process
        val isMainProcess = isMainProcess(this)


        // A process whose name differs from the package name, such as "pkg:push", skips all of the
        // setup below.
        if (isMainProcess) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

            AppConfig.instance.application = this
            AppRuntime.instance.context = this
            AppRuntime.instance.debugEnabled = false

            // The view model is created here before it is read inside the channel block.
            AppConfig.appViewModel = AppViewModel(this)

            val preferences = AppConfig.instance.preferences()
            // The flag defaults to false, so a fresh install skips channel registration and data
            // loading until something stores true.
            val state = preferences.getBoolean("check_info_state", false)
            if (state) {
                // The process-wide flag is set before the coroutines are launched, so this block
                // runs at most once per process.
                if (!ChannelInitializer.initialized) {
                    ChannelInitializer.initialized = true

                    AppConfig.instance.let {
                        // 1. 检查渠道是否已登记
                        val channelRegistry = ChannelRegistry.instance
                        channelRegistry.isRegistered(mChannel)

                        // 2. 加载初始数据
                        val appViewModel = AppConfig.appViewModel
                        // The two coroutines run on separate dispatchers with no ordering between
                        // loadInitialData and registerChannel.
                        CoroutineScope(Dispatchers.IO).launch {
                            appViewModel.loadInitialData()
                        }

                        // 3. 注册渠道
                        CoroutineScope(Dispatchers.Default).launch {
                            it.registerChannel(
                                this@MyBrowserApplication, mChannel
                            )
                        }
                    }
                }
            }

            // 在主线程执行启动任务
            GlobalScope.launch(Dispatchers.Main) {
                // onCreate runs on the main thread, so this launch is queued rather than run at
                // once. startAll on the next call therefore runs before launchStartupTask.
                getAppComponent().launchStartupTask()
            }


            getAppComponent().startupController.startAll()
        }



    }

    private fun isMainProcess(context: Context): Boolean {
        // Both a true and a false result are cached, so later calls skip the ActivityManager
        // lookup.
        AppUtils.isMainProcessCache?.let { return it }

        val pid = Process.myPid()

        val am = ContextCompat.getSystemService(context, ActivityManager::class.java)

        val processName = am?.runningAppProcesses
            ?.firstOrNull { it.pid == pid }
            ?.processName

        // If the process list is null or has no entry for this pid, processName is null and the
        // result is false, and that false is cached.
        val isMain = processName == context.packageName
        AppUtils.isMainProcessCache = isMain
        return isMain
    }


    fun getAppComponent(): BrowserComponents {
        return appComponent
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installing here makes the secondary dex files loadable before onCreate and the rest of
        // startup run.
        MultiDex.install(this)
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)
        // Passes the same level to Glide so it can shrink its caches.
        Glide.get(this).onTrimMemory(level)
    }



}
