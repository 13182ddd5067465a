/*
 * A suspend (Int) -> Unit object that passes each value through unchanged, together with its fixed
 * emitter and shared counter.
 */
package app.compression

import app.pdfimport.PageLoadFlow
import kotlin.jvm.internal.Ref

// Forwards each progress value to PdfCompressJob.reportProgress.
class EmitFunctionRef(
    private val emitter: PageLoadFlow,
    private val counter: Ref.IntRef
) : suspend (Int) -> Unit {
    override suspend fun invoke(value: Int) {
        PdfCompressJob.reportProgress(value, emitter, counter)
    }
}
