/*
 * Stand-in for Mozilla Android Components' lib-state Store (not served here): a state that
 * actions change through a reducer, observed as a flow.
 */
package mozilla.components.lib.state

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

interface State

interface Action

open class Store<S : State, A : Action>(
    initialState: S,
    private val reducer: (S, A) -> S,
    @Suppress("UNUSED_PARAMETER") middleware: List<Any> = emptyList()
) {
    private val states = MutableStateFlow(initialState)

    val state: S get() = states.value

    val flow: StateFlow<S> get() = states

    @Synchronized
    fun dispatch(action: A) {
        states.value = reducer(states.value, action)
    }
}
