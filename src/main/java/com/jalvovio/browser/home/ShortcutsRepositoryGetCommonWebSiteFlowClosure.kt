/*
 * Flow body that emits one empty list of shortcut items to its collector, then returns.
 */
package com.jalvovio.browser.home

import app.browser.core.home.model.ShortcutItem
import kotlinx.coroutines.flow.FlowCollector

class ShortcutsRepositoryGetCommonWebSiteFlowClosure :
    suspend (FlowCollector<List<ShortcutItem>>) -> Unit {

    override suspend fun invoke(collector: FlowCollector<List<ShortcutItem>>) {
        collector.emit(emptyList())
    }
}
