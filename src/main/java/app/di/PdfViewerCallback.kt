package app.di

import app.viewer.state.ShowBanner
import app.viewer.state.ViewerEventFlag
import com.github.barteksc.pdfviewer.PDFView

/**
 * Callback shared by [PdfViewerBaseActivity]:
 *
 * - kind 0 — night-mode state changed: refreshes the night-mode icon and label.
 * - kind 1 — thumbnail event: shows the thumbnail sheet the first time the event is seen.
 * - other  — a page was picked in the thumbnail sheet: jumps the PDF view to it.
 *
 * @param activity The [PdfViewerBaseActivity] on which to invoke the behaviour.
 * @param kind     Selects which of the three behaviours to run.
 */
class PdfViewerCallback(
    private val activity: PdfViewerBaseActivity,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            // Night-mode state changed — redraw the icon and label.
            0 -> activity.updateNightModeIcon()

            // One-shot thumbnail event — show the sheet only if not handled yet.
            1 -> {
                // Kind 1 must receive a ViewerEventFlag; any other value makes this cast throw.
                val event = value as ViewerEventFlag
                val wasHandledBefore = event.handled
                val effect = ShowBanner
                (if (!wasHandledBefore) {
                    // Marking the event handled before showing means a redelivered event, such as
                    // LiveData's last value sent again to a re-attached observer, does not open
                    // the sheet a second time.
                    event.handled = true
                    effect
                } else {
                    null
                })?.let { activity.showThumbnails() }
            }

            // Thumbnail picked — scroll to the selected page.
            else -> {
                // The page index from the thumbnail sheet goes to jumpTo unchanged.
                val pageIndex = value as Int
                (activity.binding.pdfViewViewer as PDFView).jumpTo(pageIndex)
            }
        }
    }
}
