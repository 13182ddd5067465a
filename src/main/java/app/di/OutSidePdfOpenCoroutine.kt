/*
 * Sets up OutSidePdfViewerActivity for an existing item: makes it the current pdfDocument, saves
 * its id as pdf_file_id, fills in filePath if missing, and opens the Uri with a callback that does
 * nothing.
 */
package app.di

import android.net.Uri
import androidx.preference.PreferenceManager
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity

internal suspend fun outSidePdfOpenCoroutine(activity: OutSidePdfViewerActivity, pdfModel: ImageItem, uri: Uri) {
    activity.pdfDocument = pdfModel
    val context = activity.binding.root.context
    PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("pdf_file_id", pdfModel.itemId).apply()
    // A non-empty filePath already set on the activity takes precedence over the item's dataPath.
    if (activity.filePath.isNullOrEmpty()) {
        activity.filePath = pdfModel.dataPath.toString()
    }
    activity.openPdf(uri) { _, _ -> }
}
