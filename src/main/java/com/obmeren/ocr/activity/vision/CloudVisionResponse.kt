/*
 * Describes a JSON text-detection response as nested data classes that Gson fills by reflection.
 * Each response holds a flat list of text annotations and a full-text tree that goes from pages to
 * blocks, paragraphs, words and symbols. Only an annotation's description and locale can be read
 * from outside, through the getters; every other field is private and has no accessor.
 */
package com.obmeren.ocr.activity.vision

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CloudVisionResponse(
    @SerializedName("responses")
    var responses: List<Responses> = listOf()
) {
    data class Responses(
        @SerializedName("textAnnotations")
        private val _textAnnotations: List<TextAnnotations>? = null,
        @SerializedName("fullTextAnnotation")
        private val fullTextAnnotation: FullTextAnnotation? = null
    ) {
        /**
         * Returns an empty list when the JSON has no textAnnotations or sets it to null, so
         * callers can iterate without a null check.
         */
        fun getTextAnnotations(): List<TextAnnotations> {
            return _textAnnotations ?: listOf()
        }
    }

    data class BoundingPoly(
        @SerializedName("vertices")
        private val vertices: List<Vertices> = listOf()
    )

    data class Vertices(
        @SerializedName("x")
        private val x: Int? = null,
        @SerializedName("y")
        private val y: Int? = null
    )

    data class TextAnnotations(
        @SerializedName("locale")
        private val locale: String? = null,
        @SerializedName("description")
        private val description: String? = null,
        @SerializedName("boundingPoly")
        private val boundingPoly: BoundingPoly? = null
    ){
        /**
         * Null when the annotation's JSON has no description field.
         */
        fun getDescription(): String? {
            return description
        }
        fun getLocale(): String? {
            return locale
        }

    }

    /**
     * The element types are nullable, so a JSON null inside the pages array is kept as a null
     * entry.
     */
    data class FullTextAnnotation(
        @SerializedName("pages")
        private val pages: List<Pages?> = listOf(),
        @SerializedName("text")
        private val text: String? = null
    )

    data class Pages(
        @SerializedName("property")
        private val property: Property? = null,
        @SerializedName("width")
        private val width: Int? = null,
        @SerializedName("height")
        private val height: Int? = null,
        @SerializedName("blocks")
        private val blocks: List<Blocks?> = listOf()
    )

    data class Property(
        @SerializedName("detectedLanguages")
        private val detectedLanguages: List<DetectedLanguages?> = listOf()
    )

    data class Blocks(
        @SerializedName("boundingBox")
        private val boundingPoly: BoundingPoly? = null,
        @SerializedName("paragraphs")
        private val paragraphs: List<Paragraphs?> = listOf(),
        @SerializedName("blockType")
        private val blockType: String? = null
    )

    data class DetectedLanguages(
        @SerializedName("languageCode")
        private val languageCode: String? = null,
        @SerializedName("confidence")
        private val confidence: Double? = null
    )

    data class Paragraphs(
        @SerializedName("boundingBox")
        private val boundingPoly: BoundingPoly? = null,
        @SerializedName("words")
        private val words: List<Words?> = listOf()
    )

    data class Words(
        @SerializedName("property")
        private val property: Property? = null,
        @SerializedName("boundingBox")
        private val boundingPoly: BoundingPoly? = null,
        @SerializedName("symbols")
        private val symbols: List<Symbols?> = listOf()
    )

    data class Symbols(
        @SerializedName("boundingBox")
        private val boundingPoly: BoundingPoly? = null,
        @SerializedName("text")
        private val text: String? = null
    )
}
