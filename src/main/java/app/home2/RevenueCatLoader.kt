package app.home2

import android.content.Context
import app.documents5.HomeViewModel
import app.documents5.fetchRemoveAdsPaywall
import com.hm.admanagerx.RevenueCatControlModel
import app.pdf3.createPaywallIntent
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

/** Shows the paywall that [model] picks (RevenueCat's when it is on, else the remote layout's) while [fragment] is still added. */
fun loadingDialogFragment(context: Context, model: RevenueCatControlModel, fragment: HomeFragment) {
    if (fragment.isAdded) fragment.startActivity(createPaywallIntent(context, model))
}
