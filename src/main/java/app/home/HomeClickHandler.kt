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

/**
 * Runs one home-screen action picked by index. Instances built with 22, 23, 24, 27 and 29 are
 * handed to ensureStorageThen as follow-ups. Any index not matched below, 29 included, starts a
 * "Document" camera scan. Index 7 returns the CompressController and 8 returns the
 * NewFeatureBanner. Every other index returns Unit.
 */
class HomeClickHandler(
    private val activity: HomeActivity,
    private val index: Int
) : () -> Any {
    override fun invoke(): Any {
        return when (index) {
            0 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        Pair("element_name", "lock_pdf"),
                        Pair("permission_type", "storage_permission")
                    )
                )
                activity.openAppSettings(activity.sytaFenSettingsLauncher)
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

            6 -> {
                activity.cancelOfferAnimations()
                Unit
            }

            7 -> {
                CompressController(
                    activity = activity,
                    viewModel = activity.compressViewModel,
                    screenName = "home_screen",
                    null
                ).also {
                    // Binds the controller to the activity lifecycle before it is returned to the
                    // caller.
                    it.bindLifecycle(activity)
                }
            }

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

                activity.startImageToPdf()
                Unit
            }
            17 -> {
                activity.reportTimeToValue()
                lastCheckedTime = System.currentTimeMillis()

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
                // Index 29 has no branch of its own, so it reaches else and starts a "Document"
                // scan.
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
                // Index 24 starts the "ID Card" camera scan after the storage check.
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
                // Index 27 starts the "Passport" camera scan after the storage check.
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

                // The same slide animations are used for enter/exit and pop, and the dialog is
                // added under the tag "ToolsDialogFragment".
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
                // Both flags are set together when the external fallback impression is reported.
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
                // This is the only settings path tagged write_storage_permission rather than
                // storage_permission.
                activity.openAppSettings(activity.savePdfSettingsLauncher)
                Unit
            }
            // kinds 5, 8-10, 15, 20, 22 and 23 wait in HomeClickHandlerPending.kt
            else -> {
                activity.startCameraScan("Document")
                Unit
            }
        }
    }
}
