/*
 * Implements the lifecycle library's Observer interface for values of any type T.
 */
package com.jalvovio.browser.ext

import androidx.lifecycle.Observer

class ObserveOnceObserver<T> : Observer<T> {
    override fun onChanged(t: T) {
        throw NullPointerException()
    }

}
