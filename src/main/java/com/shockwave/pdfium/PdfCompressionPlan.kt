/*
 * Holds images grouped by page and plans keyed by string, whose decided flag and encoded bytes
 * stay mutable; imageCount counts plans.
 */
package com.shockwave.pdfium

class PdfCompressionPlan(
    val byPage: Map<Int, List<ImageInfo>>,
    val byImage: Map<String, ImagePlan>,
) {
    class ImagePlan(
        val sourceDpi: Int,
        val placements: Int,
    ) {
        var decided = false

        var encoded: ByteArray? = null
    }

    val imageCount get() = byImage.size
}
