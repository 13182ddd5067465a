/*
 * Adapts a PDFView to SignaturePageBoundsProvider by reading its size, page count, current page,
 * zoom, scroll offsets and page spacing on each call. The values therefore reflect the view's
 * state at the moment of the call.
 */
package com.pelveno.multisignmodule.ui.signaturessdk

import com.github.barteksc.pdfviewer.PDFView

internal class PdfViewBoundsProvider(private val pdfView: PDFView) : SignaturePageBoundsProvider {
    override fun getWidth(): Int = pdfView.width
    override fun getHeight(): Int = pdfView.height
    override fun getPageCount(): Int = pdfView.pageCount
    override fun getCurrentPage(): Int = pdfView.currentPage
    override fun getZoom(): Float = pdfView.getZoom()
    override fun getCurrentXOffset(): Float = pdfView.currentXOffset
    override fun getCurrentYOffset(): Float = pdfView.currentYOffset
    override fun getSpacingPx(): Int = pdfView.getSpacingPx()

    override fun getPageSize(pageIndex: Int): PageSize {
        val s = pdfView.getPageSize(pageIndex)
        return PageSize(s.width, s.height)
    }
}
