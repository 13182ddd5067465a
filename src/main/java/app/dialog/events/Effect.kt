package app.dialog.events

/** What the remove-ads view model sends its screen. */
abstract class Effect

/** The purchase went through: ads are removed. */
object PremiumEnabledEvent : Effect()

object PremiumDisabledEvent : Effect()
