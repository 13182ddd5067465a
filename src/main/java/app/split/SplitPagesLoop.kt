/*
 * Walks the document in strides of four from startPage, starting four async jobs per stride that
 * all receive the same index, then awaits them in fixed order. Each non-null result with a
 * non-empty title goes to its own adapter helper on Dispatchers.Main, and the document is closed
 * once the loop ends.
 */
package app.split

import app.pdf3.PdfHelper
import com.syneza.cam.scanner.free.activity.split.activity.SplitPagesActivity
import com.shockwave.pdfium.PdfDocument
import com.shockwave.pdfium.PdfiumCore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

suspend fun CoroutineScope.splitPagesLoop(
    startPage: Int,
    splitPagesActivity: SplitPagesActivity,
    document: PdfDocument?,
    pdfiumCore: PdfiumCore
) {
    val step = 4

    // E.g. startPage 1 with pageCount 10 gives i = 1, 5, 9; startPage at or past pageCount gives
    // no iterations, but the document is still closed.
    val pageRange = startPage until PdfHelper.pageCount step step

    for (i in pageRange) {
        val deferred1 = async { SubscriptionInfo(i, splitPagesActivity, document, pdfiumCore) }
        val deferred2 = async { FileNameTextWatcher(i, splitPagesActivity, document, pdfiumCore) }
        val deferred3 = async { renderPageOffset2(i, splitPagesActivity, document, pdfiumCore) }
        val deferred4 = async { AdConfigHostB(i, splitPagesActivity, document, pdfiumCore) }

        // Adapter updates run on the main thread
        deferred1.await()?.takeIf { it.title.isNotEmpty() }?.let {
            withContext(Dispatchers.Main) { addPageToAdapterFirst(splitPagesActivity, it) }
        }

        deferred2.await()?.takeIf { it.title.isNotEmpty() }?.let {
            withContext(Dispatchers.Main) { addPageToAdapterSecond(splitPagesActivity, it) }
        }

        deferred3.await()?.takeIf { it.title.isNotEmpty() }?.let {
            withContext(Dispatchers.Main) { addPageToAdapterThird(splitPagesActivity, it) }
        }

        deferred4.await()?.takeIf { it.title.isNotEmpty() }?.let {
            withContext(Dispatchers.Main) { addPageToAdapterFourth(splitPagesActivity, it) }
        }
    }

    pdfiumCore.closeDocument(document)
}
