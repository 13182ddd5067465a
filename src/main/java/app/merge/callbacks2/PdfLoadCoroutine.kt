package app.merge.callbacks2

import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun PdfLoadCoroutine(activity: PdfResultWithoutAllFilesActivity) {
    // FavouriteEvent always runs on Main, whatever dispatcher this is called from.
    withContext(Dispatchers.Main) {
        FavouriteEvent(activity)
    }
}
