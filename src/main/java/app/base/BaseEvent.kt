package app.base

/** A user action a paywall screen hands to its view model. */
abstract class BaseEvent
