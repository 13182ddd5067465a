/*
 * Loads a page count for the activity's pending item in a child coroutine, then stores it as that
 * item's itemId and adds the item to PdfHelper.selectedFiles.
 */
package app.split

import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.split.activity.FinalSplitActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.fetchPageCountCoroutine(
    activity: FinalSplitActivity,
) {
    val item = activity.pendingAdapter ?: return
    val result = async { queryPageCountCoroutine(activity, item) }
    // The result must be a Number or the cast throws; it is widened to Long and then narrowed back
    // to Int below.
    val finalCount = (result.await() as Number).toLong()
    // The item is read again after the count has been loaded
    activity.pendingAdapter?.let { current ->
        current.itemId = finalCount.toInt()
        PdfHelper.selectedFiles.add(current)
    }
}
