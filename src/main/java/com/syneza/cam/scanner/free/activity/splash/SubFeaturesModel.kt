/*
 * Item holding an animation image id, with mutable text and background color.
 */
package com.syneza.cam.scanner.free.activity.splash

import androidx.annotation.Keep

@Keep
data class SubFeaturesModel(
    val subAnimImage: Int,
    var subAnimText: String,
    var itemBackgroundColor: Int
)
