package com.obmeren.ocr.activity.vision

import androidx.annotation.Keep

/**
 * Base of the Cloud Vision call states (ocr.vision: success, error, empty).
 */
@Keep
abstract class ApiState {
}
