package app.update

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import ads.ActionDispatcher2
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.play.core.appupdate.AppUpdateInfo

/**
 * Written (no file held it; R8 named it `ActionCallback`): the success step of
 * [DelayedAction.launchUpdate]. Hands the update info to [listener], then starts Play's update flow
 * for [updateType] through [launcher] (`ActionDispatcher2` kind 7: force and immediate the immediate
 * flow, flexible and any other type the flexible one, normal none).
 */
class UpdateInfoCallback(
    private val listener: AppUpdateListener?,
    private val updateType: String,
    private val launcher: ActivityResultLauncher<IntentSenderRequest?>,
) : OnSuccessListener<AppUpdateInfo> {
    override fun onSuccess(info: AppUpdateInfo) {
        listener?.invoke(info)
        ActionDispatcher2(updateType, info, launcher, 7).invoke()
    }
}
