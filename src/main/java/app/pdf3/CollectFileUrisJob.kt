package app.pdf3

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import androidx.lifecycle.LifecycleCoroutineScope
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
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
    val result = runCatching {
        // Only existing regular files are added. Missing paths and directories are skipped
        // silently.
        data(document).forEach { file ->
            if (file.exists() && file.isFile) {
                // The authority must match a declared FileProvider. Otherwise getUriForFile
                // throws, and runCatching catches it.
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
    // On failure nothing is shared, even if uris already holds some entries.
    if (result.isSuccess) {
        withContext(Dispatchers.Main) {
            shareFileUris(uris, activity, lifecycleScope, binding, document)
        }
    } else {
        result.exceptionOrNull()?.let { Logger3.e(it) }
        withContext(Dispatchers.Main) {
            showError(activity)
        }
    }
}
