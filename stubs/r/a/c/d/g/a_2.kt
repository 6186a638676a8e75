/* Obfuscated name of mozilla.components.feature.downloads.manager.DownloadManager, as the app's compiled code calls it. */
package r.a.c.d.g

typealias a_2 = mozilla.components.feature.downloads.manager.DownloadManager
