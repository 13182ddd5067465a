package com.syneza.cam.scanner.free.activity.search

import android.content.Intent
import android.os.Looper
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.data.source.DocumentDataSource
import app.ui.sections.SectionBinding
import com.google.firebase.provider.FirebaseInitProvider
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import timber.log.Timber
import watermark.ui.AppBindings

// J36: the search screen, opened as the favourites screen opens it, finds a stored document by its name.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class SearchActivityTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun findsTheDocumentByName() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        // The shared storage volume that a phone has (the screen asks whether it may manage it).
        ShadowEnvironment.addExternalDir("storage")
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            val documents = DocumentDataSource(db.folderDao())
            documents.updateDocument(MyDocument("d1", "Invoice March", "10", "10", "doc", "1", "/a.jpg"))
            documents.updateDocument(MyDocument("d2", "Receipt", "11", "11", "doc", "1", "/b.jpg"))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra("extra_home_search_scope", "FAVORITES")
        val activity = Robolectric.buildActivity(SearchActivity::class.java, intent).setup().get()
        settle { activity.getViewModel().state.value.allItems.size == 2 }
        ((activity.binding.searchBar as AppBindings).quaternary as EditText).setText("invoice")
        val list = (activity.binding.resultsSection as SectionBinding).tertiary as RecyclerView
        settle { list.childCount == 1 }

        assertEquals(1, list.childCount)
        assertEquals("Invoice March", list.getChildAt(0).findViewById<TextView>(com.syneza.cam.scanner.free.R.id.titleText).text.toString())
    }

    // A scope that loads its items once loads them again when a screen it opened marked them stale (a rename on the pages screen).
    @Test
    fun staleResultsLoadAgainOnReturn() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        ShadowEnvironment.addExternalDir("storage")
        val documents = DocumentDataSource(GlobalContext.get().get<ScannerDatabase>().folderDao())
        runBlocking(Dispatchers.IO) { documents.updateDocument(MyDocument("d1", "Invoice March", "10", "10", "doc", "1", "/a.jpg")) }
        val intent = Intent(RuntimeEnvironment.getApplication(), SearchActivity::class.java)
            .putExtra("extra_home_search_scope", "IMAGES")
        val controller = Robolectric.buildActivity(SearchActivity::class.java, intent).setup()
        val activity = controller.get()
        settle { activity.getViewModel().state.value.allItems.size == 1 }
        runBlocking(Dispatchers.IO) { documents.updateDocument(MyDocument("d1", "Invoice April", "10", "10", "doc", "1", "/a.jpg")) }
        fun title() = (activity.getViewModel().state.value.allItems.single() as MyDocument).doc_title

        controller.pause().resume()
        settle { false }
        assertEquals("Invoice March", title())

        app.cachedref.CachedReferenceHolder.invalidate()
        controller.pause().resume()
        settle { title() == "Invoice April" }
        assertEquals("Invoice April", title())
    }
}
