package app.merge.callbacks2

import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * loadHomeData runs on the caller's dispatcher. Only BannerAdHolder is switched to Main.
 */
suspend fun PremiumLoadCoroutine(activity: PdfResultWithoutAllFilesActivity) {
    val model = activity.resultViewModel.loadHomeData()
    withContext(Dispatchers.Main) {
        BannerAdHolder(activity, model)
    }
}
