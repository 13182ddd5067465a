/*
 * Loads the pro status through the activity's ratingManager, then passes it with the activity to a
 * PremiumCheckTask run on the main dispatcher, so load must be called from a coroutine.
 */
package app.merge.ui

import app.documents5.HomeViewModel
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProStatusLoader(
    private val activity: PdfResultActivity,
) {

    suspend fun load() {
        val homeViewModel: HomeViewModel = activity.ratingManager
        // loadHomeData runs on the caller's dispatcher; only PremiumCheckTask (the screen's
        // EditorViewModel) is moved to Main.
        val proStatus: RevenueCatControlModel = homeViewModel.loadHomeData() as RevenueCatControlModel
        withContext(Dispatchers.Main, PremiumCheckTask(activity, proStatus, null) as suspend CoroutineScope.() -> Any?)
    }
}
