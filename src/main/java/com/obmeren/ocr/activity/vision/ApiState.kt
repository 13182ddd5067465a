package com.obmeren.ocr.activity.vision

import androidx.annotation.Keep

/**
 * Subclasses must share this package and module, which keeps `when` checks over them exhaustive.
 */
@Keep
sealed class ApiState {
}
