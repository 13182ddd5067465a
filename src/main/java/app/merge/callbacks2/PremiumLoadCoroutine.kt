package app.merge.callbacks2

import com.syneza.cam.scanner.free.activity.merge.activity.withoutAllFiles.PdfResultWithoutAllFilesActivity
import kotlinx.coroutines.Dispatchers
import app.pdf3.runIfNotDestroyed
import app.reader.ActionDispatcher
import kotlinx.coroutines.withContext

/**
 * loadHomeData runs on the caller's dispatcher. Only the paywall start (the BannerAdHolder step, in no file: ActionDispatcher 3,
 * as the other result screens' PremiumCheckTask) is switched to Main.
 */
suspend fun PremiumLoadCoroutine(activity: PdfResultWithoutAllFilesActivity) {
    val model = activity.resultViewModel.loadHomeData()
    withContext(Dispatchers.Main) {
        activity.runIfNotDestroyed { ActionDispatcher(3, activity, model)(this) }
    }
}
