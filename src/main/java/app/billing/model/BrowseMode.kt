package app.billing.model

/** The max-quality save gate's answer (QualityResolver): save at once, or RequiresPremium2 (the paywall first). */
sealed interface BrowseMode

/** The save goes on (the resolver's `CameraTooltipsConfig.Default`, the filter screen's `BrowseAllowed`). */
object QualityAllowed : BrowseMode
