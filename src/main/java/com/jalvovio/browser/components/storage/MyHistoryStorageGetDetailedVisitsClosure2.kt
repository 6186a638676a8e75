package com.jalvovio.browser.components.storage

import kotlinx.coroutines.CoroutineScope
import r.a.b.f.j

/**
 * 按时间范围查询历史记录并转换为j
 */
class MyHistoryStorageGetDetailedVisitsClosure2(
    private val storage: MyHistoryStorage,
    private val start: Long,
    private val end: Long,
) : suspend (CoroutineScope) -> List<j> {

    /**
     * Range bounds are passed to getVisitsBetween unchanged; the scope argument is unused.
     */
    override suspend fun invoke(scope: CoroutineScope): List<j> {
        return storage.localHistoryDao.getVisitsBetween(start, end).map {
            // Order of arguments must follow j's constructor: url, title, ts, then the mapped
            // type.
            j(
                it.url,
                it.title,
                it.ts,
                with(storage) { it.type.toVisitType() }
            )
        }
    }
}
