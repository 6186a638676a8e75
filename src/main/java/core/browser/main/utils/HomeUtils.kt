package core.browser.main.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty
import lib.browser.app.AppConfig

/** Told when the soft keyboard shows or hides, with its height. */
interface ToolbarListener {
    fun onKeyboardChanged(height: Int, visible: Boolean) = onKeyboardVisibilityChanged(height, visible)

    /** [onKeyboardChanged], under the name the search screen implements. */
    fun onKeyboardVisibilityChanged(position: Int, isShow: Boolean) {}
}

/** Finds the keyboard from how much of the window the decor view still shows. */
class GlobalLayoutListener(private val decorView: View, private val listener: ToolbarListener) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private var visible = false

    override fun onGlobalLayout() {
        val frame = Rect()
        decorView.getWindowVisibleDisplayFrame(frame)
        val height = decorView.rootView.height - frame.bottom
        val nowVisible = height > decorView.rootView.height / 4
        if (nowVisible != visible) {
            visible = nowVisible
            listener.onKeyboardChanged(height, nowVisible)
        }
    }
}

/** The picture of the home screen that the tabs tray shows for a tab at home. */
object LoadingState {
    val started = AtomicBoolean(false)

    /** [started], as the thumbnail setters name it: cleared once a picture is taken. */
    val canShowLoading: AtomicBoolean get() = started

    fun takeScreenshot(view: View, callback: (Bitmap?) -> Unit) {
        view.post {
            val bitmap = if (view.width > 0 && view.height > 0) {
                Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888).also { view.draw(Canvas(it)) }
            } else null
            callback(bitmap)
        }
    }
}

/** A string of the app's main preferences, read and written. */
class PreferenceDelegate(private val key: String, private val default: String) : ReadWriteProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>) =
        AppConfig.instance.preferences().getString(key, default) ?: default

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
        AppConfig.instance.preferences().edit().putString(key, value).apply()
    }
}
