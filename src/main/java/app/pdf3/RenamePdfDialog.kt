package app.pdf3

import android.app.Activity
import app.documents5.DocumentViewModel
import app.model.ImageItem
import java.io.File

/**
 * The rename popup of a result screen's PDF: the entered name renames the file (a free name, see
 * renameFile) and its record, then [onRenamed] runs.
 */
fun renameFile(activity: Activity, pdfModel: ImageItem, viewModel: DocumentViewModel, screenName: String, onRenamed: () -> Unit) {
    activity.showRenameDialog(File(pdfModel.dataPath.toString()).nameWithoutExtension, screenName) { name ->
        val renamed = renameFile(File(pdfModel.dataPath.toString()), name) ?: return@showRenameDialog
        activity.scanMediaFile(renamed.path)
        pdfModel.dataPath = renamed.path
        pdfModel.fileName = renamed.name
        viewModel.updatePdfModel(pdfModel)
        onRenamed()
    }
}
