/*
 * Sets up the application process. When the base context attaches it installs MultiDex, and in
 * onCreate it reads the channel, pre-initialises third-party code with it and stores itself in
 * AppContextHolder. Only the main process forces light mode and launches a main-thread coroutine
 * that fully initialises third-party code when that is needed. On Android P and later, every other
 * named process gets its own WebView data directory suffix. Memory trim levels are also forwarded
 * to Glide.
 */
package com.jalvovio.browser

import android.content.Context
import android.os.Build
import android.webkit.WebView
import androidx.appcompat.app.AppCompatDelegate
import androidx.multidex.MultiDex
import app.core.base.AppContextHolder
import app.core.base.BaseApplication
import app.core.base.utils.ChannelUtils
import app.core.base.utils.ThirdPartyUtils
import app.core.base.utils.getCurrentProcessName
import app.core.base.utils.isMainProcess
import com.bumptech.glide.Glide
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MiaoApplication : BaseApplication() {

	@Inject
	lateinit var thirdPartyUtils: ThirdPartyUtils

	override fun attachBaseContext(base: Context) {
		super.attachBaseContext(base)
		MultiDex.install(this)
	}

	override fun onCreate() {
		super.onCreate()
		val channel = ChannelUtils.getChannel(this)
		// preInit runs in every process, before AppContextHolder.app is assigned.
		thirdPartyUtils.preInit(this, channel)
		AppContextHolder.app = this
		val currentProcessName = getCurrentProcessName()
		val isMainProcess = isMainProcess()
		if (isMainProcess) {
			AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
			// This scope is not tied to any lifecycle, so the check and initialisation run as a
			// later main-thread dispatch.
			CoroutineScope(Dispatchers.Main).launch {
				val needInit = thirdPartyUtils.needsThirdPartyInit()
				if (needInit) {
					thirdPartyUtils.initThirdParty(this@MiaoApplication)
				}
			}
		}
		//非主进程给WebView使用独立的数据目录
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// The main process carries the package name and keeps the default WebView directory,
			// and a null process name skips the call.
			if (packageName != currentProcessName && currentProcessName != null) {
				WebView.setDataDirectorySuffix(currentProcessName)
			}
		}
	}

	override fun onTrimMemory(level: Int) {
		super.onTrimMemory(level)
		Glide.get(this).onTrimMemory(level)
	}
}
