package app.home

import app.pdf3.getAvailableInternalMemory
import storage.StorageUtils.getAvailableInternalStorageSize
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Both readings are taken on the caller's dispatcher; only the follow-up task is moved to the main
 * thread.
 */
suspend fun homeAdLoadCoroutine(activity: HomeActivity) {
    val availableInternalMemory = getAvailableInternalMemory()
    val availableInternalStorageSize =
        getAvailableInternalStorageSize(activity)
    // Runs the follow-up task on the main thread once free memory or storage falls below the threshold
    if (availableInternalMemory < 300000000L || availableInternalStorageSize < 300000000L) {
        withContext(Dispatchers.Main) {
            activity.showMessage()
        }
    }
}
