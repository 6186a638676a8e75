/* Obfuscated name of mozilla.components.concept.engine.mediasession.MediaSession.PlaybackState, as the app's compiled code calls it. */
package s.a.d.c.o

typealias ContextType = mozilla.components.concept.engine.mediasession.MediaSession.PlaybackState
