/*
 * Runs the work of a notification dismiss or action broadcast. It loads the remote notification
 * config, then sends the call to the NotificationDismissReceiver handler that matches the
 * notification id. Whatever happens, it logs the elapsed time to Crashlytics and finishes the
 * PendingResult so the broadcast is released.
 */
package app.lifecycle

import android.content.BroadcastReceiver
import android.content.Context
import android.os.SystemClock
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syneza.cam.scanner.free.utils.notifications.NotificationDismissReceiver

internal fun handleDismissReceive(
    context: Context?,
    notificationId: Int,
    receiver: NotificationDismissReceiver,
    dismissAction: String,
    startTimeMs: Long,
    pendingResult: BroadcastReceiver.PendingResult
) {
    try {
        // A null context throws here, but the finally block still runs, so the PendingResult is
        // finished either way.
        PdfScannerNotificationRemoteConfig.hydrate(context!!)
        when (notificationId) {
            1005 ->
                NotificationDismissReceiver.handleScanReminderDismiss(
                    notificationId,
                    context,
                    receiver,
                    dismissAction
                )

            1004,
            1006 ->
                NotificationDismissReceiver.handleNotificationActionClick(notificationId, context, receiver, dismissAction)

            1001 ->
                NotificationDismissReceiver.handleRemindLaterDismiss(receiver, context, notificationId)

            else -> {}
        }
    } finally {
        val elapsed = SystemClock.elapsedRealtime() - startTimeMs
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log("NotificationDismissReceiver.onReceive done id=$notificationId elapsedMs=$elapsed")
        // Must run on every path; an unfinished PendingResult keeps the async broadcast open.
        pendingResult.finish()
    }
}
