package unnamed

import android.view.View
import com.jalvovio.browser.views.BottomNavigationBar
import com.jalvovio.browser.views.BottomNavigationBarWeb

/** A tab of the home bar: selects it and tells the bar's listener. */
class TabClickListener(private val index: Int, private val bar: BottomNavigationBar) : View.OnClickListener {
    override fun onClick(v: View) {
        bar.setSelect(index)
        bar.itemClickListener?.onItemSelected(index)
    }
}

/** A button of the web bar: 0 back, 1 forward, 2 share, 3 home. */
class ToolbarClickListener(private val index: Int, private val bar: BottomNavigationBarWeb) : View.OnClickListener {
    override fun onClick(v: View) {
        val listener = bar.itemClickListener ?: return
        when (index) {
            0 -> listener.onBack()
            1 -> listener.onForward()
            2 -> listener.onShare()
            3 -> listener.onHome()
        }
    }
}
