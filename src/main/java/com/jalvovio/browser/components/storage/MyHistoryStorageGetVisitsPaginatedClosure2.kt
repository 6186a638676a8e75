/*
 * Implements a suspend function over a CoroutineScope that reads count history entries starting at
 * offset from the storage's DAO and maps each one to a VisitInfo.
 */
package com.jalvovio.browser.components.storage

import app.browser.data.room.dao.VisitHistoryDao as HistoryDao
import kotlinx.coroutines.CoroutineScope
import mozilla.components.concept.storage.VisitInfo

/**
 * Loads one page of the local visit history and converts every entry into a visit item.
 */
class MyHistoryStorageGetVisitsPaginatedClosure2(
    private val storage: MyHistoryStorage,
    private val count: Long,
    private val offset: Long
) : suspend (CoroutineScope) -> List<VisitInfo> {
    override suspend fun invoke(scope: CoroutineScope): List<VisitInfo> {
        val dao: HistoryDao = storage.localHistoryDao
        // Each entity keeps its url, title and timestamp, and with(storage) makes storage the
        // receiver for converting its type; an empty page gives an empty list.
        return dao.queryVisits(count, offset).map { entity ->
            VisitInfo(
                entity.url,
                entity.title,
                entity.ts,
                with(storage) { entity.type.toVisitType() }
            )
        }
    }
}
