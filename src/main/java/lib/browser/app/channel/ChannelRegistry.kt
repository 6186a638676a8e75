package lib.browser.app.channel

import java.util.concurrent.CopyOnWriteArraySet

/** The install channels registered with the analytics SDK in this process. */
class ChannelRegistry private constructor() {
    private val channels = CopyOnWriteArraySet<String>()

    fun isRegistered(channel: String) = channel in channels

    fun register(channel: String) {
        channels.add(channel)
    }

    companion object {
        val instance = ChannelRegistry()
    }
}
