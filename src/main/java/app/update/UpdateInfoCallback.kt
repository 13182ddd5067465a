package app.update

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import app.scanner.reminder.UtilityReminderHelper
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.hm.admanagerx.utility.InAppUpdateEnum

/**
 * Written (no file held it; R8 named it `ActionCallback`): the success step of
 * [DelayedAction.launchUpdate]. Hands the update info to [listener], then starts Play's update flow
 * for [updateType] through [launcher], as `ActionDispatcher2Pending` kind 7 does: force and immediate
 * the immediate flow, flexible and any other type the flexible one, normal none.
 */
class UpdateInfoCallback(
    private val listener: AppUpdateListener?,
    private val updateType: String,
    private val launcher: ActivityResultLauncher<IntentSenderRequest?>,
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        listener?.invoke(info)
        val flowType = when (updateType) {
            InAppUpdateEnum.FORCE.type, InAppUpdateEnum.IMMEDIATE.type -> AppUpdateType.IMMEDIATE
            InAppUpdateEnum.NORMAL.type -> return
            else -> AppUpdateType.FLEXIBLE
        }
        try {
            val options = AppUpdateOptions.newBuilder(flowType).setAllowAssetPackDeletion(true).build()
            DelayedAction.appUpdateManager?.startUpdateFlowForResult(info, launcher, options)
        } catch (e: Exception) {
            UtilityReminderHelper.logError("Error starting update flow: ${e.message}")
        }
    }
}
