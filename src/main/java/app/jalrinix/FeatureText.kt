package app.jalrinix

/** A feature's title and description on the new-feature banner (missing; written from `NewFeatureBanner.FEATURE_TEXTS`). */
data class FeatureText(val titleRes: Int, val descRes: Int)
