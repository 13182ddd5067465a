/*
 * Per-page counts of recompressed images and bytes saved; NONE is the all-zero result.
 */
package com.shockwave.pdfium

data class PdfPageCompressionResult(
    val imagesRecompressed: Int,
    val imageBytesSaved: Long,
) {
    companion object {
        val NONE = PdfPageCompressionResult(
            imagesRecompressed = 0,
            imageBytesSaved = 0L,
        )
    }
}
