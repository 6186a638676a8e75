/*
 * Stand-in for Mozilla Android Components' SitePermissionsRules (not served here), under the
 * obfuscated names its only caller writes out in full (x.a.a.i.h.a.ASK_TO_ALLOW), which a type
 * alias cannot carry: h = SitePermissionsRules, a = Action, b = AutoplayAction.
 */
package x.a.a.i

class h(
    val camera: a,
    val location: a,
    val notification: a,
    val microphone: a,
    val autoplayAudible: b,
    val autoplayInaudible: b,
    val persistentStorage: a,
    val mediaKeySystemAccess: a
) {
    enum class a { ALLOWED, BLOCKED, ASK_TO_ALLOW }

    enum class b { ALLOWED, BLOCKED }
}
