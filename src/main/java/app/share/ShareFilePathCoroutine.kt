/*
 * Collects the document's pages and picks the first entry that is a file. It hands that file's
 * absolute path, through MessageDelivery with callback, on Dispatchers.Main. If collection throws
 * or no entry is a file, the path is null.
 */
package app.share

import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShareFilePathCoroutine(
    activity: ShareActivity,
    entity: MyDocument,
    callback: (filePath: String?) -> Unit
) {
    val document = try {
        activity.viewModel.collectPages(entity)
    } catch (e: Throwable) {
        null
    }
    val path = document?.firstOrNull { it.isFile }?.absolutePath

    // Go Main Thread
    withContext(Dispatchers.Main, MessageDelivery(path, callback, null) as suspend CoroutineScope.() -> Unit)
}
