package com.syneza.cam.scanner.free.activity.folder.activity

import android.os.Looper
import android.widget.TextView
import app.data.source.DocumentDataSource
import app.data.source.FolderDataSource
import app.folder3.FolderFragment
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import timber.log.Timber

// J33: a folder tapped on Home's Folders page opens its screen, which lists the folder's documents only.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class FolderActivityTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    private fun settle(until: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun anOpenedFolderListsItsDocuments() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        settle { defaults.isComplete }
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            FolderDataSource(db.pageDao()).insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
            DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d1", "Tax return", "10", "10", "doc", "1", "/a.jpg", folderId = "f"))
            DocumentDataSource(db.folderDao()).updateDocument(MyDocument("d2", "Receipt", "10", "10", "doc", "1", "/b.jpg"))
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val folders = home.supportFragmentManager.fragments.filterIsInstance<FolderFragment>().single().binding.recyclerView
        settle { folders.childCount == 1 }
        folders.getChildAt(0).performClick()
        val opened = shadowOf(home).nextStartedActivity

        val screen = Robolectric.buildActivity(FolderActivity::class.java, opened).setup().get()
        val list = screen.binding.rvDocuments
        settle { list.childCount == 1 && screen.binding.tvTitle.text.isNotEmpty() }
        assertEquals("Taxes", screen.binding.tvTitle.text.toString())
        assertEquals(1, list.childCount)
        assertEquals("Tax return", list.getChildAt(0).findViewById<TextView>(R.id.tvDocTitle).text.toString())
    }
}
