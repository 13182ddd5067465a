package app.lifecycle

/**
 * Promo alert part of the notification config. The config JSON has no node for it, so it keeps
 * its defaults.
 */
class DelayedAction
