/*
 * Turns an integer action id into one Home screen effect, as a no-argument callback that holds the
 * HomeActivity and the id. Ids 1 to 5 stamp lastCheckedTime and start a camera scan of a named
 * kind. Ids 8, 9, 12 and 15 update ad and banner state and log it. Most other ids record a
 * settings-tap event through EventsTree and then open app settings with a launcher held by the
 * activity. Any id not listed falls to the lock_pdf branch.
 */
package app.pdf3

import app.util6.AppUtils
import com.syneza.cam.scanner.free.activity.home.home_activity.HomeActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import kotlinx.coroutines.Dispatchers
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import app.logging.Logger3
import app.text.CodePointCounter

/**
 * Implementing () -> Unit lets an instance be passed wherever a plain callback is expected. The id
 * is fixed at construction, so each instance always runs the same branch.
 */
class HomeClickAction(
    private val activity: HomeActivity,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            // 0, 6, 7, 13, 14, 16 and 22 wait in HomeClickActionPending.kt (their members are out)
            0, 6, 7, 13, 14, 16, 22 -> Unit

            // Ids 1 to 5 differ only in the scan type string passed to startCameraScan. Each one
            // stores the current time before the scan starts.
            1 -> {
                lastCheckedTime = System.currentTimeMillis()
                activity.startCameraScan("Passport")
            }

            2 -> {
                lastCheckedTime = System.currentTimeMillis()
                activity.startCameraScan("Book")
            }

            3 -> {
                lastCheckedTime = System.currentTimeMillis()
                activity.startCameraScan("Document")
            }

            4 -> {
                lastCheckedTime = System.currentTimeMillis()
                activity.startCameraScan("ID Photo")
            }

            5 -> {
                lastCheckedTime = System.currentTimeMillis()
                activity.startCameraScan("ID Card")
            }

            // Hides the dummy ad before logging the impression; unlike 9, 12 and 15, it sets no
            // activity flags.
            8 -> {
                activity.hideDummyAd()
                HomeActivity.logAds("External Banner Ad Impression shown")
            }

            // Marks the fallback banner as shown but, unlike 15, leaves isBannerShowing unchanged.
            9 -> {
                activity.fallbackBannerShown = true
                HomeActivity.logAds("Varient B fallback Banner Ad impression shown ")
                activity.hideDummyAd()
            }

            // Opens settings first and then logs a_permission_allowed for the notification
            // permission. This is the reverse of the other settings branches, which log before
            // opening.
            10 -> {
                activity.openAppSettings(activity.settingsLauncher)
                EventsTree.trackEvent(
                    "a_permission_allowed",
                    mapOf(
                        "element_name" to "home_notification_perm",
                        "permission_type" to "notification_permission"
                    )
                )
            }

            11 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "merge_pdf",
                        "permission_type" to "storage_permission"
                    )
                )
                activity.openAppSettings(activity.mergePdfLauncher)
            }


            // Unlike 15, this sets variantBAdShown rather than fallbackBannerShown; both set
            // isBannerShowing.
            12 -> {
                activity.variantBAdShown = true
                activity.isBannerShowing = true
                HomeActivity.logAds("Varient B Ad Impression show ")
            }


            // Sets fallbackBannerShown and isBannerShowing together. It differs from 9 in that
            // second flag and in not hiding the dummy ad.
            15 -> {
                activity.fallbackBannerShown = true
                activity.isBannerShowing = true
                HomeActivity.logAds("Varient B Banner Ad impression shown")
            }

            // Ids 17 and 18, 19 and 20, 25 and 26, and 27 and 28 form pairs that send the same
            // event and open the same launcher.
            17 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "home_gallery_fab",
                        "permission_type" to "gallery"
                    )
                )
                activity.openAppSettings(activity.galleryLauncher)
            }

            // Same event and launcher as 17.
            18 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "home_gallery_fab",
                        "permission_type" to "gallery"
                    )
                )
                activity.openAppSettings(activity.galleryLauncher)
            }

            19 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "import_pdf",
                        "permission_type" to "write_storage_permission"
                    )
                )
                activity.openAppSettings(activity.writeStorageLauncher)
            }

            // Same as 19.
            20 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "import_pdf",
                        "permission_type" to "write_storage_permission"
                    )
                )
                activity.openAppSettings(activity.writeStorageLauncher)
            }

            // The element name is read from CodePointCounter.elementName at the moment of the tap,
            // not taken from a constant, so the event carries whatever value is set there at that
            // moment.
            21 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to CodePointCounter.elementName,
                        "permission_type" to "Camera"
                    )
                )
                activity.openAppSettings(activity.cameraLauncher)
            }

            23 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "save_pdf",
                        "permission_type" to "write_storage_permission"
                    )
                )
                activity.openAppSettings(activity.savePdfLauncher)
            }

            // This is the only settings branch that sends no EventsTree event.
            24 -> {
                activity.openAppSettings(activity.storageSettingsLauncher)
            }

            25 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "image_to_pdf",
                        "permission_type" to "Gallery"
                    )
                )
                activity.openAppSettings(activity.imageToPdfLauncher)
            }

            // Same as 25.
            26 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "image_to_pdf",
                        "permission_type" to "Gallery"
                    )
                )
                activity.openAppSettings(activity.imageToPdfLauncher)
            }


            27 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "print_pdf",
                        "permission_type" to "storage_permission"
                    )
                )
                activity.openAppSettings(activity.printPdfLauncher)
            }

            // Same as 27.
            28 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "print_pdf",
                        "permission_type" to "storage_permission"
                    )
                )
                activity.openAppSettings(activity.printPdfLauncher)
            }


            else -> {
                // Catches every id not matched above, including negative ones and values over 28.
                // It records them as the lock_pdf settings tap and opens sytaFenLauncher.
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to "lock_pdf",
                        "permission_type" to "storage_permission"
                    )
                )
                activity.openAppSettings(activity.sytaFenLauncher)
            }
        }
    }
}
