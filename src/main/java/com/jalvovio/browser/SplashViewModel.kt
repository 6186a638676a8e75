/*
 * Marks the check-info step as done by writing check_info_state = true to shared preferences.
 */
package com.jalvovio.browser

import androidx.lifecycle.ViewModel
import app.browser.common.AppGlobals

class SplashViewModel : ViewModel() {


    public fun setCheckInfoState(){
        AppGlobals.preferences.sharedPreferences().edit().putBoolean("check_info_state",true).apply()
    }

}
