/*
 * Stand-in for Mozilla Android Components' concept-engine PreferredColorScheme (not served here),
 * under the obfuscated names its callers write out in full (x.a.d.c.p.a.b.a is Light), which a type
 * alias cannot carry: a = PreferredColorScheme, b = Light, c = System, each with its instance a.
 */
package x.a.d.c.p

sealed class a {
    class b : a() {
        companion object {
            val a = b()
        }
    }

    class c : a() {
        companion object {
            val a = c()
        }
    }
}
