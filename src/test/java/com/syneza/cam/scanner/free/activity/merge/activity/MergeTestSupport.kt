/*
 * Shared helpers for the merge screen tests: a bounded poll that drives the Robolectric main
 * looper until a condition holds, a helper that writes a small multi-page PDF into app storage and
 * registers it through the Room folder callback, and a guarded Firebase start. The PDF helper
 * needs Koin already running, since it fetches ScannerDatabase from the global context.
 */
package com.syneza.cam.scanner.free.activity.merge.activity

import android.content.Context
import android.os.Looper
import androidx.room.util.performBlocking
import app.data.db.FolderActionCallback
import app.model.ImageItem
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions
import com.lowagie.text.Document
import com.lowagie.text.Paragraph
import com.lowagie.text.pdf.PdfWriter
import com.syneza.cam.scanner.free.data.datasource.room.database.ScannerDatabase
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf

// The merge tests' shared steps: wait on the main looper, store a picked PDF, start Firebase.

internal fun waitFor(done: () -> Boolean) {
    // Polls for at most 30 seconds; on timeout it returns quietly, so the caller's next assertion
    // is what fails.
    val end = System.currentTimeMillis() + 30_000
    while (!done() && System.currentTimeMillis() < end) {
        // Each turn runs every task due on the main looper, then sleeps 20 ms so background work
        // can progress.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(20)
    }
}

/**
 * Blocks the caller until the PDF is written and its row is stored; the file takes the given name
 * in filesDir, with one text paragraph per page.
 */
internal fun storePicked(context: Context, id: Int, name: String, pages: Int) = runBlocking(Dispatchers.IO) {
    val file = File(context.filesDir, name)
    Document().apply {
        PdfWriter.getInstance(this, FileOutputStream(file)); open()
        repeat(pages) { add(Paragraph("$name page ${it + 1}")); newPage() }
        close()
    }
    val db = GlobalContext.get().get<ScannerDatabase>()
    val item = ImageItem(id, "u$id", file.path, name, "1 KB", null, "Docs", "$id", "b", 1, 0)
    // Runs the folder callback for this item against the database and waits for it to finish.
    performBlocking(db, false, true, FolderActionCallback(db.folderDao(), item, 0))
}

internal fun initFirebase(context: Context) {
    // Skips when an app already exists, since a second default initializeApp in one process
    // throws.
    if (FirebaseApp.getApps(context).isEmpty()) FirebaseApp.initializeApp(
        context, FirebaseOptions.Builder().setApplicationId("1:123456789:android:0123456789abcdef")
            .setApiKey("AIza" + "0".repeat(35)).setProjectId("test-project").build()
    )
}
