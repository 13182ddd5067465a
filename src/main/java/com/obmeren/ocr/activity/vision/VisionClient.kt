package com.obmeren.ocr.activity.vision

import android.util.Base64
import app.remoteconfig2.ApiKeyProvider
import com.obmeren.ocr.R
import java.io.File
import ocr.vision.CloudVisionApi
import ocr.vision.ErrorState
import ocr.vision.SuccessState

/**
 * Sends one image to Cloud Vision's text detection and turns the answer into an [ApiState]. The
 * API key is the remote "chabi_vision_api_key" that [apiKeyProvider] looks up.
 */
class VisionClient(private val api: CloudVisionApi, private val apiKeyProvider: ApiKeyProvider) {

    /**
     * [imagePath] is the image file. A successful answer with a body gives [SuccessState]; an
     * unreadable file, a failed call or an HTTP error gives [ErrorState].
     */
    suspend fun detectText(imagePath: String): ApiState {
        return try {
            val content = Base64.encodeToString(File(imagePath).readBytes(), Base64.NO_WRAP)
            val request = CloudVisionRequest(
                listOf(CloudVisionRequest.Request(CloudVisionRequest.Image(content), listOf(CloudVisionRequest.Feature())))
            )
            val key = apiKeyProvider("") as String? ?: ""
            val response = api.annotateImage(key, request)
            val body: CloudVisionResponse? = response.body()
            if (response.isSuccessful && body != null) SuccessState(body) else ErrorState(R.string.desc_error)
        } catch (e: Exception) {
            ErrorState(R.string.desc_error)
        }
    }
}
