/*
 * Sends text to the vision client and maps the reply to an ApiState. A success is rebuilt around
 * the same response. Any error becomes an ErrorState that carries a fixed string resource in place
 * of what the client returned, and an empty result passes through unchanged.
 */
package ocr.vision

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obmeren.ocr.R
import com.obmeren.ocr.activity.vision.ApiState
import com.obmeren.ocr.activity.vision.VisionClient
import app.logging.Logger3 as Logger

/**
 * ViewModel for google vision api call.
 */
internal class VisionViewModel(val repository: VisionClient) : ViewModel() {
    val resultLiveData = MutableLiveData<ApiState>()

    var label = 0

    /**
     * Logs before each request. The label parameter hides the label property, so only the argument
     * reaches detectText.
     */
    suspend fun recognize(label: String): ApiState {
        val logger = Logger.instance
        logger.tag("dev_request_vision")
        logger.e("will be logged upon when request is sent for vision ocr")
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
            // EmptyState, the only other state, is passed through.
            else -> result
        }
    }
}
