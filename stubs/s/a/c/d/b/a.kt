/* Obfuscated name of mozilla.components.support.utils.URLStringUtils, as the app's compiled code calls it. */
package s.a.c.d.b

typealias a = mozilla.components.support.utils.URLStringUtils
