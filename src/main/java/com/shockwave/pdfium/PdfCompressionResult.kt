/*
 * Totals for a compression run, plus whether its output was saved.
 */
package com.shockwave.pdfium

data class PdfCompressionResult(
    val imagesRecompressed: Int,
    val imageBytesSaved: Long,
    val saved: Boolean,
)
