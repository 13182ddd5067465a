/*
 * Keeps an editor session as a JSON file in a directory under the app's internal files. It uses a
 * Gson that skips Bitmap fields and writes Uri values through UriTypeAdapter. A model counts as
 * having local files only if one of its URIs points to an existing file, and clear removes the
 * whole session directory.
 */
package app.filter

import android.content.Context
import android.net.Uri
import app.logging.Logger3 as AppLogger
import android.graphics.Bitmap
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.syneza.cam.scanner.free.model.CroppingModel
import java.io.File

class EditorSessionStore(context: Context) {

    val sessionDir = File(context.filesDir, "editor_session")
    val sessionFile = File(sessionDir, "session.json")

    val gson: Gson = GsonBuilder()
        .setExclusionStrategies(BitmapExclusion)
        .registerTypeAdapter(Uri::class.java, UriTypeAdapter())
        .create()

    // Bitmaps (signature overlays) are stored as PNG files beside the session file, not in the JSON.
    private object BitmapExclusion : ExclusionStrategy {
        // Skips every field whose declared type is Bitmap or a subclass of it.
        override fun shouldSkipField(f: FieldAttributes) = Bitmap::class.java.isAssignableFrom(f.declaredClass)
        override fun shouldSkipClass(clazz: Class<*>) = false
    }

    companion object {
        /**
         * Returns true when at least one of the five URIs has the file scheme and an existing
         * path. Content URIs never count, and all-null URIs give false.
         */
        fun hasLocalFiles(model: CroppingModel): Boolean {
            val uris = listOfNotNull(
                model.tempUri,
                model.scaledCroppedFileUri,
                model.scaledFilteredFileUri,
                model.scaledCroppedFilteredRotatedFileUri,
                model.originalUri
            )
            return uris.any {
                it.scheme == "file" && it.path?.let { path -> File(path).exists() } == true
            }
        }
    }

    /**
     * Errors while deleting are logged and not rethrown.
     */
    fun clear() {
        try {
            if (sessionDir.exists()) {
                sessionDir.deleteRecursively()
            }
        } catch (e: Exception) {
            AppLogger.logger.logException(e)
        }
    }
}
