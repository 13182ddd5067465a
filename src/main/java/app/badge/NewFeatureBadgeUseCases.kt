/*
 * Bundles the three badge use cases so callers receive them as one value.
 */
package app.badge

data class NewFeatureBadgeUseCases(
    val getBadges: GetBadgesUseCase,
    val markSeen: MarkSeenUseCase,
    val observeChanges: ObserveChangesUseCase
)
