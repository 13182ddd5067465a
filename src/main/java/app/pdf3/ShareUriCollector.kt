/*
 * Adds a content URI under the package's ".provider" authority to the caller's list for each model
 * whose path is an existing regular file. It then shares them on the main thread. If building the
 * list fails, the failure is logged and a message is shown on the main thread.
 */
package app.pdf3

import android.app.Activity
import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import app.model.ImageItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber
import java.io.File

internal suspend fun collectShareUris(
    activity: Activity,
    context: Context,
    uris: ArrayList<Uri>,
    models: List<ImageItem>,
) {
    runCatching {
        models.forEach { model ->
            val file = File(model.dataPath.toString())
            // Missing paths and directories are skipped silently, so uris may end up with fewer
            // entries than models.
            if (file.exists() && file.isFile) {
                uris.add(
                    FileProvider.getUriForFile(
                        context,
                        "${context.packageName}.provider",
                        file,
                    )
                )
            }
        }
    }.onSuccess {
        withContext(Dispatchers.Main, ShareFilesCoroutine(activity, context, null, uris, models) as suspend CoroutineScope.() -> Unit)
    }.onFailure { throwable ->
        Timber.e(throwable)
        withContext(Dispatchers.Main, ShowMessageSuspend(context, null) as suspend CoroutineScope.() -> Unit)
    }
}
