package com.jalvovio.browser.components.storage

import app.browser.data.room.dao.VisitHistoryDao as HistoryDao
import kotlinx.coroutines.CoroutineScope as f0
import r.a.b.f.j

class MyHistoryStorageGetVisitsPaginatedClosure4(
    private val storage: MyHistoryStorage,
    private val count: Int,
    private val offset: Int
) : suspend (f0) -> List<j> {
    override suspend fun invoke(scope: f0): List<j> {
        val dao: HistoryDao = storage.localHistoryDao
        // Same mapping as the Long-based loader, but paging goes through queryVisitsPage with Int
        // count and offset.
        return dao.queryVisitsPage(count, offset).map { entity ->
            j(entity.url, entity.title, entity.ts, with(storage) { entity.type.toVisitType() })
        }
    }
}
