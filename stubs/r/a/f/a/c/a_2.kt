/*
 * Stand-in for Mozilla Android Components' support-base PermissionsFeature as the awesome bar's
 * code implements it: the result arrives under b(...) there and under a(...) from the screens.
 * Written under its obfuscated name because the two schemes name the one method differently.
 */
package r.a.f.a.c

import mozilla.components.support.base.feature.PermissionsFeature

interface a_2 : PermissionsFeature {
    fun b(permissions: Array<String>, grantResults: IntArray)

    override fun a(permissions: Array<String>, grantResults: IntArray) = b(permissions, grantResults)
}
