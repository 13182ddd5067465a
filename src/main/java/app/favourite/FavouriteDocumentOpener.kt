/*
 * Opens a favourite document, or removes the entry for it when its file is gone. When the file at
 * dataPath exists, it is loaded asynchronously, and the ViewerAction delivered to onLoaded picks
 * the next step: open the document, ask for a password, or show an error toast. When the file is
 * missing, a message is shown and the view model receives DeletePdf for the document.
 */
package app.favourite

import app.docs.util.showMessageOnMainThread
import app.documents2.DeletePdf
import app.model.ImageItem
import app.pdf3.ViewerAction
import kotlinx.coroutines.CoroutineScope
import utils.AppUtils as PdfLoader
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
        if (File(document.dataPath.toString()).exists()) {
            val onLoaded: suspend (ViewerAction) -> Unit = { isProtected ->
                when (isProtected) {
                    // Each outcome does its UI work on Dispatchers.Main. Files without a password open
                    // through FavouriteOpenPdfCoroutine, protected ones ask for it through
                    // FavouriteSyncCoroutine.
                    ViewerAction.NORMAL -> {
                        withContext(Dispatchers.Main) {
                            FavouriteOpenPdfCoroutine(document, null, activity).asBlock()(this)
                        }
                    }

                    ViewerAction.PASSWORD -> {
                        withContext(Dispatchers.Main) {
                            FavouriteSyncCoroutine(document, null, activity).asBlock()(this)
                        }
                    }

                    ViewerAction.OTHER -> {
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
            // The suspend lambda is passed as a two-argument function (the action and a
            // continuation), which is the form loadFileAsync accepts here.
            PdfLoader.loadFileAsync(activity, document.dataPath.toString(), onLoaded as Function2<Any?, Any?, Any?>)
        } else {
            val message = activity.getString(2131952159)
            activity.showMessageOnMainThread(
                message
            )
            // Runs after the message is shown, so the list drops an entry whose file no longer
            // exists.
            activity.viewModel.onAction(DeletePdf(document))
        }
    }
}

// The coroutine bodies are the compiler's suspend lambdas (scope, continuation) -> result.
@Suppress("UNCHECKED_CAST")
private fun Any.asBlock(): suspend (CoroutineScope) -> Any? = this as suspend (CoroutineScope) -> Any?
