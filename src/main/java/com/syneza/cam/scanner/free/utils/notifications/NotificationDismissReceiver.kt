/*
 * Turns a dismissal broadcast into a background call to handleDismissReceive with the id, action,
 * start time and pending result; each of the companion's three handlers cancels the notification
 * and sends one notification_dismissed event whose category the handler fixes.
 */
package com.syneza.cam.scanner.free.utils.notifications

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import androidx.core.app.NotificationManagerCompat
import app.lifecycle.handleDismissReceive
import com.syneza.cam.scanner.free.utils.EventsTree

/**
 * Receives a reminder notification's "remind later" button and its swipe-away (NotificationHelper's
 * dismiss and delete intents): the notification is closed and the dismissal logged under its
 * category, off the main thread.
 */
class NotificationDismissReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent or a missing extra gives id -1; a missing action is logged as
        // remind_later.
        val notificationId = intent?.getIntExtra("extra_dismiss_notification_id", -1) ?: -1
        val dismissAction = intent?.getStringExtra("extra_notification_dismiss_action") ?: "remind_later"
        val startTimeMs = SystemClock.elapsedRealtime()
        // goAsync keeps the broadcast alive after onReceive returns, so the work on the new thread
        // is not cut off; the pending result goes to the handler with it.
        val pendingResult = goAsync()
        Thread { handleDismissReceive(context, notificationId, this, dismissAction, startTimeMs, pendingResult) }.start()
    }

    companion object {
        private fun dismiss(context: Context, notificationId: Int, category: String, dismissAction: String) {
            NotificationManagerCompat.from(context).cancel(notificationId)
            EventsTree.trackEvent(
                "notification_dismissed",
                mapOf("notification_category" to category, "dismiss_action" to dismissAction)
            )
        }

        fun handleScanReminderDismiss(notificationId: Int, context: Context, receiver: NotificationDismissReceiver, dismissAction: String) =
            dismiss(context, notificationId, "scan_reminder", dismissAction)

        fun handleNotificationActionClick(notificationId: Int, context: Context, receiver: NotificationDismissReceiver, dismissAction: String) =
            dismiss(context, notificationId, if (notificationId == 1004) "feature_discovery" else "utility_reminder", dismissAction)

        /**
         * Always logs winback_engagement with the remind_later action, since no action is passed
         * in.
         */
        fun handleRemindLaterDismiss(receiver: NotificationDismissReceiver, context: Context, notificationId: Int) =
            dismiss(context, notificationId, "winback_engagement", "remind_later")
    }
}
