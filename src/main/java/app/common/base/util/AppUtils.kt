package app.common.base.util

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import com.bumptech.glide.Glide
import com.oblevel.browser.MyBrowserApplication
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch
import lib.browser.app.BrowserComponents
import mozilla.components.browser.icons.BrowserIcons
import mozilla.components.browser.icons.IconRequest
import mozilla.components.browser.state.state.BrowserState
import mozilla.components.browser.state.store.BrowserStore
import mozilla.components.support.utils.SafeIntent

/** The helpers HomeActivity calls, in the forms its compiled code calls them. */
object AppUtils {
    fun components(context: Context): BrowserComponents =
        (context.applicationContext as MyBrowserApplication).getAppComponent()

    fun settings(context: Context) = components(context).settings

    /** Shows the icon of the site at [url] in [view]. */
    fun loadIcon(icons: BrowserIcons, view: ImageView, url: String) = icons.loadIntoView(view, IconRequest(url))

    fun glideWith(view: View) = Glide.with(view)

    /** The colour the context's theme gives the attribute [attr]. */
    fun getAttrColor(context: Context, @AttrRes attr: Int): Int {
        val value = TypedValue()
        context.theme.resolveAttribute(attr, value, true)
        return if (value.resourceId != 0) ContextCompat.getColor(context, value.resourceId) else value.data
    }

    /** The store's states, newest only, while [owner] lives. */
    fun tabChannel(store: BrowserStore, owner: LifecycleOwner): StoreChannel {
        val channel = Channel<BrowserState>(Channel.CONFLATED)
        owner.lifecycleScope.launch { store.flow.collect { channel.send(it) } }.invokeOnCompletion { channel.cancel() }
        return StoreChannel(channel)
    }

    fun cancelChannel(channel: StoreChannel, cause: Throwable?) {
        channel.channel.cancel(cause as? CancellationException ?: cause?.let { CancellationException(it.message, it) })
    }

    fun shareText(context: Context, text: String, subject: String) {
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, subject).putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(send, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun toSafeIntent(intent: Intent) = SafeIntent(intent)

    /** Navigates when [id] is null or the current destination; the form the compiled callers use. */
    fun navigateSafe(navController: NavController, id: Int?, directions: NavDirections, options: NavOptions?, mask: Int) {
        if (id == null || navController.currentDestination?.id == id) navController.navigate(directions, options)
    }
}

/** A channel of store states, iterated with the names the compiled callers use. */
class StoreChannel(val channel: ReceiveChannel<BrowserState>) {
    fun iterator() = Iterator(channel.iterator())

    class Iterator(private val iterator: ChannelIterator<BrowserState>) {
        /** Waits for the next state; false once the channel is closed. */
        suspend fun a() = iterator.hasNext()

        fun next(): Any = iterator.next()
    }
}
