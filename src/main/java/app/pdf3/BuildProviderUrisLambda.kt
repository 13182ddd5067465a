/*
 * Turns each item's data path into a content URI through the app's FileProvider and collects the
 * URIs in the caller's list. It then runs ShareResultCoroutine on the main dispatcher with those
 * URIs and the items. If building any URI fails, the error is only logged and the share step never
 * runs.
 */
package app.pdf3

import timber.log.Timber
import androidx.core.content.FileProvider
import android.net.Uri
import app.model.ImageItem
import com.syneza.cam.scanner.free.activity.split.activity.SplitResultActivity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun buildProviderUrisLambda(
    uris: ArrayList<ImageItem>,
    list: ArrayList<Uri>,
    activity: SplitResultActivity,
    lifecycleScope: SplitResultActivity,
    callback: Boolean
) {
    runCatching {
        for (item in uris) {
            val fileUri: Uri = FileProvider.getUriForFile(
                activity,
                "${activity.packageName}.provider",
                File(item.dataPath.toString())
            )
            // The list belongs to the caller, so URIs added before a failure stay in it even
            // though the share step is skipped.
            list.add(fileUri)
        }
    }.onSuccess {
        withContext(Dispatchers.Main) {
            (ShareResultCoroutine(
                null,
                lifecycleScope,
                activity,
                list,
                uris,
                callback
            ) as suspend CoroutineScope.() -> Unit)(this)
        }
    }.onFailure {
        Timber.e(it)
    }
}
