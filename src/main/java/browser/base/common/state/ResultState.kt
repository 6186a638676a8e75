package browser.base.common.state

import app.browser.base.star.Event

/** What a star lookup found: the page as a bookmark, the page as a home shortcut (1 = there, 2 = not); null where not looked up. */
data class ResultState(val bookmark: Event<Int>?, val shortcut: Event<Int>?)
