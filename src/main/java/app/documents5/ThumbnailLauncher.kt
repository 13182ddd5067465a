package app.documents5

import android.content.Context
import app.docs.util.PdfThumbnailer
import app.model.ImageItem
import app.pdf3.ViewerAction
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
                // The thumbnailer names the JPEG after the PDF in the "all_pdf_thumbnail" folder
                // (a name already taken gets a random suffix). Set only when a thumbnail was
                // written; otherwise the previous thumbPath is kept.
                PdfThumbnailer(this, pdfModel.dataPath.toString(), context, null) { }
                    .generate()?.let { pdfModel.thumbPath = it.path }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // Runs on every path, including after a caught thumbnail failure, so flag changes are
        // persisted too.
        viewModel.useCases.updatePdfInDb.updatePdfModel(pdfModel)
    }
}
