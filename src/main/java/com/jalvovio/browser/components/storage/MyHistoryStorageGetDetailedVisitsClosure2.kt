/*
 * Runs the time-range query for getDetailedVisits as the suspend block handed to withContext,
 * turning each DAO row into a VisitInfo.
 */
package com.jalvovio.browser.components.storage

import kotlinx.coroutines.CoroutineScope
import mozilla.components.concept.storage.VisitInfo

/**
 * 按时间范围查询历史记录并转换为VisitInfo
 */
class MyHistoryStorageGetDetailedVisitsClosure2(
    private val storage: MyHistoryStorage,
    private val start: Long,
    private val end: Long,
) : suspend (CoroutineScope) -> List<VisitInfo> {

    override suspend fun invoke(scope: CoroutineScope): List<VisitInfo> {
        // Keeps the DAO's row order; toVisitType is a member extension, so it needs the storage as
        // receiver through with.
        return storage.localHistoryDao.getVisitsBetween(start, end).map {
            // Order of arguments must follow VisitInfo's constructor: url, title, ts, then the mapped
            // type.
            VisitInfo(
                it.url,
                it.title,
                it.ts,
                with(storage) { it.type.toVisitType() }
            )
        }
    }
}
