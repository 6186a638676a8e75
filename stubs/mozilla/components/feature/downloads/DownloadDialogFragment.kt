/*
 * Stand-in for the download prompt of the forked Mozilla Android Components downloads feature (not
 * served here): a dialog fragment that shows a file's name and size and starts it normally ([a]),
 * privately ([b]) or cancels ([c]). Short names are the ones the app's compiled code uses.
 */
package mozilla.components.feature.downloads

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import mozilla.components.browser.state.state.content.DownloadState

abstract class DownloadDialogFragment : AppCompatDialogFragment() {
    protected var download: DownloadState? = null

    var a: (fileName: String, Any?) -> Unit = { _, _ -> }
    var b: (fileName: String, Any?) -> Unit = { _, _ -> }
    var c: () -> Unit = {}

    /** Sets the file to offer. */
    fun x(download: DownloadState) {
        this.download = download
    }
}

/** The prompt at the bottom of the screen (KEY_DIALOG_GRAVITY, KEY_DIALOG_WIDTH_MATCH_PARENT). */
class FileDownloadDialogFragment : DownloadDialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val state = download
        val name = state?.fileName.orEmpty()
        val size = state?.contentLength?.let { " (${it / 1024} KB)" }.orEmpty()
        return AlertDialog.Builder(requireContext())
            .setMessage(name + size)
            .setPositiveButton(android.R.string.ok) { _, _ -> a(name, null) }
            .setNeutralButton(android.R.string.copy) { _, _ -> b(name, null) }
            .setNegativeButton(android.R.string.cancel) { _, _ -> c() }
            .create()
    }

    override fun onStart() {
        super.onStart()
        val args = arguments ?: return
        dialog?.window?.apply {
            setGravity(args.getInt("KEY_DIALOG_GRAVITY", Gravity.CENTER))
            if (args.getBoolean("KEY_DIALOG_WIDTH_MATCH_PARENT")) {
                setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }
}
