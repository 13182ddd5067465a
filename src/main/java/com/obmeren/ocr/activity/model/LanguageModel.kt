/*
 * Holds a language entry's names and codes plus mutable status flags; the flags declared in the
 * body are left out of equals, hashCode, toString and copy.
 */
package com.obmeren.ocr.activity.model

import androidx.annotation.Keep

@Keep
data class LanguageModel(
    val name: String,
    val full_name: String,
    var code: String,
    var converter: String,
    var tessLanguageCode: String = "",
) {
    var isDownloaded: Boolean = false
    var isSelected: Boolean = false
    var fileSize: String = ""
}
