/*
 * Asks androidx FileProvider for a content URI under the package name plus ".provider". A file
 * inside filesDir gets a URI, and a file outside every configured path is refused with
 * IllegalArgumentException.
 */
package app.share

import android.app.Application
import androidx.core.content.FileProvider
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.File

/** The manifest's FileProvider under "<package>.provider" serves the app's files as content URIs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FileProviderTest {
    @Test
    fun appFileGetsContentUriOfTheAppsProvider() {
        val context = RuntimeEnvironment.getApplication()
        // The parent dirs are made and the file is written first so the path exists under
        // filesDir. Only the last segment is checked, because the middle of a FileProvider URI
        // comes from the configured path name.
        val pdf = File(context.filesDir, "PDF Scanner/doc.pdf").apply { parentFile!!.mkdirs(); writeBytes("%PDF-1.4 x".toByteArray()) }
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", pdf)
        assertEquals("content", uri.scheme)
        assertEquals("com.syneza.cam.scanner.free.provider", uri.authority)
        assertEquals("doc.pdf", uri.lastPathSegment)
        // The callers catch this for a file outside the provider's paths.
        assertThrows(IllegalArgumentException::class.java) {
            FileProvider.getUriForFile(context, "${context.packageName}.provider", File("/proc/version"))
        }
    }
}
