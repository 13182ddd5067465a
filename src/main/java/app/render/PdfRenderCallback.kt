package app.render

import timber.log.Timber

/** The callback a rendered cover reports to; kind 21, the merged PDF's cover, needs only the trace. */
class PdfRenderCallback(private val kind: Int) : (Boolean) -> Unit {
    override fun invoke(rendered: Boolean) {
        Timber.d("cover $kind rendered: $rendered")
    }
}
