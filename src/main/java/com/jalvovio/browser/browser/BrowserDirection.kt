package com.jalvovio.browser.browser

import androidx.annotation.IdRes
import com.jalvovio.browser.R

/**
 * 0 is not a valid resource id, so FromGlobal names no fragment.
 */
enum class BrowserDirection(@IdRes val fragmentId: Int) {
    FromGlobal(0),
    FromHome(R.id.homeFragment),
    FromSearch(R.id.searchFragment);

    val id: Int get() = fragmentId
}
