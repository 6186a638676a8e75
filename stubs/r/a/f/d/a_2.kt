/* Obfuscated name of mozilla.components.support.utils.DownloadUtils, as the app's compiled code calls it. */
package r.a.f.d

typealias a_2 = mozilla.components.support.utils.DownloadUtils
