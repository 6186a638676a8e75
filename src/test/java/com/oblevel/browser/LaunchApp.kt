package com.oblevel.browser

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.jalvovio.browser.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import server.LocalServer
import java.io.File
import java.io.FileOutputStream

/**
 * Starts the app as a user would: the manifest's launcher, the consent dialog (agreed to), then the
 * home screen, where a shortcut is tapped (or, with none stored, a URL is committed on the search
 * screen), then the browser screen. Prints each screen's views and draws them to target/screenshots/.
 * Run: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun start() = LocalServer(File("stubs/server/data")).use { server ->
        System.setProperty("browser.server", server.baseUrl())
        val app = RuntimeEnvironment.getApplication()
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).single().activityInfo
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(info.name) as Class<out Activity>
        val splash = Robolectric.buildActivity(cls, main.setClassName(app, info.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        println("LAUNCHED ${info.name} in ${app.javaClass.name}")

        val consent = ShadowDialog.getLatestDialog()
        show("consent dialog", consent.window!!.decorView, "consent.png")
        consent.findViewById<View>(R.id.dialog_positive).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val next = shadowOf(splash).nextStartedActivity
        println("AGREED: splash finished=${splash.isFinishing}, next=${next.component?.className}")
        val home = Robolectric.buildActivity(HomeActivity::class.java, next).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        show(home.javaClass.simpleName, home.window.decorView, "home.png")

        // A tap on the first shortcut opens its page on the browser screen.
        val pager = home.findViewById<androidx.viewpager.widget.ViewPager>(R.id.shortcuts)
        val deadline = System.currentTimeMillis() + 10_000
        while ((pager.adapter?.count ?: 0) == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val title = titles(home.window.decorView).firstOrNull { it.text != home.getString(R.string.shortcuts_manage) }
        if (title != null) {
            println("TAP shortcut \"${title.text}\"")
            (title.parent as View).performClick()
        } else {
            // No shortcut stored yet: the search box opens the search screen, where a URL is typed and committed.
            home.findViewById<View>(R.id.top_constraint).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            show("search screen", home.window.decorView, "search.png")
            val field = home.findViewById<android.widget.EditText>(R.id.mozac_browser_toolbar_edit_url_view)
            println("TYPE https://www.example.com/ and commit")
            field.setText("https://www.example.com/")
            shadowOf(Looper.getMainLooper()).idle()
            field.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_GO)
        }
        shadowOf(Looper.getMainLooper()).idle()
        show("browser screen", home.window.decorView, "browser.png")
    }

    private fun titles(v: View): List<android.widget.TextView> = when {
        v.id == R.id.shortcut_title -> listOf(v as android.widget.TextView)
        v is ViewGroup -> (0 until v.childCount).flatMap { titles(v.getChildAt(it)) }
        else -> emptyList()
    }

    private fun show(title: String, root: View, file: String) {
        println("== $title")
        dump(root, 1)
        val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        val out = File(System.getProperty("start.out") ?: "target/screenshots", file)
        out.parentFile?.mkdirs()
        FileOutputStream(out).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("SCREENSHOT ${out.absolutePath} ${bmp.width}x${bmp.height}")
    }

    private fun dump(v: View, depth: Int) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) try { v.resources.getResourceEntryName(v.id) } catch (e: Exception) { "" } else ""
        val text = (v as? android.widget.TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (if (id.isNotEmpty()) " #$id" else "") + " ${v.width}x${v.height}$text")
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
