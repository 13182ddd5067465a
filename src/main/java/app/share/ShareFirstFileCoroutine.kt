package app.share

import Ml.c_2
import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.syneza.cam.scanner.free.data.datasource.room.entities.MyDocument
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun ShareFirstFileCoroutine(
    activity: ShareActivity,
    entity: MyDocument
) {
    // If collecting pages throws, the error is logged and the call ends with no toast and no save.
    val document = try {
        activity.viewModel.collectPages(entity)
    } catch (e: Throwable) {
        c_2.a.e(e)
        return
    }
    if (document.isNullOrEmpty()) {
        withContext(Dispatchers.Main) {
            ShowToastCoroutine(activity)
        }
    } else {
        // Only the first page is considered. If it is not a file, nothing happens, even when later
        // pages are files.
        val path = document.firstOrNull() ?: return
        if (!path.isFile) return

        withContext(Dispatchers.Main) {
            SaveFileToStorage(
                activity = activity,
                saveDir = null,
                file = path
            )
        }
    }
}
