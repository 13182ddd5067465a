package app.reader

import app.model.ImageItem
import app.pdf3.ActionType
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * UI branches switch to Main, and PdfThumbnailer construction runs on IO.
 */
suspend fun readerDispatchCoroutine(value: ActionType, activity: UriReaderActivity, item: ImageItem) {
    when (value) {
        ActionType.NONE -> {
            // Unlock under NONE ends through readerNotifyCoroutine.
            if (activity.action != "action_unlock") {
                // Lock queues the item directly, with no thumbnail step.
                if (activity.action == "action_lock") {
                    activity.apply {
                        pdfModelList.add(item)
                        retryCount++
                        loadPdfModels()
                    }
                }
                else {
                    withContext(Dispatchers.IO) {
                        PdfThumbnailer(
                            "${item.dataPath}",
                            activity, FirebaseConfigValue(activity, 0),
                            PdfLoadable(0, item, activity)
                        )
                    }
                }
            }
            else {
                withContext(Dispatchers.Main) { readerNotifyCoroutine(activity = activity) }
            }
        }
        ActionType.ACTION -> {
            withContext(Dispatchers.Main) { readerActionCoroutine(activity = activity, item = item) }
        }
        ActionType.STATUS -> {
            withContext(Dispatchers.Main) { readerCounterCoroutine(activity = activity) }
        }
    }
}
