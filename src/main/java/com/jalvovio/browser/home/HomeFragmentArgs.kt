/*
 * Defines the home screen's navigation arguments and rebuilds them from a Bundle, reading each key
 * separately. Only the session id is required; the other three fall back to defaults when their
 * keys are absent.
 */
package com.jalvovio.browser.home

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The defaults here match the fallbacks in fromBundle, so building these args directly and reading
 * them from a Bundle agree whenever the optional keys are left out.
 */
data class HomeFragmentArgs(
  val sessionId: String?,
  val fromBrowser: Boolean = false,
  val hotWord: String? = null,
  val pastedText: String? = null
) : NavArgs {

  companion object {
    @JvmStatic
    fun fromBundle(__bundle: Bundle): HomeFragmentArgs {
      __bundle.setClassLoader(HomeFragmentArgs::class.java.classLoader)
      val __sessionId : String?
      if (__bundle.containsKey("session_id")) {
        __sessionId = __bundle.getString("session_id")
      } else {
        throw IllegalArgumentException("Required argument \"session_id\" is missing and does not have an android:defaultValue")
      }
      val __fromBrowser : Boolean
      if (__bundle.containsKey("from_browser")) {
        __fromBrowser = __bundle.getBoolean("from_browser")
      } else {
        __fromBrowser = false
      }
      val __hotWord : String?
      if (__bundle.containsKey("hot_word")) {
        __hotWord = __bundle.getString("hot_word")
      } else {
        __hotWord = null
      }
      val __pastedText : String?
      if (__bundle.containsKey("pastedText")) {
        __pastedText = __bundle.getString("pastedText")
      } else {
        __pastedText = null
      }
      return HomeFragmentArgs(__sessionId, __fromBrowser, __hotWord, __pastedText)
    }
  }
}
