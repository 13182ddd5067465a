package app.billing.model

/**
 * Plain value holder with no supertype, unlike RequiresPremium, which is a BrowseMode.
 */
data class SaveQualityConfig(val trigger: BitmapSaver, val plan: FetchTask, val defaultToMax: Boolean, val popupVariant: FavouriteEvent)
