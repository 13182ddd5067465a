package app.merge.ui

import app.documents5.HomeViewModel
import com.syneza.cam.scanner.free.activity.merge.activity.PdfResultActivity
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ProStatusLoader(
    private val activity: PdfResultActivity,
) {

    suspend fun load() {
        val homeViewModel: HomeViewModel = activity.ratingManager
        // loadHomeData runs on the caller's dispatcher; only building EditorViewModel is moved to
        // Main.
        val proStatus: RevenueCatControlModel = homeViewModel.loadHomeData()
        withContext(Dispatchers.Main) {
            EditorViewModel(activity, proStatus)
        }
    }
}
