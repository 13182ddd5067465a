package com.pelveno.multisignmodule.ui.signaturessdk

import com.github.barteksc.pdfviewer.PDFView

/**
 * Adapts the PDF view to SignaturePageBoundsProvider. Every property reads the view's current
 * state on each access, so nothing is cached.
 */
internal class PdfViewBoundsProvider(private val pdfView: PDFView) : SignaturePageBoundsProvider {
    override val width: Int get() = pdfView.width
    override val height: Int get() = pdfView.height
    override val pageCount: Int get() = pdfView.pageCount
    override val currentPage: Int get() = pdfView.currentPage
    override val zoom: Float get() = pdfView.getZoom()
    override val currentXOffset: Float get() = pdfView.currentXOffset
    override val currentYOffset: Float get() = pdfView.currentYOffset
    override val spacingPx: Int get() = pdfView.getSpacingPx()

    /**
     * Copies the view's page size into the provider's own PageSize type.
     */
    override fun getPageSize(pageIndex: Int): PageSize {
        val s = pdfView.getPageSize(pageIndex)
        return PageSize(s.width, s.height)
    }
}
