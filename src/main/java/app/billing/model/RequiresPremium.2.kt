package app.billing.model

/**
 * A BrowseMode with the same fields as SaveQualityConfig, minus defaultToMax.
 */
data class RequiresPremium(val trigger: BitmapSaver, val plan: FetchTask, val popupVariant: FavouriteEvent) : BrowseMode
