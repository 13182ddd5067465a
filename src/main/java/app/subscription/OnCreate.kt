/*
 * Opening event carrying an optional screen name, a plan hint and a splash flag.
 */
package app.subscription

import app.base.BaseEvent as FeatureTracker

data class OnCreate(
    val featureName: String?,
    val highlightedPlan: String,
    val fromSplash: Boolean,
) : FeatureTracker()
