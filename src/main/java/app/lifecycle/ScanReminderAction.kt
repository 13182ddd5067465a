package app.lifecycle

import app.notification.NotificationAction

/**
 * Notification action for a scan reminder: open the document [docId] in the viewer.
 */
data class ScanReminderAction(val docId: String) : NotificationAction()
