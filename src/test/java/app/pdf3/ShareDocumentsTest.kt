/*
 * Calls collectFilesForDocuments on a plain activity with a lambda that maps each document id to
 * file paths. It then reads the chooser that the call starts to see how the files are shared. A
 * second call with a file outside the app's folders checks that a toast appears and that no
 * activity starts.
 */
package app.pdf3

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.lifecycle.lifecycleScope
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Sharing selected documents (Home, folders): their files go out as the app's FileProvider URIs in one chooser; a file it does not serve fails. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ShareDocumentsTest {
    @Test
    fun aPdfAndAnImageDocumentAreSharedAsContentUrisOfAnyType() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Both files live under filesDir, where the first case expects the app's FileProvider to
        // serve them.
        val dir = File(activity.filesDir, "PDF Scanner").apply { mkdirs() }
        val pdf = File(dir, "a.pdf").apply { writeText("%PDF-1.4") }
        val page = File(dir, "b.jpg").apply { writeText("jpeg") }
        // gone.jpg is never created, so document 2 lists one file that does not exist.
        val files = mapOf("1" to listOf(pdf.path), "2" to listOf(page.path, File(dir, "gone.jpg").path))
        val docs = listOf(
            MyDocument("1", "A", "", "", "doc type pdf", "1", ""),
            MyDocument("2", "B", "", "", "doc type jpeg", "2", "")
        )

        activity.collectFilesForDocuments(docs, activity.lifecycleScope) { _, doc -> files.getValue(doc.doc_id) }

        var chooser: Intent? = null
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            chooser = shadowOf(activity).nextStartedActivity
            if (chooser != null) break
            Thread.sleep(10)
        }
        // The chooser wraps the actual send intent in its EXTRA_INTENT extra.
        val send = chooser!!.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.action)
        // A PDF and a page image together go out as any type; the missing page is left out.
        assertEquals("*/*", send.type)
        val uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals(listOf("a.pdf", "b.jpg"), uris.map { it.lastPathSegment })
        assertEquals(setOf("com.syneza.cam.scanner.free.provider"), uris.map { it.authority }.toSet())
        // Masks out the read-grant bit, which the send intent must carry for receivers to open the
        // URIs.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION)

        // A file outside the provider's folders shares nothing; the user is told.
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat)
        // A temp file in the JVM's temp folder, outside filesDir.
        val outside = File.createTempFile("out", ".pdf").apply { deleteOnExit() }
        activity.collectFilesForDocuments(docs.take(1), activity.lifecycleScope) { _, _ -> listOf(outside.path) }
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (ShadowToast.getLatestToast() != null) break
            Thread.sleep(10)
        }
        val text = ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.toast_text).text
        assertEquals(activity.getString(R.string.err_overwrite_raw_resource), text.toString())
        // No chooser was started for the rejected file.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }
}
