/*
 * Event naming a feature, its position, total count and transition seconds.
 */
package app.crossfade

import app.newfeature.Feature

data class CrossfadeToFeature(
    val feature: Feature,
    val index: Int,
    val total: Int,
    val transitionTimeSec: Int
) : CrossfadeEvent
