package app.lifecycle

import app.notification.NotificationAction

/**
 * Notification action for a scan reminder, carrying the id of the document it refers to.
 */
data class ScanReminder(val docId: String) : NotificationAction()
