package app.notification

/**
 * What a posted notification asks the app to do; each kind of notification is one subclass.
 */
abstract class NotificationAction
