/*
 * Stand-in for Mozilla Android Components' support-utils DownloadUtils (not served here): file names
 * for downloads.
 */
package mozilla.components.support.utils

import android.os.Environment
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import java.io.File

object DownloadUtils {
    /** The name to save a download under, from its headers, URL and type, not yet taken in the directory. */
    @JvmStatic
    fun guessFileName(contentDisposition: String?, destinationDirectory: String, url: String?, mimeType: String?): String {
        var name = URLUtil.guessFileName(url, contentDisposition, mimeType)
        if (!name.contains('.')) MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)?.let { name = "$name.$it" }
        return uniqueFileName(Environment.getExternalStoragePublicDirectory(destinationDirectory), name)
    }

    /** [fileName], or "name(1).ext" and so on when a file of that name is in [directory]. */
    @JvmStatic
    fun uniqueFileName(directory: File, fileName: String): String {
        val base = fileName.substringBeforeLast('.')
        val extension = fileName.substringAfterLast('.', "").let { if (it.isEmpty()) "" else ".$it" }
        var candidate = fileName
        var n = 1
        while (File(directory, candidate).exists()) candidate = "$base(${n++})$extension"
        return candidate
    }

    /** [guessFileName], under the name the obfuscated callers use. */
    @JvmStatic
    fun b(contentDisposition: String?, destinationDirectory: String, url: String?, mimeType: String?) =
        guessFileName(contentDisposition, destinationDirectory, url, mimeType)

    /** [uniqueFileName], under the name the obfuscated callers use. */
    @JvmStatic
    fun d(directory: File, fileName: String) = uniqueFileName(directory, fileName)
}
