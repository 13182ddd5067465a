/*
 * Shows the selected outside PDF in four steps. It titles the toolbar and action bar with the file
 * name without extension, records the file path on the given ImageItem and hides the loading bar.
 * It then hands the file to loadOutsidePdf with the last read page, the continuous-pages
 * preference and night mode.
 */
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
        titleCaption.setTitle(activity.selectedFile?.nameWithoutExtension)
        activity.supportActionBar?.setTitle(activity.selectedFile?.nameWithoutExtension)
        
        // With no selected file this stores an empty string rather than null.
        pdfFile.protectedPath = activity.selectedFile?.toString() ?: ""
        
        val progressIndicator = activity.binding.progressLoading as com.google.android.material.progressindicator.LinearProgressIndicator
        ViewUtils.postGone(progressIndicator)

        activity.loadOutsidePdf(activity.selectedFile, activity.binding.pdfViewViewer,
            activity.lastReadPage, activity.preferences.isContinuousPages, activity.nightMode
        )
    }
}
