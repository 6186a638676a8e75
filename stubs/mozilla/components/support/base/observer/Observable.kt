/*
 * Stand-in for Mozilla Android Components' support-base Observable and ObserverRegistry (not served
 * here): a subject that observers register with and that tells each of them.
 */
package mozilla.components.support.base.observer

interface Observable<T> {
    fun register(observer: T)

    fun unregister(observer: T)

    /** notifyObservers, under the name the obfuscated callers use: runs [block] on each observer. */
    fun c(block: T.() -> Unit)
}

class ObserverRegistry<T> : Observable<T> {
    private val observers = java.util.concurrent.CopyOnWriteArrayList<T>()

    override fun register(observer: T) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    override fun unregister(observer: T) {
        observers.remove(observer)
    }

    override fun c(block: T.() -> Unit) = observers.forEach(block)
}
