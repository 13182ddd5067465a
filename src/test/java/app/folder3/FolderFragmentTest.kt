package app.folder3

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.data.source.FolderDataSource
import com.google.firebase.provider.FirebaseInitProvider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.syneza.cam.scanner.free.MyApplication
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import com.syneza.cam.scanner.free.data.datasource.room.entities.Folder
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

// J33: Home's Folders page lists the stored folders.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class FolderFragmentTest {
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

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun theFoldersPageListsTheStoredFolder() {
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.syneza.cam.scanner.free.firebaseinitprovider")
        // The Folders page is behind the remote flag; its default is set as the console would.
        val defaults = FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("folder_management_enabled" to true))
        settle { defaults.isComplete }
        runBlocking(Dispatchers.IO) {
            FolderDataSource(GlobalContext.get().get<ScannerDatabase>().pageDao()).insertFolder(Folder("f", "Taxes", null, "1", "1", ""))
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.viewPager.currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        val page = home.supportFragmentManager.fragments.filterIsInstance<FolderFragment>().single()
        val list = page.binding.recyclerView
        settle { list.childCount == 1 }

        assertEquals(1, list.childCount)
        assertEquals(true, "Taxes" in texts(list.getChildAt(0)))
    }
}
