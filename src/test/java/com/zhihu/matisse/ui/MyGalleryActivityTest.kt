/*
 * Two Robolectric tests drive the gallery picker activity, and an in-memory content provider
 * serves as the media store it reads. The first test opens the picker the way the app does, from a
 * bare caller activity. It then adds an item straight to the selection manager, taps Import and
 * reads the result the gallery sets. The second test fills TestMediaStore with two images and
 * starts the picker from Home's Image to PDF tile. It taps two grid cells and passes the gallery's
 * result back to Home by hand, then checks which screen Home starts next and with which URIs.
 */
package com.zhihu.matisse.ui

import android.app.Activity
import android.Manifest
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.provider.MediaStore
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import adapter.SelectionAdapter
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.merge.activity.initFirebase
import com.syneza.cam.scanner.free.activity.merge.activity.waitFor
import grid.BackPressedCallback
import java.io.File
import android.net.Uri
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.pdf3.openGalleryPicker
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.syneza.cam.scanner.free.R
import entity.MediaItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// The gallery picker as the app opens it starts with Import disabled; a picked image is handed
// back to the caller by Import.
@RunWith(RobolectricTestRunner::class)
class MyGalleryActivityTest {

    /**
     * Stops the global Koin context after each test, so the next test's application starts without
     * one already running.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    /**
     * Import is disabled while nothing is picked, and labelled with the count once one item is
     * picked; a tap finishes the gallery with RESULT_OK and the picked URIs.
     */
    @Test
    fun importHandsThePickedImageBack() {
        // Android starts Firebase from the app's google-services resources before any screen.
        val app = RuntimeEnvironment.getApplication()
        // Initialising the default FirebaseApp a second time throws, so it is only set up when
        // none exists yet.
        if (FirebaseApp.getApps(app).isEmpty()) FirebaseApp.initializeApp(
            app,
            FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
                .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
        )
        val caller = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Robolectric records the picker start instead of showing it, so the intent the app builds
        // can be read back on the next line.
        openGalleryPicker(caller, 5, "home")
        val intent = shadowOf(caller).nextStartedActivity
        // Building the gallery from that recorded intent gives it the same extras the app would
        // pass.
        val gallery = Robolectric.buildActivity(MyGalleryActivity::class.java, intent).setup().get()
        assertFalse(gallery.importButton!!.isEnabled)

        val image = MediaItem(42L, "image/jpeg", 1024L, 0L)
        // The selection is changed directly here rather than through a cell, so the test calls
        // updateImportButton itself to refresh the button.
        gallery.selectionManager.add(image)
        gallery.updateImportButton()
        assertTrue(gallery.importButton!!.isEnabled)
        // The label is button_import formatted with the number of picked items, here 1.
        assertEquals(gallery.getString(R.string.button_import, 1), gallery.importButton!!.text.toString())

        gallery.importButton!!.performClick()
        val end = System.currentTimeMillis() + 30_000
        // Import may finish the gallery from background work, so the loop runs queued main-thread
        // tasks and sleeps 10 ms for other threads, giving up after 30 s.
        while (!gallery.isFinishing && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).resultCode)
        // The gallery returns its picks as a URI list under extra_result_selection; exactly the
        // one picked item's URI is expected.
        val uris = shadowOf(gallery).resultIntent.getParcelableArrayListExtra<Uri>("extra_result_selection")
        assertEquals(listOf(image.uri), uris)
    }

    // From Home: the Image to PDF tile opens the gallery on the images of the media store (newest first); the two
    // picked, the older first, go through Import back to Home, which hands them on in pick order to the image-to-PDF screen.
    @Test
    fun homesImageTileImportsThePickedImagesInPickOrder() {
        val app = RuntimeEnvironment.getApplication()
        initFirebase(app)
        // Both the newer and the older image-read permissions are granted, so whichever one the
        // code checks for the running SDK level is held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE)
        // Registering under MediaStore.AUTHORITY routes content resolver calls on MediaStore URIs
        // to TestMediaStore.
        Robolectric.setupContentProvider(TestMediaStore::class.java, MediaStore.AUTHORITY)
        // Index 0 writes a.jpg with date_modified 1000 and index 1 writes b.jpg with 1001, so the
        // first returned URI is the older image.
        val (older, newer) = listOf("a.jpg", "b.jpg").mapIndexed { i, name ->
            val file = File(app.cacheDir, name)
            // A real 40×60 JPEG is written so the file exists and its _size is not zero.
            file.outputStream().use { Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put("_data", file.path); put("mime_type", "image/jpeg"); put("_size", file.length())
                // Both rows share bucket_id 7, so they fall in the same album.
                put("date_modified", 1000L + i); put("bucket_id", "7"); put("bucket_display_name", "Scans")
            })!!
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java, Intent(app, HomeActivity::class.java).putExtra("from", "splash screen")).setup().get()
        home.findViewById<View>(R.id.tvImageToPdf).performClick()
        // The recorded request keeps the picker intent, which receiveResult needs later to route
        // the result back to Home's launcher.
        val picker = shadowOf(home).nextStartedActivityForResult

        // visible() attaches the window so the grid lays out and binds its cells.
        val gallery = Robolectric.buildActivity(MyGalleryActivity::class.java, picker.intent).setup().visible().get()
        var grid: RecyclerView? = null
        // The grid fragment is found as the one implementing BackPressedCallback; the check passes
        // once its RecyclerView shows two cells, one per image.
        waitFor { grid = gallery.supportFragmentManager.fragments.filterIsInstance<BackPressedCallback>().firstOrNull()?.view as RecyclerView?; grid?.childCount == 2 }
        assertEquals("All media", gallery.albumTitle!!.text.toString()) // the album shown is the whole media store
        // With the newest first, position 0 holds b.jpg and position 1 holds a.jpg.
        val cells = (0..1).map { grid!!.findViewHolderForAdapterPosition(it) as SelectionAdapter.Cell }
        cells[1].check.performClick() // the older image
        // The newer image is picked second, so the pick order is older then newer, the reverse of
        // the grid order.
        cells[0].check.performClick()
        gallery.importButton!!.performClick()
        waitFor { gallery.isFinishing }
        // Robolectric does not pass results between activities, so the gallery's code and data are
        // given to Home under the original request intent.
        shadowOf(home).receiveResult(picker.intent, shadowOf(gallery).resultCode, shadowOf(gallery).resultIntent)

        val next = shadowOf(home).nextStartedActivity
        assertEquals(SelectedImagesActivity::class.java.name, next.component?.className)
        // Home must keep the pick order, not the store's newest-first order, in the "captured
        // images uri list" extra.
        assertEquals(listOf(older, newer), next.getParcelableArrayListExtra<Uri>("captured images uri list"))
    }
}

/** The device's media store as the gallery reads it: one table of the images that a test puts there. */
class TestMediaStore : ContentProvider() {
    /**
     * SQLiteDatabase.create(null) opens an in-memory database, built on first use; its columns are
     * the ones the test inserts.
     */
    private val db by lazy {
        SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, _size INTEGER, date_modified INTEGER, bucket_id TEXT, bucket_display_name TEXT)")
        }
    }

    override fun onCreate() = true

    /**
     * A URI whose last segment is a number, such as .../42, returns only row 42 and ignores the
     * caller's selection and sort. Any other URI passes them through, and a URI with no path
     * segment throws at the !! check.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
        uri.lastPathSegment!!.toLongOrNull()?.let { db.query("images", projection, "_id = ?", arrayOf("$it"), null, null, null) }
            ?: db.query("images", projection, selection, args, null, null, sort)

    /**
     * The new row id is appended to the collection URI; the first insert into the empty table
     * yields id 1, and a failed insert yields -1.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri = ContentUris.withAppendedId(uri, db.insert("images", null, values))

    /**
     * The shown tests only query and insert, so type, update and delete give empty answers (null,
     * 0 rows).
     */
    override fun getType(uri: Uri): String? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
}
