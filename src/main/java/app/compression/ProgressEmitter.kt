/*
 * Rescales incoming progress into a later band before forwarding it to
 * PdfCompressJob.reportProgress.
 */
package app.compression

import app.pdfimport.PageLoadFlow
import kotlin.jvm.internal.Ref

class ProgressEmitter(
    private val startPercent: Int,
    private val emitter: PageLoadFlow,
    private val counter: Ref.IntRef
) : suspend (Int) -> Unit {
    override suspend fun invoke(progressInPages: Int) {
        // Maps progress 0..100 onto the range startPercent..92.
        val base = (92 - startPercent) * progressInPages / 100 + startPercent
        // For example, with start 20 and progress 50, 72*50/100 = 36, plus 20 gives 56.
        PdfCompressJob.reportProgress(base, emitter, counter)
    }
}
