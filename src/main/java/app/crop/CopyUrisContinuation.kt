/*
 * Gives each model that has no temp copy yet a private file copy of its original content, records
 * the new file's uri on the model object and in the manager's model list, and logs any failure per
 * index so that one bad uri does not stop the rest.
 */
package app.crop

import android.net.Uri
import app.logging.Logger3
import com.syneza.cam.scanner.free.model.CroppingModel
import kotlinx.coroutines.CancellationException

internal suspend fun CroppingManager.copyUris(models: List<CroppingModel>) {
    models.forEachIndexed { index, cm ->
        try {
            if (cm.tempUri == null) {
                // If nothing could be copied, only this model is skipped and the loop goes on with
                // the next index.
                val tempFile = copyUriToTemp(cm.originalUri, index) ?: return@forEachIndexed
                val tempUri = Uri.fromFile(tempFile)
                cm.tempUri = tempUri
                // Passing a null model means the list is only changed when it already holds this
                // id; an unknown id adds nothing.
                updateModel(cm.uniqueId, null) {
                    it.copy(tempUri = tempUri)
                }
            }
        } catch (e: CancellationException) { throw e } catch (e: Throwable) {
            Logger3.e(e, "Error copying URI at index $index")
        }
    }
}
