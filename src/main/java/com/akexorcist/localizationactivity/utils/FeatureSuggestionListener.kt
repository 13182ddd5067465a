package com.akexorcist.localizationactivity.utils

/** Told by FeatureSuggestionCallbackManager when a suggested feature's action has completed. */
interface FeatureSuggestionListener {
    fun onFeatureActionCompleted(featureName: String)
}
