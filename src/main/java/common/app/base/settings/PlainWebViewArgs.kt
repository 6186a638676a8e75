package common.app.base.settings

import android.os.Bundle
import androidx.navigation.NavArgs

/** The web page screen's arguments: the title shown and the URL loaded. */
data class PlainWebViewArgs(val title: String?, val url: String?) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = PlainWebViewArgs(bundle.getString("title"), bundle.getString("url"))
    }
}
