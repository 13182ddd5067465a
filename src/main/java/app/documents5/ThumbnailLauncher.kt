package app.documents5

import android.content.Context
import app.docs.util.generatePdfThumbnail
import app.docs.util.getOrCreateInternalDir
import app.model.ImageItem
import app.pdf3.ViewerAction
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ThumbnailLauncher(
    context: Context,
    pdfModel: ImageItem,
    viewModel: DocumentViewModel,
    scope: ViewerAction
) {
    withContext(Dispatchers.IO) {
        // Only NORMAL generates a thumbnail. PASSWORD flags an unprotected model (0 becomes 1),
        // and other actions leave the model unchanged.
        if (scope != ViewerAction.NORMAL) {
            if (pdfModel.passwordProtected == 0 && scope == ViewerAction.PASSWORD) {
                pdfModel.passwordProtected = 1
            }
        } else {
            try {
                val thumbDir = getOrCreateInternalDir(context, "all_pdf_thumbnail")
                val fileName = (File(pdfModel.dataPath.toString())).nameWithoutExtension
                val file = File(thumbDir, fileName)
                // A thumbnail with this name already exists: make the name unique
                val file2 = if (!file.exists()) {
                    file
                } else {
                    File(thumbDir, fileName + UUID.randomUUID())
                }
                generatePdfThumbnail(
                    context,
                    pdfModel.dataPath.toString(),
                    file2.path,
                    null
                )
                // Set only when generation did not throw. On failure the previous thumbPath is
                // kept.
                pdfModel.thumbPath = file2.path
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs on every path, including after a caught thumbnail failure, so flag changes are
        // persisted too.
        viewModel.useCases.savePdfModel.invoke(pdfModel)
    }
}
