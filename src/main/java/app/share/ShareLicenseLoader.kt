/*
 * Loads home data from the activity's home view model, casts it to RevenueCatControlModel, then
 * runs ShareRevenueCatSetup with it on the main dispatcher. Invoking the object as a suspend
 * lambda simply calls load.
 */
package app.share

import com.syneza.cam.scanner.free.activity.share.ShareActivity
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShareLicenseLoader(private val activity: ShareActivity) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() {
        val claims: RevenueCatControlModel = activity.homeViewModel.loadHomeData() as RevenueCatControlModel
        withContext(Dispatchers.Main, ShareRevenueCatSetup(activity, claims, null) as suspend CoroutineScope.() -> Any?)
    }
}
