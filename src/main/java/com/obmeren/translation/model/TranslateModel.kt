/*
 * Holds translated text, which may be null, and isProgressShow is body state, so equals and copy
 * ignore it.
 */
package com.obmeren.translation.model

import androidx.annotation.Keep

@Keep
data class TranslateModel(
    var text: String? = null,
) {
    var isProgressShow: Boolean = false
}
