package app.home2

import android.content.Context
import app.documents5.HomeViewModel
import app.documents5.fetchRemoveAdsPaywall
import com.hm.admanagerx.RevenueCatControlModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeFragment.revenueCatLoader(dialogContext: Context) {
    // The paywall config is fetched on IO, then the dialog is shown on Main for the fragment UI.
    val revenueCatControl: RevenueCatControlModel = withContext(Dispatchers.IO) {
        fetchRemoveAdsPaywall(homeViewModel.value as HomeViewModel)
    }
    withContext(Dispatchers.Main) {
        loadingDialogFragment(dialogContext, revenueCatControl, this@revenueCatLoader)
    }
}
