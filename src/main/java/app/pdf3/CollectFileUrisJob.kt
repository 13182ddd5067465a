/*
 * Turns a document's files into content URIs and then switches to the main thread for the next
 * step. Each existing regular file returned by the `data` loader becomes a FileProvider URI in the
 * caller's list. If loading and conversion succeed, ShareImagesCoroutine runs with the list,
 * `binding` and the document. If anything throws, the error is logged and ShowErrorCoroutine runs
 * instead.
 */
package app.pdf3

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleCoroutineScope
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.logging.Logger3
import java.io.File

private suspend fun collectFileUris(
    data: suspend (MyDocument) -> List<File>,
    document: MyDocument,
    imagePath: suspend (MyDocument) -> List<File>,
    uris: ArrayList<Uri>,
    activity: Context,
    lifecycleScope: LifecycleCoroutineScope,
    binding: suspend (MyDocument) -> Unit
) {
    // Wraps both the loader call and the URI conversion, so a failure in either one leads to the
    // error branch.
    val result = runCatching {
        // Skips missing paths and directories, so an empty or fully stale list still counts as
        // success, with no URIs.
        data(document).forEach { file ->
            if (file.exists() && file.isFile) {
                uris.add(
                    FileProvider.getUriForFile(
                        activity,
                        "${activity.packageName}.provider",
                        file
                    )
                )
            }
        }
    }
    if (result.isSuccess) {
        @Suppress("UNCHECKED_CAST")
        withContext(Dispatchers.Main, ShareImagesCoroutine(uris, activity, lifecycleScope, binding as Function2<Any?, Any?, Any?>, document, null) as suspend CoroutineScope.() -> Unit)
    } else {
        // Logs the exception before the error coroutine runs on the main thread.
        result.exceptionOrNull()?.let { Logger3.e(it) }
        withContext(Dispatchers.Main, ShowErrorCoroutine(activity, null) as suspend CoroutineScope.() -> Unit)
    }
}
