/*
 * Handles an update check that was canceled or that failed. While the activity is alive, it logs
 * the outcome and then runs the same callback for both cases.
 */
package app.update

import app.scanner.reminder.UtilityReminderHelper
import com.akexorcist.localizationactivity.ui.LocalizationActivity
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener

/**
 * The finishing and destroyed checks keep the callback from running against a dead activity. On
 * failure the log holds the exception message, which prints as null when there is none.
 */
class ForceUpdateCheckListener(private val activity: LocalizationActivity, private val callback: HomeSource, otherCallback: HomeSource) : OnCanceledListener, OnFailureListener { override fun onCanceled() { if (!activity.isFinishing && !activity.isDestroyed) { UtilityReminderHelper.logError("Force entry update check canceled"); callback.invoke() } } override fun onFailure(exception: Exception) { if (!activity.isFinishing && !activity.isDestroyed) { UtilityReminderHelper.logError("Force entry update check failed: ${exception.message}"); callback.invoke() } } }
