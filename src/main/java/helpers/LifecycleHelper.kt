package helpers

import android.app.Activity
import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.scanner.reminder.UtilityReminderHelper
import app.update.AppUpdateListener
import app.update.DelayedAction
import app.update.ForceUpdateCheckListener
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.UpdateAvailability
import com.hm.admanagerx.utility.InAppUpdateEnum

/**
 * The force update host of the splash and the open-with viewer: holds the screen's content back
 * until [start]. When the remote `inapp_update_type` is force or immediate, start first asks Play
 * for the update info: an update that is available or under way starts Play's immediate update
 * flow and keeps the screen blocked (on each resume Play is asked again, and the flow starts anew
 * while the update is still there); no update, or no answer from Play, lets the screen go on.
 * Going on, [onContent] shows the content and [onStarted] starts the main flow. Until then the
 * screen counts as blocked; after [cancel] (the activity is destroyed) nothing goes on. While
 * blocked, [reattach] (called on each resume) keeps a back callback on top that swallows back, so
 * the screen cannot be left half way; going on removes it.
 */
class LifecycleHelper(
    private val activity: Activity,
    private val onContent: () -> Any?,
    private val onStarted: () -> Any?,
) {
    var isCancelled = false
        private set
    var isBlocked = true
        private set
    var backCallback: OnBackPressedCallback? = null

    /** Play's last answer, stored by [AppUpdateListener]. */
    var appUpdateInfo: AppUpdateInfo? = null

    /** Set when the update flow starts; cleared when the flow comes back without the update. */
    var isUpdateStarted = false

    // Registered while the activity is built, as launchers must be.
    @Suppress("UNCHECKED_CAST")
    private val updateLauncher = (activity as? ComponentActivity)?.registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()
    ) { if (it.resultCode != Activity.RESULT_OK) isUpdateStarted = false } as ActivityResultLauncher<IntentSenderRequest?>?

    fun start() {
        if (isCancelled || activity.isDestroyed) return
        if (activity !is LocalizationActivity || !UtilityReminderHelper.isInAppUpdateRequired()) {
            goOn()
            return
        }
        checkUpdate(1)
    }

    private fun checkUpdate(mode: Int) {
        val host = activity as LocalizationActivity
        val noAnswer = ForceUpdateCheckListener(host, ::goOn, ::goOn)
        DelayedAction.obtainManager(host).appUpdateInfo
            .addOnSuccessListener { AppUpdateListener(this, mode)(it) }
            .addOnCanceledListener(noAnswer)
            .addOnFailureListener(noAnswer)
    }

    fun onUpdateInfo() {
        when (appUpdateInfo?.updateAvailability()) {
            UpdateAvailability.UPDATE_AVAILABLE, UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ->
                if (!isUpdateStarted) resumeUpdate()
            else -> goOn()
        }
    }

    fun resumeUpdate() {
        val launcher = updateLauncher ?: return
        isUpdateStarted = true
        DelayedAction.launchUpdate(activity as LocalizationActivity, InAppUpdateEnum.FORCE.type, launcher)
    }

    private fun goOn() {
        if (isCancelled || activity.isDestroyed) return
        isBlocked = false
        backCallback?.remove()
        backCallback = null
        onContent()
        onStarted()
    }

    fun reattach() {
        val owner = activity as? ComponentActivity ?: return
        backCallback?.remove()
        backCallback = if (isBlocked) owner.onBackPressedDispatcher.addCallback(owner) {} else null
        // Back from Play's flow (or from elsewhere) while an update held the screen: ask again.
        if (isBlocked && appUpdateInfo != null) checkUpdate(if (isUpdateStarted) 0 else 1)
    }

    fun cancel() {
        isCancelled = true
    }
}
