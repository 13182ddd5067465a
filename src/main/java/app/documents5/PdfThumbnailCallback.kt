package app.documents5

import android.content.Context
import app.model.ImageItem
import app.pdf3.ViewerAction
import kotlin.coroutines.Continuation

/**
 * The callback that GenerateThumbnailsTask hands to AppUtils.loadFileAsync for one PDF: once the
 * file check reports, ThumbnailLauncher makes the thumbnail or marks the PDF as protected.
 */
class PdfThumbnailCallback(
    private val context: Context,
    private val pdfModel: ImageItem,
    private val viewModel: DocumentViewModel,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?
) : suspend (ViewerAction) -> Unit {

    override suspend fun invoke(action: ViewerAction) {
        ThumbnailLauncher(context, pdfModel, viewModel, action)
    }
}
