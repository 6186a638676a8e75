package app.browser.common.widget

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.jalvovio.browser.views.BottomNavigationBar
import com.jalvovio.browser.views.BottomNavigationBarWeb

/** Hands a touch on the home bar's search button to the bar's search touch listener. */
class BottomBarTouchListener(private val bar: BottomNavigationBar) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent) = bar.searchTouchListener?.onTouch(v, event) ?: false
}

/** The same for the web bar's search button. */
class WebBarTouchListener(private val bar: BottomNavigationBarWeb) : View.OnTouchListener {
    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View, event: MotionEvent) = bar.searchTouchListener?.onTouch(v, event) ?: false
}
