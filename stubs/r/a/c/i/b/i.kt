/*
 * Stand-in for Mozilla Android Components' feature-session load-URL use case in the shape the
 * awesome-bar code implements and calls (abstract a(url, flags, headers), invoked with a URL).
 * Written under its obfuscated name: the session stand-in's LoadUrlUseCase declares another
 * abstract member, and the load flags are nested here because the code names them as a member of
 * the type it imports for them.
 */
package r.a.c.i.b

interface i {
    /** How a URL is loaded; the awesome bar loads with none. */
    class LoadUrlFlags private constructor(val value: Int) {
        companion object {
            fun none() = LoadUrlFlags(0)
        }
    }

    fun a(url: String, flags: LoadUrlFlags, additionalHeaders: Map<String, String>?)

    operator fun invoke(url: String) = a(url, LoadUrlFlags.none(), null)
}
