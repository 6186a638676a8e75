/*
 * Implements HistoryStorage over a DAO. One lazily created coroutine scope and one lazily created
 * DAO are shared by every suspend method, each of which switches to the scope's context with
 * withContext before touching the DAO. The paginated and time-range queries pass the work to
 * separate closure objects, which reach the DAO through the internal localHistoryDao property.
 * Visit types are stored as integers: toVisitType converts them to VisitType on reads, and
 * deleteHistoryList converts them back when building entities to delete.
 */
package com.jalvovio.browser.components.storage

import android.content.Context
import app.browser.data.room.dao.VisitHistoryDao as HistoryDao
import com.oblevel.browser.data.bean.VisitHistoryEntity
import kotlinx.coroutines.withContext
import mozilla.components.concept.storage.VisitType
import kotlinx.coroutines.CoroutineScope
import mozilla.components.concept.storage.HistoryAutocompleteResult
import mozilla.components.concept.storage.HistoryStorage
import mozilla.components.concept.storage.PageObservation
import mozilla.components.concept.storage.PageVisit
import mozilla.components.concept.storage.VisitInfo

/**
 * 自定义历史记录存储类
 * 路径：com/jalvovio/browser/components/storage
 */
class MyHistoryStorage(context: Context) : HistoryStorage {

    //协程作用域 (lazy线程安全)
    private val scope: CoroutineScope by lazy(MyHistoryStorageScopeClosure2)

    /**
     * Returns the same lazily built scope that the storage methods use, so outside callers share
     * its context instead of getting a new one.
     */
    fun scope() = scope

    //正常dao层
    internal val historyDao: Lazy<HistoryDao> = lazy(
        mode = LazyThreadSafetyMode.SYNCHRONIZED,
        initializer = MyHistoryStorageLocalHistoryDaoClosure2
    )
    /**
     * Delegates to historyDao, so the first read runs the initializer once under a lock and later
     * reads reuse it; it is internal so that closure classes in this module can query it.
     */
    internal val localHistoryDao: HistoryDao by historyDao

    /**
     * @return uri地址集合
     * */
    override suspend fun a(): List<String> = withContext(scope.coroutineContext) {
        localHistoryDao.getAllVisits().map { it.url }
    }

    /**
     * @return 每个match返回一个是否浏览标签
     * */
    suspend fun getVisited(
        urls: List<String>
    ): List<Boolean> {
        // Loads every stored URL once per call, however many URLs are asked about.
        val allVisited = withContext(scope.coroutineContext) {
            localHistoryDao.getAllVisits().map { it.url }
        }
        // Gives one Boolean per input, in input order, by exact string equality; inputs [x, y, x]
        // with only x stored give [true, false, true].
        return urls.map { allVisited.contains(it) }
    }

    /** [count] visits from [offset] on, newest first. */
    suspend fun getVisitsPaginated(offset: Long, count: Long): List<VisitInfo> =
        withContext(scope.coroutineContext, MyHistoryStorageGetVisitsPaginatedClosure2(this, count, offset))

    /** The history screen's page: [count] visits from [offset] on, newest first. */
    suspend fun queryHistory(count: Int, offset: Int): List<VisitInfo> =
        withContext(scope.coroutineContext, MyHistoryStorageGetVisitsPaginatedClosure4(this, count, offset))

    /** The visits from [start] to [end] (ms), oldest first. */
    suspend fun getDetailedVisits(start: Long, end: Long): List<VisitInfo> =
        withContext(scope.coroutineContext, MyHistoryStorageGetDetailedVisitsClosure2(this, start, end))
    /**
     * @param uri uri地址
     * @param observation 其他信息
     * */
    override suspend fun c(uri: String, observation: PageObservation) {
        withContext(scope.coroutineContext) {
            localHistoryDao.updateTitle(uri, observation.a)
        }
    }

    /**
     * @param uri uri地址
     * @param visit 网页类型回调
     * */
    override suspend fun d(uri: String, visit: PageVisit) {
        // Read on the caller's side before the context switch, so the time is when d was called,
        // not when the DAO write runs.
        val timestamp = System.currentTimeMillis()
        withContext(scope.coroutineContext) {
            localHistoryDao.insertVisit(uri, visit.a.type, timestamp)
        }
    }

    override fun b(query: String): HistoryAutocompleteResult? {
        //todo 功能暂不实现
        return null
    }

    //数据库中的类型值转为VisitType，未知值按NOT_A_VISIT处理
    internal fun Int.toVisitType(): VisitType {
        // Branches are tried in order and the first whose type equals this integer wins; an
        // integer matching none of them becomes NOT_A_VISIT.
        return when (this) {
            VisitType.NOT_A_VISIT.type -> VisitType.NOT_A_VISIT
            VisitType.LINK.type -> VisitType.LINK
            VisitType.TYPED.type -> VisitType.TYPED
            VisitType.BOOKMARK.type -> VisitType.BOOKMARK
            VisitType.EMBED.type -> VisitType.EMBED
            VisitType.REDIRECT_PERMANENT.type -> VisitType.REDIRECT_PERMANENT
            VisitType.REDIRECT_TEMPORARY.type -> VisitType.REDIRECT_TEMPORARY
            VisitType.DOWNLOAD.type -> VisitType.DOWNLOAD
            VisitType.FRAMED_LINK.type -> VisitType.FRAMED_LINK
            VisitType.RELOAD.type -> VisitType.RELOAD
            else -> VisitType.NOT_A_VISIT
        }
    }

    /**
     * 删除历史记录
     * */
    suspend fun deleteHistoryList(
        histories: List<VisitInfo>
    ): Boolean{
        withContext(scope.coroutineContext) {
            // Each VisitInfo is rebuilt as an entity from its a, c and d fields, with the
            // VisitType turned back into its integer, reversing toVisitType.
            val mappedHistories = histories.map {history ->
                VisitHistoryEntity(
                    url = history.a,
                    type = when (history.d) {
                        VisitType.NOT_A_VISIT -> VisitType.NOT_A_VISIT.type
                        VisitType.LINK -> VisitType.LINK.type
                        VisitType.TYPED -> VisitType.TYPED.type
                        VisitType.BOOKMARK -> VisitType.BOOKMARK.type
                        VisitType.EMBED -> VisitType.EMBED.type
                        VisitType.REDIRECT_PERMANENT -> VisitType.REDIRECT_PERMANENT.type
                        VisitType.REDIRECT_TEMPORARY -> VisitType.REDIRECT_TEMPORARY.type
                        VisitType.DOWNLOAD -> VisitType.DOWNLOAD.type
                        VisitType.FRAMED_LINK -> VisitType.FRAMED_LINK.type
                        VisitType.RELOAD -> VisitType.RELOAD.type
                        else -> VisitType.NOT_A_VISIT.type
                    },
                    ts = history.c
                )
            }
            localHistoryDao.deleteVisits(mappedHistories)
        }
        // Returns true whenever deleteVisits finishes without throwing; an exception from the DAO
        // propagates instead of yielding false.
        return true
    }
}
