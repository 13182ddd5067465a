package app.lifecycle

import app.notification.NotificationAction

/**
 * Notification action for a feature-discovery notification: open Home's folders or the camera in
 * [mode].
 */
data class FeatureDiscoveryAction(val mode: ReminderKind) : NotificationAction()
