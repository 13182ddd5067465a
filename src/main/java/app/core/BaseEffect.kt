package app.core

/** A one-off thing a paywall view model asks its screen to do (log, toast, close). */
abstract class BaseEffect
