package app.merge.callbacks

import com.syneza.cam.scanner.free.activity.merge.activity.creadted_docs.CreatedPdfsActivity
import android.widget.Toast
import com.syneza.cam.scanner.free.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

suspend fun mergeSelected(activity: CreatedPdfsActivity) {
    try {
        // An Exception from processing is printed and reported, and the prompt is skipped. Any other
        // Throwable returns without the prompt.
        try {
            // Get the selected documents
            val selectedDocuments = activity.documents?.filter { it.selected == 1 }?.let {
                ArrayList(it)
            } ?: ArrayList()

            // Start processing the selected documents from the first one
            activity.processDocuments(0, selectedDocuments)

        } catch (e: Exception) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                activity.progressDialog?.dismiss()
                Toast.makeText(activity, activity.getString(R.string.something_went_wrong), Toast.LENGTH_SHORT).show()
            }
            return
        }
    } catch (e: Throwable) {
        return
    }

    delay(500)
    // Dialogs must be shown on the main thread.
    withContext(Dispatchers.Main) {
        runPasswordPrompt(activity)

    }
}
