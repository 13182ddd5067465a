package app.filter

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body that, when the cropping adapter is present, runs the [FileNameTextWatcher]
 * binding on the main thread, and then runs [PendingCropNavigator] on the main thread.
 *
 * [host] — [CroppingFragment] instance used to access the cropping adapter.
 */
class CropFlowCoroutine(
    private val host: CroppingFragment
) {
    /**
     * Both steps touch views and fragment state, so each runs on Main, and the watcher is bound
     * before navigation starts.
     */
    suspend fun run() {
        if (host.croppingAdapter != null) {
            withContext(Dispatchers.Main) { FileNameTextWatcher(host).bind() }
        }
        withContext(Dispatchers.Main) { PendingCropNavigator(host).navigate() }
    }
}
