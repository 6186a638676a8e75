/*
 * Performs the same page-to-VisitInfo mapping as the Long variant, but takes Int count and offset
 * and reads through queryVisitsPage.
 */
package com.jalvovio.browser.components.storage

import app.browser.data.room.dao.VisitHistoryDao as HistoryDao
import kotlinx.coroutines.CoroutineScope
import mozilla.components.concept.storage.VisitInfo

class MyHistoryStorageGetVisitsPaginatedClosure4(
    private val storage: MyHistoryStorage,
    private val count: Int,
    private val offset: Int
) : suspend (CoroutineScope) -> List<VisitInfo> {
    override suspend fun invoke(scope: CoroutineScope): List<VisitInfo> {
        val dao: HistoryDao = storage.localHistoryDao
        // Each entity yields one VisitInfo, in the order the DAO returns them.
        return dao.queryVisitsPage(count, offset).map { entity ->
            VisitInfo(entity.url, entity.title, entity.ts, with(storage) { entity.type.toVisitType() })
        }
    }
}
