/*
 * Gson turns these classes into the Cloud Vision request JSON. Each Request pairs encoded image
 * content with a list of features, and a Feature built without arguments asks for TEXT_DETECTION.
 */
package com.obmeren.ocr.activity.vision

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CloudVisionRequest(
    @SerializedName("requests") val requests: List<Request>
) {
    data class Request(
        @SerializedName("image") val image: Image,
        @SerializedName("features") val features: List<Feature>
    )

    data class Image(
        @SerializedName("content") val content: String
    )

    data class Feature(
        @SerializedName("type") val type: String = "TEXT_DETECTION"
    )
}
