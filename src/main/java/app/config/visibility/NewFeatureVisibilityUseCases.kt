/*
 * Bundles the visibility config loader with the use case that decides whether to show.
 */
package app.config.visibility

data class NewFeatureVisibilityUseCases(
    val getConfig: FeatureVisibilityLoader,
    val shouldShow: ShouldShowUseCase
)
