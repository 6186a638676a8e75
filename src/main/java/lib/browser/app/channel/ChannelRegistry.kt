package lib.browser.app.channel

import java.util.concurrent.CopyOnWriteArraySet

/** The install channels registered with the analytics SDK in this process. */
class ChannelRegistry private constructor() {
    private val registered = CopyOnWriteArraySet<String>()

    val channels: Set<String> get() = registered

    fun isRegistered(channel: String) = channel in registered

    fun register(channel: String) {
        registered.add(channel)
    }

    companion object {
        val instance = ChannelRegistry()
    }
}
