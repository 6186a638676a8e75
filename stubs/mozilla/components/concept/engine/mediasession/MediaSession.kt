/*
 * Stand-in for Mozilla Android Components' MediaSession (not served here): the playback state of a
 * tab's media.
 */
package mozilla.components.concept.engine.mediasession

object MediaSession {
    enum class PlaybackState { UNKNOWN, PLAYING, PAUSED, STOPPED }
}
