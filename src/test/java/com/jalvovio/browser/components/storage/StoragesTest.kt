package com.jalvovio.browser.components.storage

import com.oblevel.browser.MyBrowserApplication
import kotlinx.coroutines.runBlocking
import mozilla.components.concept.storage.BookmarkNodeType
import mozilla.components.concept.storage.PageObservation
import mozilla.components.concept.storage.PageVisit
import mozilla.components.concept.storage.VisitInfo
import mozilla.components.concept.storage.VisitType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StoragesTest {
    private val components get() = (RuntimeEnvironment.getApplication() as MyBrowserApplication).getAppComponent()

    @Test
    fun bookmarksAreAppendedFoundByUrlAndDeleted() = runBlocking {
        val storage = components.bookmarksStorage
        val url = "https://bookmark.example/"
        assertEquals("g1", storage.addItem("g1", url, "First", "folder"))
        storage.addItem("g2", url, "Second", "folder")

        val found = storage.getBookmarksWithUrl(url).sortedBy { it.position }
        assertEquals(listOf("g1" to 0, "g2" to 1), found.map { it.guid to it.position })
        assertEquals(listOf(BookmarkNodeType.ITEM, BookmarkNodeType.ITEM), found.map { it.type })
        assertEquals("First", found[0].title)
        assertNull(storage.getTree("missing"))

        assertTrue(storage.deleteBookmarkByUrl(url))
        assertTrue(storage.getBookmarksWithUrl(url).isEmpty())
    }

    @Test
    fun visitsComeBackInOrderWithTitleAndTypeAndAreDeleted() = runBlocking {
        val storage = components.historyStorage
        storage.d("https://one.example/", PageVisit(VisitType.LINK))
        storage.d("https://two.example/", PageVisit(VisitType.TYPED))
        storage.c("https://one.example/", PageObservation("One"))

        val page = storage.getVisitsPaginated(0, 10)
        assertEquals(
            listOf(
                VisitInfo("https://two.example/", null, page[0].c, VisitType.TYPED),
                VisitInfo("https://one.example/", "One", page[1].c, VisitType.LINK)
            ),
            page
        )
        assertEquals(page.reversed(), storage.getDetailedVisits(0, Long.MAX_VALUE))
        assertEquals(page.take(1), storage.queryHistory(1, 0))

        assertTrue(storage.deleteHistoryList(page))
        assertTrue(storage.queryHistory(10, 0).isEmpty())
    }
}
