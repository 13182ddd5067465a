package feature

/** How much of a feature the free plan gives, as the overall paywall's free column shows it. */
sealed class FreeStatus

object FreeIncluded : FreeStatus()

object FreePartial : FreeStatus()

object FreeExcluded : FreeStatus()

/** Whether the pro plan gives a feature, as the overall paywall's pro column shows it. */
sealed class ProStatus

object ProIncluded : ProStatus()

object ProExcluded : ProStatus()
