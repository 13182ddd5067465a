/*
 * A one-argument callback that the viewer activity hands to ad, VIP banner, remote-config,
 * purchase and database listeners, with caseId choosing the reaction when it fires. Cases 0, 1, 3,
 * 6 and 7 form an ad-slot chain: case 0 loads a native ad and case 1 loads a banner into the same
 * container, and when a load or refresh fails (cases 3, 6, 7) the VIP banner is shown instead. The
 * VIP banner reports back through case 2, which hides the action button and decides on the OCR
 * banner. Other cases write a region flag or the recorded file id to default shared preferences,
 * or finish the activity, and any caseId outside 0–9 runs the open-with entry flow after the when.
 * Each case casts input to the type it expects, so input of another type throws.
 */
package app.di

import app.model.ImageItem

import android.app.Activity
import android.util.Log
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import app.documents5.HomeViewModel
import app.pdf3.PdfHelper
import app.util8.ViewUtils
import com.syneza.cam.scanner.free.R
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity
import com.syneza.cam.scanner.free.splashiap.SplashIapConfigProvider
import com.hm.admanagerx.isAdsRemoved
import com.revenuecat.purchases.PurchasesError
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Holds the activity for as long as a listener keeps this handler. Each ad step builds fresh
 * OutPdfViewerResultHandler and OutPdfViewerTask instances for the next step, so the chain is
 * wired here rather than in the activity.
 */
class OutPdfViewerResultHandler(
    val activity: OutPdfViewerActivity,
    val caseId: Int
) : Function1<Any?, Unit> {
    /**
     * Every branch from 0 to 9 ends with its own return, so only other caseId values reach the
     * open-with entry flow below the when.
     */
    override fun invoke(input: Any?) {
        when (this.caseId) {
            0 -> {
                var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // In the region this remote-config flag marks, no native ad is requested; the VIP
                // banner is shown only when isTopBanner is false, so with both flags set case 0
                // does nothing.
                val isRussian = com.hm.admanagerx.RemoteConfigHelper.isRussianRegionScanner()
                val context = this.activity
                if (!isRussian) {
                    OutPdfViewerActivity.logViewerEvent("banner ad failed to load for first calling fallback")
                    // Only a bannerPosition of exactly "top" uses the top container; any other
                    // value puts the ad at the bottom.
                    val adinator =
                        if (context.bannerPosition == "top") {
                            context.binding.topAdContainer
                        } else {
                            context.binding.bottomAdContainer
                        }
                    val nativeAdConfig = com.hm.admanagerx.AdConfigManager.VIEWER_EXTERNAL_NATIVE_AD

                    // The half-height native layout is set on the config before loading, so this
                    // load inflates that layout.
                    nativeAdConfig.adConfig.setNativeAdLayout(R.layout.new_native_half_adut)
                    // Task 20 only logs, handler 3 takes a String and falls back to the VIP
                    // banner, and task 21 on impression refreshes the VIP banner state and
                    // schedules the next refresh.
                    com.hm.admanagerx.AdsManagerX.loadNativeAd(
                        context, nativeAdConfig, adinator,
                        OutPdfViewerTask(context, 20),
                        OutPdfViewerResultHandler(context, 3),
                        onAdImpression = OutPdfViewerTask(context, 21)
                    )
                } else if (!context.isTopBanner) {
                    // vipBanner is read through value; task 19 launches the legacy revenue flow,
                    // and handler 2 receives the Boolean result.
                    context.vipBanner.value.show(
                        context,
                        context.binding.ilVipBanner,
                        OutPdfViewerTask(context, 19),
                        OutPdfViewerResultHandler(context, 2)
                    )
                }
                return Unit
            }

            1 -> {
                // The String is not used, but the cast still requires a non-null String argument.
                val it = input as String
                var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                val context = this.activity
                OutPdfViewerActivity.logViewerEvent("native ad first loaded failed calling fall back banner")
                val adinator =
                    if (context.bannerPosition == "top") {
                        context.binding.topAdContainer
                    } else {
                        context.binding.bottomAdContainer
                    }
                // If this banner also fails, handler 7 shows the VIP banner; on impression, task
                // 24 only refreshes the VIP banner state and logs, without scheduling a refresh.
                com.hm.admanagerx.AdsManagerX.loadBannerAd(
                    context,
                    com.hm.admanagerx.AdConfigManager.VIEWER_EXTERNAL_BANNER_AD, adinator,
                    onAdFailed = OutPdfViewerResultHandler(context, 7),
                    onAdImpression = OutPdfViewerTask(context, 24)
                )
                return Unit
            }

            2 -> {
                val it = input as Boolean
                var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                // A false result changes nothing; true hides the action button and re-checks the
                // OCR banner.
                if (it) {
                    ViewUtils.postGone(activity.binding.fabAction)
                    val readerState = activity.readerState
                    val value = readerState.value
                    // The banner appears only if ocrManager allows "reader_ocr" for the current
                    // readerOcr state; the same key and state are then passed to recordShown, so
                    // the display is recorded against that check.
                    if ((value as HomeViewModel).ocrManager.canShowBanner("reader_ocr", value.ocrState.readerOcr)) {
                        ViewUtils.postVisible(activity.binding.layoutOcrBanner.root)
                        // readerState.value is read again here, so this call sees whatever value
                        // the state holds at this point.
                        val current = readerState.value as HomeViewModel
                        current.ocrManager.recordShown("reader_ocr", current.ocrState.readerOcr)
                    } else {
                        ViewUtils.postGone(activity.binding.layoutOcrBanner.root)
                    }
                }
                return Unit
            }

            3 -> {
                val it = input as String
                var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                val context = this.activity
                // Reached when the native ad from case 0 fails; unlike the impression path, no
                // refresh timer is started.
                OutPdfViewerActivity.logViewerEvent("fallback native of banner failed to load. not calling refresh timer")
                if (!context.isTopBanner) {
                    context.vipBanner.value.show(
                        context,
                        context.binding.ilVipBanner,
                        OutPdfViewerTask(context, 19),
                        OutPdfViewerResultHandler(context, 2)
                    )
                }
                return Unit
            }

            4 -> {
                val hostActivity = input as Activity
                var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                val isRussian = com.hm.admanagerx.RemoteConfigHelper.isRussianRegionScanner()

                // The region flag is saved asynchronously under "is_russian"; the Activity
                // argument is only cast and not otherwise used.
                PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("is_russian", isRussian).apply()
                com.hm.admanagerx.logWithTimestamp("external", "remote config value fetched")
                return Unit
            }

            5 -> {
                // An offerings error does not stop the flow: PdfViewerTask case 3 runs through
                // runOnUiThread, which runs it at once on the UI thread or posts it there
                // otherwise.
                val e = input as PurchasesError
                var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                Log.d(
                    "OPEN_WITH_TRACE",
                    "launchOpenWithRevenueCatPaywall -> offerings error=" + e.message + ", falling through to onReturned"
                )
                activity.runOnUiThread(PdfViewerTask(activity, 3))
                return Unit
            }

            6 -> {
                val it = input as String
                var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                val context = this.activity
                OutPdfViewerActivity.logViewerEvent("Refresh native Ad failed")

                // Removes any pending bannerRefreshTask from setupRetry, so after a failed refresh
                // no further refresh is scheduled.
                context.setupRetry.removeCallbacks(context.bannerRefreshTask)
                if (!context.isTopBanner) {
                    context.vipBanner.value.show(
                        context,
                        context.binding.ilVipBanner,
                        OutPdfViewerTask(context, 19),
                        OutPdfViewerResultHandler(context, 2)
                    )
                }
                return Unit
            }

            7 -> {
                val it = input as String
                var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                val context = this.activity
                OutPdfViewerActivity.logViewerEvent("fallback banner of first native failed to load")
                if (!context.isTopBanner) {
                    context.vipBanner.value.show(
                        context,
                        context.binding.ilVipBanner,
                        OutPdfViewerTask(context, 19),
                        OutPdfViewerResultHandler(context, 2)
                    )
                }
                return Unit
            }

            8 -> {
                // The view model's pdfState holds the stored record (null until the file is recorded);
                // its id is what is kept.
                val it = (input as ImageItem?)?.itemId ?: return Unit
                var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
                PdfHelper.logError("OutSidePdfViewerActivity => pdfObjLiveData - fetchedPdfModelFromDb : $it")
                val context = activity.binding.root.context
                val preferences = PreferenceManager.getDefaultSharedPreferences(context)
                val fileId = it
                // Each new item id overwrites the previous "pdf_file_id"; apply writes
                // asynchronously.
                preferences.edit().putInt("pdf_file_id", fileId).apply()
                return Unit
            }

            9 -> {
                val isAvailable = input as Boolean
                // The activity is finished only when the Boolean is true.
                if (isAvailable) activity.finish()
                return Unit
            }
        }
        // Open-with entry flow: any caseId above 9, or below 0, lands here with an Activity
        // argument.
        val hostActivity = input as Activity
        var defaultInt = OutPdfViewerActivity.DEFAULT_VALUE
        Log.d(
            "OPEN_WITH_TRACE",
            "OutPdfViewerActivity.startOpenWithEntryFlow checkIfPremium=${com.hm.admanagerx.isPremium(activity)} removeAds=${isAdsRemoved(activity)}"
        )
        // Premium users skip the paywall steps, and startViewer runs in lifecycleScope on Main, so
        // it is cancelled if the activity is destroyed first.
        val isPremium = com.hm.admanagerx.isPremium(activity)
        if (isPremium) {
            Log.d("OPEN_WITH_TRACE", "-> launchWithOutAd (premium)")
            activity.lifecycleScope.launch(
                kotlinx.coroutines.Dispatchers.Main,
                block = { activity.startViewer() }
            )
        } else {
            // Non-premium users get the intent config and the list of intent steps, both logged
            // and then handed together to openWithFlow.
            val config = SplashIapConfigProvider.getIntentConfig()
            val list = app.util3.AppUtils.loadIntentFlow()
            Timber.tag("OpenWithFlow")
                .d(
                    "entry | newFlowEnabled=%b | steps=%s | removeAds=%b",
                    config.newFlowEnabled,
                    list,
                    isAdsRemoved(activity)
                )
            val newFlowEnabled = config.newFlowEnabled
            val variant = config.variant
            val planType = config.planType
            val displayFrequency = config.displayFrequency
            val consentEnabled = config.consentEnabled
            val configFromRemote = SplashIapConfigProvider.isRemoteConfigActive()
            Log.d(
                "OPEN_WITH_TRACE",
                "splashIapConfig: newFlowEnabled=$newFlowEnabled variant=$variant planType=$planType displayFrequency=$displayFrequency consentEnabled=$consentEnabled | intentSteps=$list | configFromRemote=$configFromRemote"
            )

            // startNewOrStepFlow receives the config and step list read above, so both logs record
            // the same values this call receives.
            activity.openWithFlow.startNewOrStepFlow(config, list)
        }
        return Unit
    }
}
