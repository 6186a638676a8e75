package com.jalvovio.browser.components.toolbar

/** The browser screen's store state; it holds nothing yet. */
class BrowserFragmentState

/** What may be dispatched to the browser screen's store. */
interface BrowserFragmentAction
