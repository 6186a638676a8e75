/*
 * Process-wide holder for the app context, lazily opened preferences and a shared view model.
 */
package com.jalvovio.browser

import android.content.Context
import android.content.SharedPreferences

object AppInstance {
    lateinit var applicationContext : Context
    /**
     * First access needs applicationContext already assigned, or it throws.
     */
    val configSharedPreferences by lazy {
        applicationContext.getSharedPreferences("my_config", 0)
    }
    lateinit var appViewModel : AppViewModel

    val instance: Context get() = applicationContext
}
