/*
 * Renders in strides of four from zero up to PdfHelper.pendingCount, running four coroutine
 * objects concurrently per stride and awaiting them in fixed order. Each result with a non-empty
 * thumbPath is reported through callback as page and path, on the caller's dispatcher since no
 * context switch is made; the document is closed afterwards.
 */
package app.split

import app.pdf3.PdfHelper
import app.split.model.EditablePage
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.splitPagesRender(
    pdfiumCore: PdfiumCore,
    document: PdfDocument?,
    splitPagesActivity: SplitPagesActivity,
    callback: (Int, String) -> Unit
) {
    // E.g. pendingCount 6 gives i = 0 and 4; a count of zero skips the loop.
    val pageRange = 0 until PdfHelper.pendingCount step 4

    for (i in pageRange) {
        // Each coroutine object is invoked with this scope and null, its result cast to
        // EditablePage?.
        val deferred1 = async { RenderPageCurrentCoroutine(i, null, splitPagesActivity, document, pdfiumCore).invoke(this, null) as EditablePage? }
        val deferred2 = async { RenderPageOffset1Coroutine(i, null, splitPagesActivity, document, pdfiumCore).invoke(this, null) as EditablePage? }
        val deferred3 = async { RenderPageOffset2Coroutine(i, null, splitPagesActivity, document, pdfiumCore).invoke(this, null) as EditablePage? }
        val deferred4 = async { RenderPageOffset3Coroutine(i, null, splitPagesActivity, document, pdfiumCore).invoke(this, null) as EditablePage? }

        deferred1.await()?.takeIf { it.thumbPath.isNotEmpty() }?.let {
            callback(it.page, it.thumbPath)
        }

        deferred2.await()?.takeIf { it.thumbPath.isNotEmpty() }?.let {
            callback(it.page, it.thumbPath)
        }

        deferred3.await()?.takeIf { it.thumbPath.isNotEmpty() }?.let {
            callback(it.page, it.thumbPath)
        }

        deferred4.await()?.takeIf { it.thumbPath.isNotEmpty() }?.let {
            callback(it.page, it.thumbPath)
        }
    }

    pdfiumCore.closeDocument(document)
}
