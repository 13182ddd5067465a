/*
 * Describes one language entry, and isSelected is body state, so equals and copy ignore it.
 */
package com.obmeren.translation.model

import androidx.annotation.Keep

@Keep
data class LanguageLocalModel(
    val flag: Int,
    val name: String,
    val originalIndex: Int,
) {
    var isSelected: Boolean = false
}
