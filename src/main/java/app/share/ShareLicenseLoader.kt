package app.share

import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareLicenseLoader(private val activity: ShareActivity) {

    /**
     * Loads the control model off the main thread first, then applies it on Main.
     */
    suspend fun load() {
        val claims: RevenueCatControlModel = activity.getLoadingDialog().loadHomeData()
        withContext(Dispatchers.Main, FirebaseConfigValue(activity, claims, null))
    }
}
