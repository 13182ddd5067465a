/*
 * Runs one home-screen action chosen by an integer index. Each HomeClickHandler is built with the
 * activity and an index, and invoke() runs the matching branch of a single when. Most branches log
 * analytics events, update HomeActivity fields such as pendingAction or the shared top-level
 * lastCheckedTime, call a HomeActivity method and return Unit. Index 7 returns a lifecycle-bound
 * CompressController and index 8 returns a restored NewFeatureBanner. Several branches build a
 * second handler with another index and hand it to ensureStorageThen as the follow-up action, so
 * one tap can reach two branches.
 */
package app.home

import app.pdf3.lastCheckedTime
import app.documents4.SetCameraEventName
import app.document.menu.ToolsMoreOptionsDialog
import com.syneza.cam.scanner.free.R
import app.logging.Logger3 as Logger
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.hm.admanagerx.mixpanel.sendMixEvent
import app.datastore.mapping.CompressController
import app.pdf3.openAppSettings
import app.util.AppUtils
import app.util6.AppUtils.Companion.logAnalyticsEventName
import com.syneza.cam.scanner.free.utils.EventsTree
import android.Manifest
import android.content.Intent
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.jalrinix.LifecycleCollectJob
import app.jalrinix.NewFeatureBanner
import app.jalrinix.ScaleUpdateListener
import app.merge.ui.FeatureCtaHandler
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import app.ads.FirebaseConfigValue
import app.ads2.MathUtils
import app.browse.BrowseState
import app.pdf3.PdfHelper
import app.pdf3.launchSinglePdfPicker
import app.pdf3.openGalleryPicker
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import kotlinx.coroutines.launch
import permissions.PermissionUtils
import app.pdf3.NetworkUtils
import app.ui.showCustomToast
import app.iap.parseBillingPlan
import app.billing.remoteconfig.RemoteConfigManager
import org.koin.java.KoinJavaComponent

/**
 * Implements the no-argument function type, so an instance can be passed wherever a () -> Any
 * callback is expected, as the nested HomeClickHandler(activity, N) calls below do with
 * ensureStorageThen.
 */
class HomeClickHandler(
    private val activity: HomeActivity,
    private val index: Int
) : () -> Any {
    /**
     * No guard is applied to index: each value picks exactly one branch, and that branch's last
     * expression is the return value.
     */
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                // Indices 0 to 4 and 26 share one shape: record the go-to-settings tap with an
                // element_name and a permission_type, then open app settings with the launcher
                // that belongs to that feature.
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", "lock_pdf"),
                        Pair("permission_type", "storage_permission")
                    )
                )
                activity.openAppSettings(activity.sytaFenSettingsLauncher)
                // Unit is written explicitly because the when is an expression returning Any, so
                // every branch must yield a value.
                Unit
            }

            1 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", "split_pdf"),
                        Pair("permission_type", "storage_permission")
                    )
                )
                activity.openAppSettings(activity.splitPdfSettingsLauncher)
                Unit
            }

            2 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", "split_pdf"),
                        Pair("permission_type", "storage_permission")
                    )
                )
                activity.openAppSettings(activity.splitPdfSettingsLauncher)
                Unit
            }

            3 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", "compress_pdf"),
                        Pair("permission_type", "storage_permission")
                    )
                )
                activity.openAppSettings(activity.compressPdfSettingsLauncher)
                Unit
            }

            4 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", "compress_pdf"),
                        Pair("permission_type", "storage_permission")
                    )
                )
                activity.openAppSettings(activity.compressPdfSettingsLauncher)
                Unit
            }

            5 -> {
                // A tap does nothing while an offer dialog is already showing. A null dialog
                // counts as not showing, because null != true.
                if (activity.offerDialog?.isShowing != true) {
                    // Without a network connection only a toast appears: no event is sent and no
                    // dialog is created.
                    if (!NetworkUtils.isInternetAvailable) {
                        showCustomToast(activity, activity.getString(R.string.lbl_no_internet), false)
                    } else {
                        sendMixEvent(activity, "IAP", "trigger", "Home Screen Gift Offer")

                        val iapConfig = activity.premiumViewModel.iapRemoteBannerConfig
                        // planType may be null through the safe call. productInfo is a pair, and
                        // its second value defaults to true below when no product comes back.
                        val productInfo = activity.getProductForCategory(iapConfig?.planType)
                        logAnalyticsEventName(
                            activity,
                            "home_iap_float_tap"
                        )

                        // The remote config manager is looked up from Koin at tap time rather than
                        // passed into this handler.
                        val remoteConfig: RemoteConfigManager = KoinJavaComponent.get(
                            RemoteConfigManager::class.java
                        )
                        val popupVariant = remoteConfig.config.homeScreenIapPromo.popupVariant
                        // popupVariant is upper-cased before matching, so "b" and "B" both pick
                        // showIapBannerOfferDialog2, "c" picks the third variant, and any other
                        // value falls to showIapBannerOfferDialogV. All three get the same
                        // arguments, and the returned dialog is stored so the showing check above
                        // sees it on the next tap.
                        activity.offerDialog = when (popupVariant.uppercase()) {
                            "B" -> activity.showIapBannerOfferDialog2(
                                productInfo?.first,
                                productInfo?.second ?: true,
                                parseBillingPlan(iapConfig?.planType),
                                { activity.handleOfferClick() },
                                { activity.cancelOfferAnimations() }
                            )
                            "C" -> activity.showIapBannerOfferDialog3(
                                productInfo?.first,
                                productInfo?.second ?: true,
                                parseBillingPlan(iapConfig?.planType),
                                { activity.handleOfferClick() },
                                { activity.cancelOfferAnimations() }
                            )
                            else -> activity.showIapBannerOfferDialogV(
                                productInfo?.first,
                                productInfo?.second ?: true,
                                parseBillingPlan(iapConfig?.planType),
                                { activity.handleOfferClick() },
                                { activity.cancelOfferAnimations() }
                            )
                        }
                    }
                }
                Unit
            }

            6 -> {
                // Index 6 only stops the offer animations, which is the same action each offer
                // dialog receives as its second callback.
                activity.cancelOfferAnimations()
                Unit
            }

            7 -> {
                // A new CompressController is created on every invoke and bound to the activity's
                // lifecycle. The controller itself is the branch's return value.
                CompressController(
                    activity = activity,
                    viewModel = activity.compressViewModel,
                    screenName = "home_screen",
                    null
                ).also {
                    it.bindLifecycle(activity)
                }
            }

            8 -> {
                val context = activity
                val lifecycleOwner = activity
                // jalriNix supplies the stateFlow, remainingMs and resumedState that the banner
                // restore below reads and writes.
                val jalriNix = activity.jalriNix

                // The banner is attached inside binding.clDocs, and FeatureCtaHandler is its CTA
                // callback.
                val banner = NewFeatureBanner(
                    activity = context,
                    rootContainer = activity.binding.clDocs,
                    viewModel = jalriNix,
                    onCtaClicked = FeatureCtaHandler(context)
                )

                // Sync with the current lifecycle state immediately
                val resumed = lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
                // Both the banner and jalriNix get the current resumed state before the restore
                // below, because the restore reads banner.resumed to decide whether to pause.
                banner.resumed = resumed
                jalriNix.resumedState.value = resumed

                // Restore a banner that is still visible, continuing its progress from the remaining time
                val state = jalriNix.stateFlow.value
                // The restore runs only when the state says the banner is visible and this banner
                // has no binding yet. If currentIndex is outside arrangement, getOrNull gives null
                // and nothing is shown.
                if (state.isVisible && banner.binding == null) {
                    val feature = state.arrangement.getOrNull(state.currentIndex)
                    if (feature != null) {
                        // The banner is inflated without the entry path, marked entered right
                        // away, and its text is bound with the current index and the total count.
                        banner.inflateAndShow(false)
                        banner.entered = true
                        banner.bindFeatureText(feature, state.currentIndex, state.arrangement.size)
                        val durationSeconds = state.transitionTimeSec
                        val holder = banner.binding
                        if (holder != null) {
                            val progressView = holder.pivotView
                            // Worked example: transitionTimeSec 10 gives totalMs 10000. A
                            // remainingMs of 4000 gives fraction 0.4, so the bar starts at scaleX
                            // 0.4 and shrinks to 0 over 4000 ms. A remainingMs above totalMs is
                            // clamped to totalMs, and a negative one is clamped to 0.
                            val totalMs = durationSeconds * 1000L
                            // A zero or negative duration skips the progress restore, which also
                            // avoids dividing by zero when computing the fraction.
                            if (totalMs > 0L) {
                                val remainingMs = jalriNix.remainingMs.coerceIn(0L, totalMs)
                                val fraction = (remainingMs.toFloat() / totalMs).coerceIn(0.0f, 1.0f)
                                // Any earlier animator on the banner is cancelled first, so two
                                // animators never drive the same progress view.
                                banner.animator?.cancel()
                                // scaleX is set before the animator starts, so the bar shows the
                                // restored fraction from the first frame.
                                progressView.scaleX = fraction
                                val animator = ValueAnimator.ofFloat(fraction, 0.0f)
                                animator.duration = remainingMs
                                animator.interpolator = LinearInterpolator()
                                animator.addUpdateListener(ScaleUpdateListener(progressView, 0))
                                animator.start()
                                // When the activity is not resumed, the animator is paused right
                                // after starting, which holds the bar at its starting fraction.
                                if (!banner.resumed) {
                                    animator.pause()
                                }
                                // The animator is kept on the banner so the cancel above can reach
                                // it on a later restore.
                                banner.animator = animator
                            }
                        }
                    }
                }

                // The collect job runs in lifecycleScope, so it is cancelled when the activity is
                // destroyed.
                activity.lifecycleScope.launch {
                    LifecycleCollectJob(activity, banner).invoke(this)
                }

                // Lifecycle observers are brought up to the current state when added, so if the
                // activity is already resumed, onResume reaches the banner at once.
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onResume(owner: LifecycleOwner) {
                        banner.onResume()
                    }

                    override fun onPause(owner: LifecycleOwner) {
                        banner.onPause()
                    }
                })

                // The banner is returned so the caller can hold on to it.
                banner
            }

            // Index 11 logs the OCR banner tap and then starts text extraction. Index 14 calls the
            // same method with no logging.
            11 -> {
                AppUtils.validateLogArgs("CheckClick", "tvTryOcr clicked")
                logAnalyticsEventName(
                    activity,
                    "try_ocr_banner_home_tap"
                )

                activity.startExtractText()
                Unit
            }
            12 -> {
                // reportTimeToValue runs first. Then lastCheckedTime is stamped with the current
                // time and pendingAction records "merge pdf", before any event is sent or the
                // merge flow starts.
                activity.reportTimeToValue()
                lastCheckedTime = System.currentTimeMillis()
                activity.pendingAction = "merge pdf"
                sendMixEvent(
                    activity,
                    "Home Screen",
                    "Feature Click",
                    "Merge PDF"
                )

                Logger.logEvent("a_top_list_merge_pdf_click")
                Logger.logDetail("will be logged upon when user click on Merge pdf from the top in home screen")
                activity.startMergePdf()
                Unit
            }
            13 -> {
                // Split stamps lastCheckedTime and sets pendingAction but does not call
                // reportTimeToValue.
                lastCheckedTime = System.currentTimeMillis()

                activity.pendingAction = "splitPdf"
                sendMixEvent(
                    activity,
                    "Home Screen",
                    "Feature Click",
                    "Split PDF"
                )

                Logger.logEvent("a_top_list_split_pdf_click")
                Logger.logDetail("will be logged upon when user click on Split pdf from the top in home screen")
                activity.startSplitPdf()
                Unit
            }
            14 -> {
                activity.startExtractText()
                Unit
            }
            16 -> {
                activity.reportTimeToValue()
                sendMixEvent(
                    activity,
                    "Home Screen",
                    "Feature Click",
                    "Image to PDF"
                )

                Logger.logEvent("a_top_list_img_to_pdf_click")
                Logger.logDetail("will be logged upon when user click on Image to pdf from the top in home screen")

                // Image to PDF leaves lastCheckedTime and pendingAction unchanged.
                activity.startImageToPdf()
                Unit
            }
            17 -> {
                activity.reportTimeToValue()
                lastCheckedTime = System.currentTimeMillis()

                // Indices 17, 18 and 19 give homeViewModel a camera event name, then pass
                // ensureStorageThen a handler for 29, 24 or 27. Those reach startCameraScan with
                // "Document", "ID Card" or "Passport".
                activity.homeViewModel.onAction(
                    SetCameraEventName("Scan Doc")
                )
                sendMixEvent(
                    activity,
                    "Home Screen",
                    "Feature Click",
                    "Scan Doc"
                )

                Logger.logEvent("a_top_list_scan_doc_click")
                Logger.logDetail("will be logged upon when user click on Scan Docs from the top in home screen")
                activity.ensureStorageThen(HomeClickHandler(activity, 29))
                Unit
            }
            18 -> {
                activity.reportTimeToValue()
                lastCheckedTime = System.currentTimeMillis()

                activity.homeViewModel.onAction(
                    SetCameraEventName("ID Card")
                )
                sendMixEvent(
                    activity,
                    "Home Screen",
                    "Feature Click",
                    "ID Card"
                )

                Logger.logEvent("a_top_list_id_card_click")
                Logger.logDetail("will be logged upon when user click on Id Card from the top in home screen")
                activity.ensureStorageThen(HomeClickHandler(activity, 24))
                Unit
            }
            19 -> {
                activity.reportTimeToValue()
                lastCheckedTime = System.currentTimeMillis()

                activity.homeViewModel.onAction(
                    SetCameraEventName("Passport")
                )
                sendMixEvent(
                    activity,
                    "Home Screen",
                    "Feature Click",
                    "Passport"
                )

                Logger.logEvent("a_top_list_passport_click")
                Logger.logDetail("will be logged upon when user click on Passport from the top in home screen")
                activity.ensureStorageThen(HomeClickHandler(activity, 27))
                Unit
            }
            21 -> {
                activity.reportTimeToValue()

                sendMixEvent(
                    activity,
                    "Home Screen",
                    "Feature Click",
                    "More"
                )
                Logger.logEvent("a_top_list_more_click")
                Logger.logDetail("will be logged upon when user click on More from the top in home screen")

                // The transaction gets slide animations for enter, exit, pop enter and pop exit.
                // DialogFragment.show with a transaction commits it under the tag
                // ToolsDialogFragment.
                ToolsMoreOptionsDialog()
                    .show(
                        activity.supportFragmentManager.beginTransaction().apply {
                            // Custom animation
                            setCustomAnimations(
                                R.anim.slide_up,
                                R.anim.slide_down,
                                R.anim.slide_up,
                                R.anim.slide_down
                            )

                        }, "ToolsDialogFragment"
                    )
                // The FAB menu is closed after the tools dialog is shown.
                activity.showFabMenu(false)
                Unit
            }
            24 -> {
                activity.startCameraScan("ID Card")
                Unit
            }
            27 -> {
                activity.startCameraScan("Passport")
                Unit
            }
            28 -> {
                activity.startCameraScan("ID Card")
                Unit
            }

            25 -> {
                // Index 25 only sets both flags to true and logs the fallback impression; it shows
                // nothing itself.
                activity.isExternalFallbackShown = true
                activity.isOfferDismissed = true
                HomeActivity.logAds("External Banner fallback ad Impression shown")
                Unit
            }
            26 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", "save_pdf"),
                        Pair("permission_type", "write_storage_permission")
                    )
                )
                // Save PDF reports write_storage_permission, where indices 0 to 4 report
                // storage_permission.
                activity.openAppSettings(activity.savePdfSettingsLauncher)
                Unit
            }
            9 -> {
                activity.reportTimeToValue()
                // Indices 9 and 10 go through ensureStorageThen to handlers 22 (the gallery FAB)
                // and 23 (the scan FAB).
                activity.ensureStorageThen(HomeClickHandler(activity, 22))
                Unit
            }
            10 -> {
                activity.reportTimeToValue()
                activity.ensureStorageThen(HomeClickHandler(activity, 23))
                Unit
            }
            15 -> {
                // The with block brings AppUtils into scope so its logError extension can be
                // called on activity.
                with(AppUtils) { activity.logError("APP_OPEN_AD : onAdLoaded") }
                Unit
            }
            20 -> {
                activity.reportTimeToValue()
                lastCheckedTime = System.currentTimeMillis()

                // When PdfHelper.isAndroidROrNewer() is true, the browse flow runs. Otherwise the
                // branch logs a lock-pdf click and starts PdfLockMainActivity.
                if (PdfHelper.isAndroidROrNewer()) {
                    activity.pendingAction = "browsePdf"
                    Logger.logEvent("a_top_list_browse_pdf_click")
                    Logger.logDetail("will be logged upon when user click on Browse pdf from the top in home screen")
                    sendMixEvent(
                        activity,
                        "Home Screen",
                        "Feature Click",
                        "Browse PDF"
                    )
                    // Any Exception or Error thrown in the browse steps is logged and swallowed,
                    // so invoke still returns Unit.
                    try {
                        // With permission, the pager moves to page 1. The banner ad fetch and
                        // the first refresh run only while needsInitialRefresh is set, and
                        // the flag is cleared either way, so they run at most once.
                        if (PermissionUtils.hasStoragePermission(activity)) {
                            activity.viewPager.currentItem = 1
                            if (activity.needsInitialRefresh) {
                                activity.lifecycleScope.launch {
                                    FirebaseConfigValue.fetchBannerAd(activity)
                                }
                                activity.runStartupTasks()
                            }
                            activity.needsInitialRefresh = false // Reset flag
                        } else {

                            if (PdfHelper.isAndroidROrNewer()) {
                                // intentAction and targetFragment are set before the single-PDF
                                // picker opens on compressPdfLauncher, so anything reading them
                                // when the pick returns sees these values.
                                MathUtils.prepareExternalLaunch(activity = activity, false)
                                activity.intentAction = "action_view_pdf"
                                activity.targetFragment =
                                    "DOCUMENT_FRAGMENT"
                                launchSinglePdfPicker(
                                    activity.compressPdfLauncher
                                )
                            } else {
                                BrowseState.lastBrowseSource = "browse_pdf"
                                val mapper = mapOf(
                                    Pair("element_name", "browse_pdf"),
                                    Pair("permission_type", "storage_permission")
                                )
                                EventsTree.trackEvent("a_no_permission_dialog_shown", mapper)
                                // Request storage permission directly
                                if (PermissionUtils.shouldRequestStoragePermission(activity)) {
                                    val permissions = arrayOf(
                                        Manifest.permission.READ_EXTERNAL_STORAGE,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                                    )
                                    // 5698 is the request code handed back to the activity's
                                    // permission result callback.
                                    ActivityCompat.requestPermissions(
                                        activity,
                                        permissions,
                                        5698
                                    )
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        Logger.logDetail(e)
                    } catch (e: java.lang.Error) {
                        Logger.logDetail(e)
                    }
                } else {
                    Logger.logEvent("a_top_list_lock_pdf_click")
                    Logger.logDetail("will be logged upon when user click on Lock pdf from the top in home screen")
                    activity.startActivity(
                        Intent(
                            activity,
                            PdfLockMainActivity::class.java
                        )
                    )
                }
                Unit
            }
            22 -> {
                lastCheckedTime = System.currentTimeMillis()

                val logger = Logger
                logger.logEvent("a_home_gallery_fab_click")
                logger.logDetail("will be logged upon when user click on Gallery icon FAB on bottom of main screen")

                // With gallery permission the picker opens, and the one-time startup work runs
                // only while needsInitialRefresh is set, as in the browse branch. Here it fetches
                // native ads instead of a banner ad, and the flag is cleared either way.
                if (PermissionUtils.hasGalleryPermission(activity)) {
                    openGalleryPicker(
                        activity = activity,
                        f = 500,
                        featureCode = "home_screen_fab"
                    )

                    if (activity.needsInitialRefresh) {
                        activity.lifecycleScope.launch {
                            FirebaseConfigValue.fetchNativeAds(activity)
                        }
                        activity.runStartupTasks()
                    }
                    activity.needsInitialRefresh = false
                } else {
                    logger.logEvent("a_gallery_perm_dialog")
                    logger.logDetail("will be logged upon when click on gallery fab icon and ask for gallery permission")
                    val mapper = mapOf(
                        Pair("element_name", "home_gallery_fab"),
                        Pair("permission_type", "gallery")
                    )
                    EventsTree.trackEvent("a_permission_dialog_shown", mapper)
                    // Without permission, the dialog-shown events are logged and gallery
                    // permission is requested with request code 5704.
                    PermissionUtils.requestGalleryPermission(
                        activity = activity,
                        requestCode = 5704
                    )
                }
                Unit
            }
            23 -> {
                lastCheckedTime = System.currentTimeMillis()

                activity.startScanFromFab()
                Unit
            }
            else -> {
                // Any index without its own branch, including 29 from index 17, starts a camera
                // scan for "Document".
                activity.startCameraScan("Document")
                Unit
            }
        }
    }
}
