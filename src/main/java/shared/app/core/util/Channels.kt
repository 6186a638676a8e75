package shared.app.core.util

import android.app.Application
import lib.browser.app.AppConfig
import lib.browser.app.channel.ChannelRegistry

/** The install channels registered in this process. */
object ChannelManager {
    val channels: Collection<String> get() = ChannelRegistry.instance.channels
}

/** Registers the install channel with the analytics SDK. */
fun initChannel(app: Application, channel: String) = AppConfig.instance.registerChannel(app, channel)
