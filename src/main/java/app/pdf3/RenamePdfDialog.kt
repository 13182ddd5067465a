package app.pdf3

import android.app.Activity
import app.documents5.DocumentViewModel
import app.model.ImageItem

/**
 * The rename popup of a result screen's PDF: the result screens' name for [showRenameDialog], the
 * rename sheet, which renames the file and its record; then [onRenamed] runs.
 */
fun renameFile(activity: Activity, pdfModel: ImageItem, viewModel: DocumentViewModel, screenName: String, onRenamed: () -> Unit) {
    activity.showRenameDialog(pdfModel, viewModel, screenName) { onRenamed() }
}
