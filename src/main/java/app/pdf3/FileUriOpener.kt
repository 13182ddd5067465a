/*
 * Turns a file path into a content URI under the package's ".provider" authority and runs
 * SharePdfSuspend with it on the main thread. Exceptions and errors are logged, not rethrown.
 */
package app.pdf3

import android.app.Activity
import androidx.core.content.FileProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.invoke
import timber.log.Timber
import java.io.File

internal suspend fun openFileUri(activity: Activity, path: String, share: Boolean) {
    try {
        val uri = FileProvider.getUriForFile(
            activity,
            "${activity.packageName}.provider",
            File(path)
        )
        // Invoking Dispatchers.Main with the block switches to the main thread and suspends until
        // the block returns.
        @Suppress("UNCHECKED_CAST")
        Dispatchers.Main(SharePdfSuspend(activity, uri, share, null) as suspend CoroutineScope.() -> Any?)
    } catch (e: Exception) {
        Timber.e(e)
    } catch (e2: Error) {
        Timber.e(e2)
    }
}
