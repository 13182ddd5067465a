package app.lifecycle

import app.notification.NotificationAction

/**
 * Notification action for a feature discovery notification, carrying its [mode].
 */
data class FeatureDiscovery(val mode: ReminderKind) : NotificationAction()
