package com.obmeren.ocr.activity.vision

import androidx.annotation.Keep

@Keep
data class CloudVisionRequest(
    @H7.b("requests") val requests: List<Request>
) {
    data class Request(
        @H7.b("image") val image: Image,
        @H7.b("features") val features: List<Feature>
    )

    data class Image(
        @H7.b("content") val content: String
    )

    /**
     * With no argument, Feature() defaults to text detection.
     */
    data class Feature(
        @H7.b("type") val type: String = "TEXT_DETECTION"
    )
}
