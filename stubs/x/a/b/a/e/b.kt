/*
 * The display toolbar's click listener over a lambda, from Mozilla Android Components'
 * browser-toolbar (not served here), under the obfuscated name the app's compiled code uses.
 */
package x.a.b.a.e

import android.view.View

class b(private val onClick: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) = onClick()
}
