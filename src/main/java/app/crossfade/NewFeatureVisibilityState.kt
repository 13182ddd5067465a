/*
 * Immutable snapshot of visibility, feature order, current position and transition seconds.
 */
package app.crossfade

import app.newfeature.Feature

data class NewFeatureVisibilityState(
    val isVisible: Boolean,
    val arrangement: List<Feature>,
    val currentIndex: Int,
    val transitionTimeSec: Int
)
