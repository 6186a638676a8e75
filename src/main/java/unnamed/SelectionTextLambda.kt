package unnamed

import android.app.SearchManager
import android.content.Context
import android.content.Intent

/** Actions on text selected in a page: 0 shares it, 1 searches for it. */
class SelectionTextLambda(private val kind: Int, private val context: Context) : (String) -> Unit {
    override fun invoke(text: String) {
        val intent = if (kind == 0) {
            Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        } else {
            Intent(Intent.ACTION_WEB_SEARCH).putExtra(SearchManager.QUERY, text)
        }
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
