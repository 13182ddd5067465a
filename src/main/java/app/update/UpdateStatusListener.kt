package app.update

import app.tasks.ActionRunner
import app.scanner.reminder.UtilityReminderHelper
import app.view.ViewHelper
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener

// Status codes are Play Core install states: 2 downloading, 3 installing, 4 installed, 5 failed, 6 canceled, 11 downloaded.
class UpdateStatusListener(private val mParent: ConstraintLayout?) : InstallStateUpdatedListener { override fun onStateUpdate(state: InstallState) = handleState(state); fun handleState(state: InstallState) { val status = state.installStatus(); when (status) { 11 -> { UtilityReminderHelper.logError("UpdateListener=> DOWNLOADED"); try { mParent?.let { ViewHelper.applyAction(it, ActionRunner(it, 25)) } } catch (e: Exception) { UtilityReminderHelper.logError(e.message.toString()) } } 2 -> UtilityReminderHelper.logError("UpdateListener=> DOWNLOADING"); 3 -> UtilityReminderHelper.logError("UpdateListener=> INSTALLING"); 4 -> UtilityReminderHelper.logError("UpdateListener=> INSTALLED"); 5 -> UtilityReminderHelper.logError("UpdateListener=> FAILED"); 6 -> UtilityReminderHelper.logError("UpdateListener=> CANCELED"); else -> UtilityReminderHelper.logError("UpdateListener => Other status: $status") } } }
