/*
 * Turns each list from the wrapped entity flow into a list of display items, one per entity and in
 * the same order. Collecting stays suspended for as long as the upstream keeps emitting.
 */
package com.jalvovio.browser.home

import app.browser.core.home.model.ShortcutItem
import com.oblevel.browser.data.bean.ShortcutsEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect

class ShortcutsRepositoryGetShortcutsListInlinedMapClosure(val upstream: Flow<List<ShortcutsEntity>>) :
    Flow<List<ShortcutItem>> {

    override suspend fun collect(collector: FlowCollector<List<ShortcutItem>>) {

        upstream
            .collect {
                val result = it.map {
                    // An entity without a title uses its URL as the name, and isDefault is always
                    // false for these items.
                    ShortcutItem(
                        guid = it.guid,
                        name = it.title ?: it.url,
                        url = it.url,
                        icon = it.imageUrl,
                        position = it.position,
                        isDefault = false
                    )
                }

                // Emits inside the upstream collect, so each upstream list, even an empty one,
                // gives exactly one downstream list.
                collector.emit(result)
            }
    }


}
