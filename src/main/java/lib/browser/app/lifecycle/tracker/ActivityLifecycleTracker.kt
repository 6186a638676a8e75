package lib.browser.app.lifecycle.tracker

import android.app.Activity
import android.app.Application
import android.os.Bundle
import lib.browser.app.AppLifecycleListener

/** Counts the started activities and tells its listeners when the last one stops. */
class ActivityLifecycleTracker : Application.ActivityLifecycleCallbacks {
    val listeners: MutableList<AppLifecycleListener> = mutableListOf()
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        started++
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) listeners.forEach { it.onAppBackground() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        var instance: ActivityLifecycleTracker? = null
    }
}
