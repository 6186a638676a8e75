package app.browser.main.utils

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty
import lib.browser.app.AppConfig

/** A string of the app's main preferences. */
class StringPreference(private val key: String, private val default: String) : ReadOnlyProperty<Any?, String> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): String =
        AppConfig.instance.preferences().getString(key, default) ?: default
}
