package app.premium

import app.core.BaseEffect

/** Close the paywall. */
object DismissEvent : BaseEffect()

/** Go back, as the system back does. */
object BackEvent : BaseEffect()

/** Effects a screen takes no action on. */
object NoOpEvent : BaseEffect()
object SkipEvent : BaseEffect()
object IgnoreEvent : BaseEffect()

/** Show the string [messageRes] as a toast. */
data class ShowToastEvent(val messageRes: Int) : BaseEffect()
