/*
 * Dispatches on kind to one of several callbacks for the outside PDF viewer activity: ad fallback
 * chains (native to banner to VIP banner, or banner-failure to native to VIP banner), OCR banner
 * visibility, a paywall offerings error, caching a region flag and a stored file id in default
 * shared preferences, delete handling, and the entry flow. Callbacks handed to the ad loaders and
 * the VIP banner controller are new instances of this class or of OutSidePdfViewerAction with
 * other kinds, so one kind's failure path leads into another kind. All kinds work through the same
 * activity's binding, handler, view models and preferences.
 */
package app.di

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.pdf3.PdfHelper
import app.documents5.HomeViewModel
import app.norralix.FileScanViewModel
import com.hm.admanagerx.isPremium
import app.logging.Logger3
import app.util3.AppUtils
import app.util8.postGone
import app.util8.postVisible
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.hm.admanagerx.AdConfigManager
import com.hm.admanagerx.AdsManagerX
import com.hm.admanagerx.RemoteConfigHelper
import com.hm.admanagerx.isAdsRemoved
import com.revenuecat.purchases.PurchasesError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Callbacks of [OutSidePdfViewerActivity]; [kind] selects which one this instance runs.
 */
class OutSidePdfViewerCallback(
    private val activity: OutSidePdfViewerActivity,
    private val kind: Int,
) : (Any?) -> Unit {

    /**
     * The type of arg1 depends on kind: Boolean for 4 and 9, PurchasesError for 5, a nullable
     * ImageItem for 8; the other kinds ignore it, and a mismatched argument throws
     * ClassCastException at the cast.
     */
    override fun invoke(arg1: Any?) {
        when (kind) {
            0 -> {
                // Outside the Russian region a native ad is tried in the same container the banner
                // used; inside it the native step is skipped and only non-premium users get the
                // VIP banner.
                val isRussian = RemoteConfigHelper.isRussianRegionScanner()
                if (!isRussian) {
                    OutSidePdfViewerActivity.logAdStep("banner ad failed to load for first calling fallback")
                    // Only the exact value "top" picks the top container; any other value, null
                    // included, uses the bottom one.
                    val layout = if (activity.adPosition == "top") {
                        activity.binding.topAdContainer
                    } else {
                        activity.binding.bottomAdContainer
                    }
                    val nativeConfig = AdConfigManager.OUTSIDE_PDF_VIEWER_NATIVE
                    // The layout resource is assigned on the config object before it is handed to
                    // the native load call.
                    nativeConfig.adConfig.nativeAdLayout = 2131558741
                    // If this native load fails, kind 3 runs and shows the VIP banner, so the
                    // chain ends there rather than going back to a banner.
                    AdsManagerX.loadNativeAd(
                        activity,
                        nativeConfig,
                        layout,
                        OutSidePdfViewerAction(activity, 22),
                        OutSidePdfViewerCallback(activity, 3),
                        onAdImpression = OutSidePdfViewerAction(activity, 23)
                    )
                } else if (!activity.isPremium()) {
                    activity.vipBannerController.show(
                        activity,
                        activity.binding.ilVipBanner,
                        OutSidePdfViewerAction(activity, 25),
                        OutSidePdfViewerCallback(activity, 4)
                    )
                }
            }

            // Kind 1 handles a first native failure by loading a banner in the same container; no
            // region check is made here, and the banner's failure leads to kind 2.
            1 -> {
                OutSidePdfViewerActivity.logAdStep("native ad first loaded failed calling fall back banner")
                activity.let {
                    val layout = if (it.adPosition == "top") {
                        it.binding.topAdContainer
                    } else {
                        it.binding.bottomAdContainer
                    }
                    AdsManagerX.loadBannerAd(
                        it,
                        AdConfigManager.OUTSIDE_PDF_VIEWER_BANNER,
                        layout,
                        onAdFailed = OutSidePdfViewerCallback(it, 2),
                        onAdImpression = OutSidePdfViewerAction(it, 21)
                    )
                }
            }

            2 -> {
                OutSidePdfViewerActivity.logAdStep("fallback banner of first native failed to load")
                // Premium users get no VIP banner, leaving the container empty at the end of the
                // chain; the controller reports the banner's visibility to kind 4.
                if (!activity.isPremium()) {
                    activity.vipBannerController.show(
                        activity,
                        activity.binding.ilVipBanner,
                        OutSidePdfViewerAction(activity, 25),
                        OutSidePdfViewerCallback(activity, 4)
                    )
                }
            }

            3 -> {
                OutSidePdfViewerActivity.logAdStep("fallback native of banner failed to load. not calling refresh timer")
                if (!activity.isPremium()) {
                    activity.vipBannerController.show(
                        activity,
                        activity.binding.ilVipBanner,
                        OutSidePdfViewerAction(activity, 25),
                        OutSidePdfViewerCallback(activity, 4)
                    )
                }
            }

            4 -> {
                // When the VIP banner becomes visible the FAB is hidden and the OCR banner is
                // shown only if the OCR manager allows it; a false value changes nothing.
                val isVisible = arg1 as Boolean
                if (isVisible) {
                    val fab = activity.binding.fabAction
                    fab.postGone()
                    // The lazy view model must be a HomeViewModel, or the cast throws.
                    val viewModel = activity.readerAppViewModelLazy.value as HomeViewModel
                    val isEnabled = viewModel.ocrManager.canShowBanner(
                        "reader_ocr",
                        viewModel.ocrState.readerOcr
                    )
                    if (isEnabled) {
                        val ocrLayout = activity.binding.layoutOcrBanner.root
                        ocrLayout.postVisible()
                        val vm = activity.readerAppViewModelLazy.value as HomeViewModel
                        // The showing is recorded with the same key and state that canShowBanner
                        // checked, so the two calls stay paired.
                        vm.ocrManager.recordShown(
                            "reader_ocr",
                            vm.ocrState.readerOcr
                        )
                    } else {
                        val ocrLayout = activity.binding.layoutOcrBanner.root
                        ocrLayout.postGone()
                    }
                }
            }

            5 -> {
                val offeringsError = arg1 as PurchasesError
                android.util.Log.d(
                    "OPEN_WITH_TRACE",
                    "launchOpenWithRevenueCatPaywall -> offerings error=${offeringsError.message}, falling through to onReturned"
                )
                // runOnUiThread runs the task at once when already on the main thread and posts it
                // otherwise, so the callback thread does not matter.
                activity.runOnUiThread(OutSidePdfTask(activity, 3))
            }

            6 -> {
                val isRussianGeo = RemoteConfigHelper.isRussianRegionScanner()
                // The region flag is stored under "is_russian"; apply writes to disk
                // asynchronously, while the in-memory value is updated immediately.
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean("is_russian", isRussianGeo)
                    .apply()
                Logger3.d("remote config value fetched")
            }

            7 -> {
                OutSidePdfViewerActivity.logAdStep("Refresh native Ad failed")
                // Removing the pending refresh runnable stops further refresh attempts from that
                // runnable before the VIP banner takes over.
                activity.handler.removeCallbacks(activity.adRefreshRunnable)
                if (!activity.isPremium()) {
                    activity.vipBannerController.show(
                        activity,
                        activity.binding.ilVipBanner,
                        OutSidePdfViewerAction(activity, 25),
                        OutSidePdfViewerCallback(activity, 4)
                    )
                }
            }

            8 -> {
                // The view model's pdfState holds the stored record (null until the file is
                // recorded); its id is what is kept.
                val fetchedId = (arg1 as app.model.ImageItem?)?.itemId ?: return
                // A null record or a null itemId returns before this line, so nothing is logged or
                // stored for it.
                PdfHelper.logError("OutSidePdfViewerActivity => pdfObjLiveData - fetchedPdfModelFromDb : $arg1")
                // The id is written under "pdf_file_id", replacing any earlier value.
                activity.binding.root.context
                    .let { ctx ->
                        PreferenceManager.getDefaultSharedPreferences(ctx)
                            .edit()
                            .putInt("pdf_file_id", fetchedId)
                            .apply()
                    }
            }

            9 -> {
                // Only true deletes the last opened file through the FileScanViewModel and then
                // closes the activity; false leaves the screen open.
                val isDeleted = arg1 as Boolean
                if (isDeleted) {
                    app.util6.AppUtils.deleteLastOpenedFile(activity, activity.viewModelLazy.value as FileScanViewModel)
                    activity.finish()
                }
            }

            else -> {
                // Any kind not matched above, negative values included, runs the entry flow.
                android.util.Log.d(
                    "OPEN_WITH_TRACE",
                    "OutSidePdfViewerActivity.startOpenWithEntryFlow checkIfPremium=${activity.isPremium()} removeAds=${isAdsRemoved(activity)}"
                )
                if (activity.isPremium()) {
                    android.util.Log.d("OPEN_WITH_TRACE", "-> launchWithOutAd (premium)")
                    // Premium users skip the flow entirely; the launch is tied to the activity's
                    // lifecycle and is cancelled if it is destroyed first.
                    activity.lifecycleScope.launch(Dispatchers.Main) { activity.showViewerScreen() }
                    return
                }
                // Non-premium users get the intent config and the step list, which are logged and
                // then passed together to the open-with flow.
                val config = SplashIapConfigProvider.getIntentConfig()
                val steps = AppUtils.loadIntentFlow()

                Logger3.tag("OpenWithFlow")
                Logger3.d("entry | newFlowEnabled=%b | steps=%s | removeAds=%b", config.newFlowEnabled, steps, isAdsRemoved(activity))
                android.util.Log.d(
                    "OPEN_WITH_TRACE",
                    "splashIapConfig: newFlowEnabled=${config.newFlowEnabled} variant=${config.variant} planType=${config.planType} displayFrequency=${config.displayFrequency} consentEnabled=${config.consentEnabled}" +
                        " | intentSteps=${steps} | configFromRemote=${SplashIapConfigProvider.isRemoteConfigActive()}"
                )

                // The flow receives both the config and the steps and, judging by its name, starts
                // either the new flow or the step flow; this callback does nothing further
                // afterwards.
                activity.openWithFlow.startNewOrStepFlow(config, steps)
            }
        }
    }
}
