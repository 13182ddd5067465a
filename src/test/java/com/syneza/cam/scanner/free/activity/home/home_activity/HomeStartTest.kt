package com.syneza.cam.scanner.free.activity.home.home_activity

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.room.util.performBlocking
import app.data.db.DocumentActionCallback
import app.home2.HomeFragment
import com.syneza.cam.scanner.free.R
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
import timber.log.Timber

// J08: Home from the app start lists the documents stored in the app's database on its first tab, and its
// tool grid starts the scan.
@RunWith(RobolectricTestRunner::class)
@Config(application = MyApplication::class)
class HomeStartTest {
    @After
    fun tearDown() {
        stopKoin()
        Timber.uprootAll()
    }

    @Test
    fun homeListsTheStoredDocuments() {
        val db = GlobalContext.get().get<ScannerDatabase>()
        runBlocking(Dispatchers.IO) {
            val document = MyDocument("d1", "Receipt", "1700000000000", "1700000000000", "doc type pdf", "1", "")
            performBlocking(db, false, true, DocumentActionCallback(db.folderDao(), document, 1))
        }
        val intent = Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)
            .putExtra(HomeActivity.EXTRA_SOURCE, "splash screen")
        val home = Robolectric.buildActivity(HomeActivity::class.java, intent).setup().get()

        val list = home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single().itemList
        val end = System.currentTimeMillis() + 5000
        while (list.childCount == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("Receipt", list.getChildAt(0).findViewById<TextView>(R.id.tvDocTitle).text.toString())

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        home.findViewById<TextView>(R.id.tvScanDoc).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val camera = shadowOf(home).nextStartedActivity
        assertEquals("com.syneza.cam.scanner.free.activity.camera.CameraActivity", camera.component?.className)
        assertEquals("Document", camera.getStringExtra("user_selected_doc_type"))
    }
}
