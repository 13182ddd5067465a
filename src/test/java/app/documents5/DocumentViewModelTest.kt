/*
 * Tests the document view model base through an empty anonymous subclass. It runs over
 * TestUseCases' in-memory database and a ScannerUseCases built by reflection. Rename results come
 * back through a callback and are handed over in a blocking queue polled with a five-second limit.
 * The delete is checked by polling the title lookup.
 */
package app.documents5

import android.app.Application
import app.coroutine.util.DocumentPageRepository
import app.document.usecase.ScannerUseCases
import app.documents3.TestUseCases
import app.model.ImageItem
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The base of the document screens' view models over the real database, through the ScannerUseCases it reads. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DocumentViewModelTest {
    private val u = TestUseCases()
    /**
     * Every parameter type of ScannerUseCases must have one constructor taking nothing or the
     * DocumentPageRepository. Each use case gets that same repository.
     */
    private val useCases = ScannerUseCases::class.java.constructors.single().let { c ->
        val repository = DocumentPageRepository(u.documents)
        c.newInstance(*c.parameterTypes.map { t ->
            t.constructors.single().let { if (it.parameterCount == 0) it.newInstance() else it.newInstance(repository) }
        }.toTypedArray()) as ScannerUseCases
    }
    /**
     * An empty subclass is enough to get an instance to call.
     */
    private val vm = object : DocumentViewModel(useCases, u.prefsUseCases) {}

    @After
    fun close() = u.db.close()

    @Test
    fun renameKeepsTitlesUniqueAndNamesAreCounted() {
        val invoice = MyDocument("d1", "Invoice", "1", "1", "doc type pdf", "0", "")
        val receipt = MyDocument("d2", "Receipt", "2", "2", "doc type pdf", "0", "")
        runBlocking(Dispatchers.IO) { u.documents.updateDocument(invoice); u.documents.updateDocument(receipt) }
        // A thread-safe queue, since the callback may run off the test thread.
        val results = LinkedBlockingQueue<Pair<Any?, Any?>>()

        vm.renameDocument(receipt, "Invoice") { taken, doc -> results.add(taken to doc) }
        // Receipt cannot take the title Invoice: the callback says taken and passes no document.
        assertEquals(true to null, results.poll(5, TimeUnit.SECONDS))

        vm.renameDocument(receipt, "Bills") { taken, doc -> results.add(taken to doc) }
        val renamed = results.poll(5, TimeUnit.SECONDS)!!
        // Bills is free, so the rename is applied and reported as not taken.
        assertEquals(false, renamed.first)
        assertEquals("Bills", runBlocking(Dispatchers.IO) { u.documents.getDocumentById("d2") }.doc_title)
        assertEquals(true, runBlocking(Dispatchers.IO) { vm.isTitleTaken("Bills") })

        runBlocking(Dispatchers.IO) {
            useCases.insertPdfListInDb(listOf(ImageItem(0, "7", "/x/a.pdf", "a.pdf", "1 KB", null, "x", "1", "b", null, 0, 0, 0)))
        }
        // Pages are counted by file name: one stored item named a.pdf, none named b.pdf.
        assertEquals(1, runBlocking { vm.countPages("a.pdf") })
        assertEquals(0, runBlocking { vm.countPages("b.pdf") })

        // The delete runs as the view model's task on its scope.
        vm.deleteDocument(invoice)
        // Polls up to 200 times, 10 ms apart, returning as soon as the title Invoice is free.
        repeat(200) { if (!runBlocking(Dispatchers.IO) { vm.isTitleTaken("Invoice") }) return; Thread.sleep(10) }
        fail("the document is still stored")
    }
}
