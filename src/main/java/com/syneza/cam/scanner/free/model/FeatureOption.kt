/*
 * Pairs a string id with a map of title strings keyed by string.
 */
package com.syneza.cam.scanner.free.model

data class FeatureOption(
    val id: String,
    val title: Map<String, String>
)
