package lib.browser.app.channel

/** Set once the post-consent init (initial data, channel registration) has started in this process. */
object ChannelInitializer {
    @JvmStatic
    var initialized = false
}
