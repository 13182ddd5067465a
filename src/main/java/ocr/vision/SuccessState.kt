/*
 * A vision result that holds a CloudVisionResponse; its text form is labelled Success rather than
 * SuccessState.
 */
package ocr.vision

import com.obmeren.ocr.activity.vision.ApiState
import com.obmeren.ocr.activity.vision.CloudVisionResponse

internal data class SuccessState(val cloudVisionResponse: CloudVisionResponse) : ApiState() {
    override fun toString(): String = "Success(cloudVisionResponse=$cloudVisionResponse)"
}
