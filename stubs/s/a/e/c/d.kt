/* Obfuscated name of mozilla.components.lib.state.Store, as the app's compiled code calls it. */
package s.a.e.c

typealias d<S, A> = mozilla.components.lib.state.Store<S, A>
