package app.merge.callbacks2

import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PdfLoadCoroutine(activity: PdfResultWithoutAllFilesActivity) {
    // FavouriteEvent always runs on Main, whatever dispatcher this is called from.
    // (In no file: it shows the loading dialog, as the image-to-PDF result's PdfLoadable.)
    withContext(Dispatchers.Main) {
        activity.loadingDialog?.show()
    }
}
