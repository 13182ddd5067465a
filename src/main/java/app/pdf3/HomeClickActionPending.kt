/*
 * Runs one home-screen action, chosen by actionId, against the HomeActivity it was built with; ids
 * with no branch do nothing. The branches log analytics and then start the purchase flow, clear
 * the offer dialog, request the paywall, or open the app's settings through a launcher so the
 * result comes back to the activity.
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

/** The kinds of [HomeClickAction] whose members are still out of the build; each moves back there when they come in. */
class HomeClickActionPending(
    private val activity: HomeActivity,
    private val actionId: Int
) : () -> Unit {
    override fun invoke() {
        when (actionId) {
            0 -> com.facebook.appevents.m_2.B(activity)
            6 -> {
                AppUtils.logEventFromRemoteKey(activity, "home_iap_float_subscribe")
                // The purchase is not started once the activity is finishing or destroyed;
                // otherwise it runs on the IO dispatcher in the activity's lifecycle scope.
                if (!activity.isFinishing && !activity.isDestroyed) {
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        activity.onPurchaseClicked()
                    }
                }
            }

            7 -> {
                // Drops the activity's reference to the offer dialog before the cancel event is
                // logged.
                activity.offerDialog = null
                AppUtils.logEventFromRemoteKey(activity, "home_iap_float_cancel")
                Logger3.logger.d("Dialog dismissed")
            }

            13 -> {
                activity.requestPaywall()
            }

            14 -> {
                // Ids 14 and 16 do the same thing; 22 differs only in its permission_type value
                // and in returning through cameraLauncher instead of storageSettingsLauncher.
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to CodePointCounter.elementName,
                        "permission_type" to "storage_permission"
                    )
                )
                activity.openAppSettings(activity.storageSettingsLauncher)
            }

            16 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to CodePointCounter.elementName,
                        "permission_type" to "storage_permission"
                    )
                )
                activity.openAppSettings(activity.storageSettingsLauncher)

            }

            22 -> {
                EventsTree.trackEvent(
                    "a_no_permission_dialog_go_setting_tap",
                    mapOf(
                        "element_name" to CodePointCounter.elementName,
                        "permission_type" to "Camera"
                    )
                )
                activity.openAppSettings(activity.cameraLauncher)
            }

        }
    }
}
