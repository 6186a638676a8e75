/* Obfuscated name of mozilla.components.support.base.observer.Observable, as the app's compiled code calls it. */
package s.a.c.b.g

typealias b<T> = mozilla.components.support.base.observer.Observable<T>
