/*
 * Inflates network_connection_view and runs retryListener when its button is tapped. The listener
 * is read at tap time, so it can be set at any point after construction. A tap with no listener
 * set does nothing.
 */
package com.jalvovio.browser.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.jalvovio.browser.R

class NetworkConnectionView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.network_connection_view, this, true)
        findViewById<TextView>(R.id.button).setOnClickListener { retryListener?.invoke() }
    }

    public fun setOnClickListener(listener: () -> Unit) {
        this.retryListener = listener
    }

    var retryListener : (() -> Unit)?=null
}
