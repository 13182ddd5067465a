/*
 * Carries one optional path with its text result and status flags; only path takes part in equals
 * and copy.
 */
package com.obmeren.ocr.activity.model

import androidx.annotation.Keep

@Keep
data class PDFOcrModel(
    var path: String? = null,
) {
    var ocrText: String? = null
    var isProgressShow: Boolean = false
    var isOCRPerformed: Boolean = false
    var isTextFound: Boolean = false
}
