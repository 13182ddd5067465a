/*
 * Fetches the remove-ads paywall settings from the Home view model on the IO dispatcher, then
 * passes them to baseEffect with the given context on the main dispatcher.
 */
package app.home2

import android.content.Context
import app.documents5.HomeViewModel
import app.documents5.fetchRemoveAdsPaywall
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.revenueCatStatusLoader(context: Context) {
    val baseRevenueCatControlModel: RevenueCatControlModel = withContext(Dispatchers.IO) {
        fetchRemoveAdsPaywall(homeViewModel.value as HomeViewModel)
    }
    withContext(Dispatchers.Main) {
        baseEffect(context, baseRevenueCatControlModel, this@revenueCatStatusLoader)
    }
}
