/*
 * Reads the activity's pdfFile and puts the file's base name in both the toolbar and action bar
 * titles. It records the file's path as the document's protectedPath, hides the loading view, and
 * loads the file into the viewer at savedPage using the continuous-scroll preference and fitWidth.
 */
package app.di

import app.model.ImageItem
import app.pdf3.isContinuousScroll
import app.pdf3.loadPdfInView
import app.util8.postGone
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutPdfViewerActivity

class UpdateToolbarCoroutine(val activity: OutPdfViewerActivity, val document: ImageItem) {
    operator fun invoke(): Unit {
        (this@UpdateToolbarCoroutine.activity.binding.toolbar).title =
            this@UpdateToolbarCoroutine.activity.pdfFile?.nameWithoutExtension
        this@UpdateToolbarCoroutine.activity.supportActionBar?.title = this@UpdateToolbarCoroutine.activity.pdfFile?.nameWithoutExtension
        // A null pdfFile stores an empty string, which PdfMenuHandler's split entry treats as no
        // recorded file, so split falls back to filePath.
        this@UpdateToolbarCoroutine.document.protectedPath = this@UpdateToolbarCoroutine.activity.pdfFile?.toString() ?: ""
        (this@UpdateToolbarCoroutine.activity.binding.progressLoading).postGone
        loadPdfInView(
            this@UpdateToolbarCoroutine.activity,
            this@UpdateToolbarCoroutine.activity.pdfFile,
            this@UpdateToolbarCoroutine.activity.binding.pdfViewViewer,
            this@UpdateToolbarCoroutine.activity.savedPage,
            isContinuousScroll(this@UpdateToolbarCoroutine.activity.prefs),
            this@UpdateToolbarCoroutine.activity.fitWidth
        )
    }
}
