package com.oblevel.browser

import android.view.WindowManagerGlobal

/**
 * Takes down every window that a test left open. Robolectric keeps a test's activities alive, and
 * the next test's setup would lay their views out again, running the home screen's keyboard
 * listener while no application is set.
 */
fun closeWindows() {
    val windows = WindowManagerGlobal.getInstance()
    windows.viewRootNames.forEach { name -> windows.getRootView(name)?.let { windows.removeView(it, true) } }
}
