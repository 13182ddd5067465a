/*
 * Routes one reader item by the ViewerAction found for it. Under the lock action a NORMAL item is
 * added to pdfModelList directly. Under other non-unlock actions it first gets a thumbnail
 * generated on the IO dispatcher. Under the unlock action a NORMAL item instead ends the flow with
 * a cannot-edit toast. PASSWORD items go to readerActionCoroutine and OTHER items to
 * readerCounterCoroutine, both on the main dispatcher.
 */
package app.reader

import app.model.ImageItem
import app.docs.util.PdfThumbnailer
import app.pdf3.ViewerAction
import com.syneza.cam.scanner.free.activity.UriReaderActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun readerDispatchCoroutine(value: ViewerAction, activity: UriReaderActivity, item: ImageItem) {
    when (value) {
        ViewerAction.NORMAL -> {
            if (activity.action != "action_unlock") {
                if (activity.action == "action_lock") {
                    activity.apply {
                        pdfModelList.add(item)
                        retryCount++
                        loadPdfModels()
                    }
                }
                else {
                    // The PDF gets its thumbnail, joins the list and the next file is read.
                    withContext(Dispatchers.IO) {
                        // When this yields null, thumbPath keeps its previous value, and the item
                        // is still added and processing continues.
                        PdfThumbnailer(this, "${item.dataPath}", activity, null) { }.generate()
                    }?.let { item.thumbPath = it.path }
                    activity.pdfModelList.add(item)
                    activity.retryCount++
                    activity.loadPdfModels()
                }
            }
            else {
                withContext(Dispatchers.Main) { readerNotifyCoroutine(activity = activity) }
            }
        }
        ViewerAction.PASSWORD -> {
            withContext(Dispatchers.Main) { readerActionCoroutine(activity = activity, item = item) }
        }
        ViewerAction.OTHER -> {
            withContext(Dispatchers.Main) { readerCounterCoroutine(activity = activity) }
        }
    }
}
