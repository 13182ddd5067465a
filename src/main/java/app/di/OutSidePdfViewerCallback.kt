package app.di

import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.debug.DebugLog
import app.logging.Logger3
import app.openwith.OpenWithSteps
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
     * arg1 is cast to a type that depends on kind; a value of the wrong type, or null where a
     * non-null type is expected, throws ClassCastException or NullPointerException.
     */
    override fun invoke(arg1: Any?) {
        when (kind) {
            0 -> {
                val isRussian = RemoteConfigHelper.isRussian()
                // The native fallback runs only outside the Russian geo; inside it, non-premium
                // users get the VIP banner instead.
                if (!isRussian) {
                    activity.log("banner ad failed to load for first calling fallback")
                    // Any adPosition other than "top", including null, uses the bottom container.
                    val layout = if (activity.adPosition == "top") {
                        activity.binding.topBannerContainer
                    } else {
                        activity.binding.bottomBannerContainer
                    }
                    val nativeConfig = AdConfigManager.OUTSIDE_PDF_VIEWER_NATIVE
                    // This writes into the shared OUTSIDE_PDF_VIEWER_NATIVE config object, so
                    // every later load through that config also uses this layout.
                    nativeConfig.adConfig.nativeAdLayout = 2131558741
                    // The native ad goes into the same container the banner was meant for; if it
                    // fails, kind 3 shows the VIP banner.
                    AdsManagerX.loadNativeAd(
                        activity,
                        nativeConfig,
                        layout,
                        OutSidePdfViewerAction(activity, 22),
                        OutSidePdfViewerCallback(activity, 3),
                        adImpression = OutSidePdfViewerAction(activity, 23)
                    )
                } else if (!activity.isPremium) {
                    activity.vipBannerLazy.value.show(
                        activity,
                        activity.binding.ilVipBanner,
                        OutSidePdfViewerAction(activity, 25),
                        OutSidePdfViewerCallback(activity, 4)
                    )
                }
            }

            1 -> {
                activity.log("native ad first loaded failed calling fall back banner")
                activity.let {
                    val layout = if (it.adPosition == "top") {
                        it.binding.topBannerContainer
                    } else {
                        it.binding.bottomBannerContainer
                    }
                    // If this fallback banner fails, kind 2 shows the VIP banner, so no further ad
                    // is tried.
                    AdsManagerX.loadBannerAd(
                        it,
                        AdConfigManager.OUTSIDE_PDF_VIEWER_BANNER,
                        layout,
                        adFailed = OutSidePdfViewerCallback(it, 2),
                        adImpression = OutSidePdfViewerAction(it, 21)
                    )
                }
            }

            2 -> {
                activity.log("fallback banner of first native failed to load")
                if (!activity.isPremium) {
                    activity.vipBannerLazy.value.show(
                        activity,
                        activity.binding.ilVipBanner,
                        OutSidePdfViewerAction(activity, 25),
                        OutSidePdfViewerCallback(activity, 4)
                    )
                }
            }

            3 -> {
                activity.log("fallback native of banner failed to load. not calling refresh timer")
                if (!activity.isPremium) {
                    activity.vipBannerLazy.value.show(
                        activity,
                        activity.binding.ilVipBanner,
                        OutSidePdfViewerAction(activity, 25),
                        OutSidePdfViewerCallback(activity, 4)
                    )
                }
            }

            4 -> {
                // Called with the VIP banner's visibility; when it is false, the FAB and OCR
                // layout are left unchanged.
                val isVisible = arg1 as Boolean
                if (isVisible) {
                    val fab = activity.binding.fabExtractText
                    fab.postGone()
                    val viewModel = activity.viewModelLazy.value
                    val isEnabled = viewModel.ocrManager.isEnabled(
                        "reader_ocr",
                        viewModel.ocrState.reference
                    )
                    // The OCR layout is shown and tracked only when the "reader_ocr" check passes;
                    // otherwise it stays gone.
                    if (isEnabled) {
                        val ocrLayout = activity.binding.ocrLayout.getRoot()
                        ocrLayout.postVisible()
                        val vm = activity.viewModelLazy.value
                        vm.ocrManager.track(
                            "reader_ocr",
                            vm.ocrState.reference
                        )
                    } else {
                        val ocrLayout = activity.binding.ocrLayout.getRoot()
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
                // The error is only logged, then the open-with flow continues on the UI thread as
                // if the paywall had returned.
                activity.runOnUiThread(OutSidePdfViewerRunnable(activity, 3))
            }

            6 -> {
                val isRussianGeo = RemoteConfigHelper.isRussian()
                // apply() writes asynchronously, so a read straight after may not yet see the
                // stored value on disk.
                PreferenceManager.getDefaultSharedPreferences(activity)
                    .edit()
                    .putBoolean("is_russian", isRussianGeo)
                    .apply()
                Logger3.d("remote config value fetched")
            }

            7 -> {
                activity.log("Refresh native Ad failed")
                // The pending refresh is cancelled first so a failed refresh is not retried while
                // the VIP banner is shown.
                activity.refreshHandler.removeCallbacks(activity.refreshRunnable)
                if (!activity.isPremium) {
                    activity.vipBannerLazy.value.show(
                        activity,
                        activity.binding.ilVipBanner,
                        OutSidePdfViewerAction(activity, 25),
                        OutSidePdfViewerCallback(activity, 4)
                    )
                }
            }

            8 -> {
                // A null id passes this cast but throws at the !! below, after the log line has
                // already run.
                val fetchedId = arg1 as Int?
                DebugLog.logError("OutSidePdfViewerActivity => pdfObjLiveData - fetchedPdfModelFromDb : $arg1")
                (activity.binding.contentLayout as androidx.constraintlayout.widget.ConstraintLayout)
                    .context
                    .let { ctx ->
                        PreferenceManager.getDefaultSharedPreferences(ctx)
                            .edit()
                            .putInt("pdf_file_id", fetchedId!!)
                            .apply()
                    }
            }

            9 -> {
                val isDeleted = arg1 as Boolean
                // The last-opened entry is removed and the viewer closed only when the file was
                // reported deleted.
                if (isDeleted) {
                    AppUtils.deleteLastOpenedFile(activity, activity.currentFile())
                    activity.finish()
                }
            }

            else -> {
                android.util.Log.d(
                    "OPEN_WITH_TRACE",
                    "OutSidePdfViewerActivity.startOpenWithEntryFlow checkIfPremium=${com.bumptech.glide.e_2.h(activity)} removeAds=${isAdsRemoved(activity)}"
                )
                if (com.bumptech.glide.e_2.h(activity)) {
                    android.util.Log.d("OPEN_WITH_TRACE", "-> launchWithOutAd (premium)")
                    activity.lifecycleScope.launch(Dispatchers.Main) { activity.launchWithOutAd() }
                    // Returning here skips the open-with flow entirely.
                    return
                }
                val config = SplashIapConfigProvider.getConfig()
                val steps = OpenWithSteps.intentSteps()

                // The tag is set first so the next Logger3 line is written under "OpenWithFlow".
                Logger3.tag("OpenWithFlow")
                Logger3.d("entry | newFlowEnabled=%b | steps=%s | removeAds=%b", config.isNewFlowEnabled(), steps, isAdsRemoved(activity))
                android.util.Log.d(
                    "OPEN_WITH_TRACE",
                    "splashIapConfig: newFlowEnabled=${config.isNewFlowEnabled()} variant=${config.getVariant()} planType=${config.getPlanType()} displayFrequency=${config.getDisplayFrequency()} consentEnabled=${config.isConsentEnabled()}" +
                        " | intentSteps=${steps} | configFromRemote=${SplashIapConfigProvider.isConfigFromRemote()}"
                )

                activity.openWithFlow.start(config, steps)
            }
        }
    }
}
