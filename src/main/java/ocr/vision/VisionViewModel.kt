package ocr.vision

import androidx.lifecycle.T_2
import androidx.lifecycle.ViewModel
import com.obmeren.ocr.R
import app.logging.Logger3 as Logger

/**
 * ViewModel for google vision api call.
 */
internal class VisionViewModel(val repository: VisionClient) : ViewModel() {
    val resultLiveData = T_2()

    var label = 0

    suspend fun recognize(label: String): ApiState {
        val logger = Logger.instance
        logger.tag("dev_request_vision")
        logger.e("will be logged upon when request is sent for vision ocr")
        // Success is rewrapped and Empty passed through; any error detail is replaced by the fixed
        // desc_error string.
        return when (val result = repository.detectText(label)) {
            is SuccessState -> {
                SuccessState(
                        result.cloudVisionResponse
                )
            }
            is ErrorState -> {
                ErrorState(
                        R.string.desc_error
                )
            }
            EmptyState -> EmptyState
        }
    }
}
