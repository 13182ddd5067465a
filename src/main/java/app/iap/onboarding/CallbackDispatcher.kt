package app.iap.onboarding

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.SelectedImagesActivity
import com.syneza.cam.scanner.free.activity.sytaFen.activity.PdfLockMainActivity
import com.syneza.cam.scanner.free.utils.EventsTree
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingActivity
import com.syneza.cam.scanner.free.activity.iap.onboarding.IapOnboardingV1Activity
import app.onboarding.TrialToggle
import app.pdf3.PlanType
import app.ui.AppUtils as ToastUtils
import app.util6.AppUtils
import permissions.PermissionUtils

/**
 * Shared callback object; [kind] selects which screen or task the callback belongs to.
 */
class CallbackDispatcher(
    val target: Any?,
    val kind: Int,
) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(o: ActivityResult) {
        val activityResult = o
        when (kind) {
            14 -> {
                // Only a RESULT_OK forwards the returned intent as the next activity and
                // finishes this one. Any other value leaves the screen open.
                if (activityResult.resultCode == Activity.RESULT_OK) {
                    val data = activityResult.data
                    val activity = target as PdfLockMainActivity
                    activity.startActivity(data)
                    activity.finish()
                }
            }
            10 -> {
                val activity = target as SelectedImagesActivity
                // The event is logged only if gallery permission is now held, but pickImages runs
                // either way.
                if (PermissionUtils.hasGalleryPermission(activity)) {
                    val map = mapOf(Pair("element_name", "image_to_pdf_add_button"), Pair("permission_type", "gallery"))
                    EventsTree.logEvent("a_no_permission_dialog_perm_allowed", map)
                }
                activity.pickImages()
            }

            else -> {} // the other kinds and interfaces wait in CallbackDispatcherPending.kt
        }
    }

    /**
     * The trial switch's change on the onboarding paywall (kind 0) and on V1 (kind 1); the other screens' kinds wait in
     * CallbackDispatcherPending.kt.
     */
    fun onTrialSwitchChanged(checked: Boolean) {
        when (kind) {
            0 -> {
                val act = target as IapOnboardingActivity
                // Checks run in order against the current uiState value: INAPP, then MONTH without
                // a monthly trial, then YEAR without a yearly trial. Any of these turns the switch
                // back off instead of sending TrialToggle.
                if (act.iapViewModel.uiState.value.selectedPlan == PlanType.INAPP) {
                    // The toast shows only when the user turned the switch on while a toast is
                    // pending. Clearing the touch flag afterwards limits it to one toast per
                    // time the flag is set.
                    if (checked && act.userTouched) {
                        ToastUtils.showToast(act, act.getString(2131953342), true)
                    }
                    act.binding.switchTrial.isChecked = false
                    act.userTouched = false
                } else if (act.iapViewModel.uiState.value.selectedPlan == PlanType.MONTH && !act.iapViewModel.uiState.value.hasMonthlyTrial) {
                    if (checked && act.userTouched) {
                        ToastUtils.showToast(act, act.getString(2131953343), true)
                    }
                    act.binding.switchTrial.isChecked = false
                    act.userTouched = false
                } else if (act.iapViewModel.uiState.value.selectedPlan == PlanType.YEAR && !act.iapViewModel.uiState.value.hasYearlyTrial) {
                    if (checked && act.userTouched) {
                        ToastUtils.showToast(act, act.getString(2131953344), true)
                    }
                    act.binding.switchTrial.isChecked = false
                    act.userTouched = false
                } else {
                    // Only plans that allow a trial reach here. Analytics is logged before the
                    // view model sees the toggle, and the plan views refresh before the button
                    // text.
                    if (checked) {
                        AppUtils.logAnalyticsEventName(act, "iap_onboarding_switchTrial_ON")
                    } else {
                        AppUtils.logAnalyticsEventName(act, "iap_onboarding_switchTrial_OFF")
                    }
                    act.iapViewModel.handleEvent(
                        TrialToggle(checked)
                    )
                    act.refreshPlanSelection()
                    act.updateTrialLabel()
                }
            }

            1 -> {
                val act = target as IapOnboardingV1Activity
                // This variant reverts INAPP silently and has no per-plan trial check, so MONTH
                // and YEAR always forward the toggle.
                if (act.iapViewModel.uiState.value.selectedPlan == PlanType.INAPP) {
                    act.binding.flexibleSwitch.isChecked = false
                } else {
                    act.iapViewModel.handleEvent(
                        TrialToggle(checked)
                    )
                    if (checked) {
                        AppUtils.logAnalyticsEventName(act, "iap_onboarding_v1_switchTrial_ON")
                    } else {
                        AppUtils.logAnalyticsEventName(act, "iap_onboarding_v1_switchTrial_OFF")
                    }
                    act.updateYearlyPrices()
                    act.refreshPlanSelection()
                    act.updateTrialLabel()
                }
            }

            else -> {} // the other screens' trial switches wait in CallbackDispatcherPending.kt
        }
    }
}
