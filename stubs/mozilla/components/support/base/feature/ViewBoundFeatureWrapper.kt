/*
 * Stand-in for Mozilla Android Components' support-base feature wrappers (not served here): a
 * feature that starts and stops with a lifecycle, one that asks for permissions, and the wrapper
 * that binds a feature to a view and a lifecycle owner, with the short names the app's code calls.
 */
package mozilla.components.support.base.feature

import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/** A feature that runs while its lifecycle is started. */
interface LifecycleAwareFeature : DefaultLifecycleObserver {
    fun start()

    fun stop()

    override fun onStart(owner: LifecycleOwner) = start()

    override fun onStop(owner: LifecycleOwner) = stop()
}

/** A feature that asked for permissions and is told the answer. */
interface PermissionsFeature {
    /** Tells the feature the permissions' results. */
    fun a(permissions: Array<String>, grantResults: IntArray)
}

/** Holds a feature while [owner]'s view lives; starts and stops it with the owner. */
class ViewBoundFeatureWrapper<T : Any> {
    private var feature: T? = null
    private var owner: LifecycleOwner? = null

    fun set(feature: T, owner: LifecycleOwner, view: View) {
        clear()
        this.feature = feature
        this.owner = owner
        (feature as? LifecycleAwareFeature)?.let { owner.lifecycle.addObserver(it) }
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                if (this@ViewBoundFeatureWrapper.feature === feature) clear()
            }
        })
    }

    fun get(): T? = feature

    fun clear() {
        (feature as? LifecycleAwareFeature)?.let { current ->
            owner?.lifecycle?.removeObserver(current)
            current.stop()
        }
        feature = null
        owner = null
    }

    /** Gives the back press to the feature when it handles back presses. */
    fun onBackPressed(): Boolean = (feature as? UserInteractionHandler)?.onBackPressed() ?: false

    /** [set], [get] and [onBackPressed], under the names the obfuscated callers use. */
    fun d(feature: T, owner: LifecycleOwner, view: View) = set(feature, owner, view)

    fun b(): T? = get()

    fun c(): Boolean = onBackPressed()
}
