package app.favourite

import app.docs.util.showMessageOnMainThread
import app.documents2.DeletePdf
import app.model.ImageItem
import app.pdf3.PDFLoadingStatus
import app.pdfloading.PdfLoader
import app.ui.AppUtils
import com.syneza.cam.scanner.free.activity.favourite.FavouriteActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class FavouriteDocumentOpener(
    private val document: ImageItem,
    private val activity: FavouriteActivity,
) {
    suspend operator fun invoke() {
        // A missing file is treated as a stale entry: the user is told, then the entry is removed
        // through DeletePdf.
        if (File(document.dataPath.toString()).exists()) {
            PdfLoader.loadFileAsync(
                activity,
                document.dataPath.toString()
            ) { isProtected ->
                when (isProtected) {
                    // Each outcome does its UI work on Dispatchers.Main. Protected files open
                    // through FavouriteOpenPdfCoroutine, and unprotected ones through
                    // FavouriteSyncCoroutine.
                    PDFLoadingStatus.PROTECTED -> {
                        withContext(Dispatchers.Main) {
                            FavouriteOpenPdfCoroutine(document, activity)()
                        }
                    }

                    PDFLoadingStatus.UNPROTECTED -> {
                        withContext(Dispatchers.Main) {
                            FavouriteSyncCoroutine(document, activity)()
                        }
                    }

                    // A failed load only shows a toast. The entry is kept, unlike the missing-file
                    // case.
                    PDFLoadingStatus.FAIL -> {
                        withContext(Dispatchers.Main) {
                            val message = activity.getString(2131952074)
                            AppUtils.showCustomToast(
                                activity,
                                message,
                                true
                            )
                        }
                    }
                }
            }
        } else {
            val message = activity.getString(2131952159)
            showMessageOnMainThread(
                activity,
                message
            )
            // Deletion is requested after the message is shown and does not wait for the user.
            activity.viewModel.onAction(DeletePdf(document))
        }
    }
}
