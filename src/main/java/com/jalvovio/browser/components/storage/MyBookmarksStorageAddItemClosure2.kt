/*
 * Suspend function object that inserts a type-0 bookmark entity through the storage DAO's
 * insertAtLastPosition, under the parent GUID and with the GUID held in the shared atomic
 * reference, then returns that GUID.
 */
package com.jalvovio.browser.components.storage

import com.oblevel.browser.data.bean.BookmarksEntity
import kotlinx.coroutines.CoroutineScope
import java.util.concurrent.atomic.AtomicReference

class MyBookmarksStorageAddItemClosure2(
    val storage: MyBookmarksStorage,
    val uuid: AtomicReference<String?>,
    val url: String,
    val title: String,
    val parentGuid: String
) : suspend (CoroutineScope) -> String {
    override suspend fun invoke(coroutineScope: CoroutineScope): String {
        // The cast needs the reference to hold a non-null GUID when invoked.
        storage.bookmarksDao.insertAtLastPosition(BookmarksEntity(
            guid = uuid.get() as String,
            type = 0,
            url = url,
            title = title,
            parentGuid = parentGuid
        ))
        return uuid.get() as String
    }
}
