package com.jalvovio.browser.components.toolbar

/**
 * Reducer for handling changes to [BrowserFragmentState] in response to [BrowserFragmentAction]s
 * dispatched to the [BrowserFragmentStore].
 */
object BrowserFragmentStoreClosure : Function2<BrowserFragmentState, BrowserFragmentAction, BrowserFragmentState> {
    /**
     * Both arguments are ignored, so every action produces a fresh default BrowserFragmentState.
     */
    override fun invoke(state: BrowserFragmentState, action: BrowserFragmentAction) =
        BrowserFragmentState()
}
