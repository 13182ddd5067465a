/*
 * Handles a callback that carries a message and an optional file, with kind choosing the reaction.
 * With kind 0 it calls ensureStorageThen only when a file is present; with any other kind it
 * launches openPdfTask on the IO dispatcher in the activity's lifecycle scope.
 */
package app.favorites

import androidx.lifecycle.lifecycleScope
import app.home.openPdfTask
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.File

class FileResultHandler(
    private val activity: HomeActivity,
    private val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(value: Any?, value2: Any?): Any? {
        val message = value as String
        val downloadedFile = value2 as File?
        when (kind) {
            0 -> {
                if (downloadedFile != null) {
                    activity.ensureStorageThen { null }
                }
                return Unit
            }

            else -> {
                val file = downloadedFile
                // launch returns at once, so invoke returns before openPdfTask runs, and the job
                // is cancelled if the activity's lifecycle is destroyed.
                activity.lifecycleScope.launch(Dispatchers.IO) {
                    activity.openPdfTask(file)
                }
                return Unit
            }
        }
    }
}
