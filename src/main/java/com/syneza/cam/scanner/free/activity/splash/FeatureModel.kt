/*
 * Immutable item holding resource ids and text for one feature card.
 */
package com.syneza.cam.scanner.free.activity.splash

import androidx.annotation.Keep

@Keep
data class FeatureModel(
    val image: Int,
    val text: String,
    val bg: Int,
    val bottomImg: Int
)
