package app.di

import app.pdf3.isContinuousPages
import app.pdf3.loadOutsidePdf
import androidx.appcompat.widget.Toolbar
import com.github.barteksc.pdfviewer.PDFView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.syneza.cam.scanner.free.activity.outsidepdfview.OutSidePdfViewerActivity
import app.model.ImageItem
import app.util8.ViewUtils

class OutSidePdfTitleCoroutine(
    private val activity: OutSidePdfViewerActivity,
    private val pdfFile: ImageItem
) {
    suspend fun show() {
        val titleCaption = activity.binding.toolbar as Toolbar
        // The title comes from the activity's pdfFile, not from the pdfFile passed in, and is set
        // on both the toolbar and the action bar.
        titleCaption.setTitle(activity.pdfFile?.nameWithoutExtension)
        activity.supportActionBar?.setTitle(activity.pdfFile?.nameWithoutExtension)
        
        // A null activity file leaves an empty protectedPath on the passed item.
        pdfFile.protectedPath = activity.pdfFile?.toString() ?: ""
        
        val progressIndicator = activity.binding.progressLoading as com.google.android.material.progressindicator.LinearProgressIndicator
        // The progress bar is hidden before loading starts, not after it ends.
        ViewUtils.postGone(progressIndicator)

        activity.loadOutsidePdf(pdfFileInput = activity.pdfFile,
            pdfView = activity.binding.pdfView as PDFView,
            password1 = activity.documentPassword,
            isContinuous = activity.getPrefs().isContinuousPages,
            uiController = activity.uiController
        )
    }
}
