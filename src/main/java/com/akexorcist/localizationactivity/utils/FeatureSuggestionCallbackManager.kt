/*
 * Keeps one feature-suggestion listener, held strongly until clearListener, and forwards completed
 * feature names to it.
 */
package com.akexorcist.localizationactivity.utils

object FeatureSuggestionCallbackManager {
    var listenerRef: FeatureSuggestionListener? = null

    fun setListener(listener: FeatureSuggestionListener) {
        listenerRef = listener
    }

    fun notifyFeatureCompleted(featureName: String) {
        // Skipped silently when no listener is set.
        listenerRef?.onFeatureActionCompleted(featureName)
    }

    fun clearListener() {
        listenerRef = null
    }
}
