package app.browser.common.util

import android.os.Build

/** Which system the phone runs, for its status-bar calls: 1 MIUI, 2 Flyme, 3 any other Android. */
object RomTypeHelper {
    fun getRomType(): Int = when {
        !systemProperty("ro.miui.ui.version.name").isNullOrEmpty() -> 1
        Build.DISPLAY.contains("Flyme", ignoreCase = true) -> 2
        else -> 3
    }

    private fun systemProperty(key: String): String? = try {
        Class.forName("android.os.SystemProperties").getMethod("get", String::class.java).invoke(null, key) as String?
    } catch (e: Exception) {
        null
    }
}
