package app.lifecycle

import app.notification.NotificationAction

/**
 * Notification action for a utility reminder: open the camera.
 */
object UtilityReminderAction : NotificationAction()
