/*
 * Prepares the viewer activity for a known PDF item: makes it the current pdfOptions, saves its id
 * under the pdf_file_id preference, fills in a missing file path, then loads the Uri.
 */
package app.di

import android.net.Uri
import androidx.preference.PreferenceManager
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

internal suspend fun outPdfOpenCoroutine(activity: OutPdfViewerActivity, pdfModel: ImageItem, uri: Uri) {
    activity.pdfOptions = pdfModel
    val context = activity.binding.root.context
    // apply() queues the preference write asynchronously, so loading is not held up by disk I/O.
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pdf_file_id", pdfModel.itemId).apply()
    // An existing non-empty filePath is kept; only a null or empty one falls back to the item's
    // dataPath.
    if (activity.filePath.isNullOrEmpty()) {
        activity.filePath = pdfModel.dataPath.toString()
    }
    activity.loadFromUri(uri) { }
}
