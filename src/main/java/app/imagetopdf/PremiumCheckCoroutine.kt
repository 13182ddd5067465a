/*
 * When the network is reachable, shows the activity's progress dialog on the main thread;
 * otherwise shows the purchase cancelled or failed toast there instead.
 */
package app.imagetopdf

import app.pdf3.NetworkUtils
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PremiumCheckCoroutine(private val activity: SelectedImagesActivity) {
    suspend fun run() {
        if (NetworkUtils.isInternetAvailable) {
            withContext(Dispatchers.Main) { activity.showProgressDialog() }
        } else {
            withContext(Dispatchers.Main) { ShowToastCoroutine(activity).run() }
        }
    }
}
