package app.imagetopdf

import app.documents5.HomeViewModel
import viewer.ViewerViewModel
import app.model.ImageItem
import app.pdf3.createPdfDocumentFromResolvedPaths
import app.pdf3.pendingFiles
import com.syneza.cam.scanner.free.activity.imageToPdf.activity.ImageToPdfResultActivity
import com.hm.admanagerx.logTester
import org.koin.androidx.viewmodel.ext.android.getViewModel

/** Builds the PDF from the session's images into the "Image to PDF" folder. */
internal suspend fun exportPdfCoroutine(
    session: ImageItem,
    fileName: String,
    imageToPdfActivity: ImageToPdfResultActivity
) {
    // The first lambda handles success and the trailing one handles failure. Output goes under
    // "/Image to PDF" with the given file name.
    createPdfDocumentFromResolvedPaths(
        session.dataPath.toString(),
        "/Image to PDF",
        fileName,
        {
            // The callback receives a key, and the saved file's path is looked up in pendingFiles.
            logTester("MODEL_TAG : ImageToPdf Saved :: $it, path: ${pendingFiles[it]}")
            openViewerFromPath(
                pendingFiles[it].toString(),
                imageToPdfActivity.getViewModel<ViewerViewModel>(),
                imageToPdfActivity.getViewModel<HomeViewModel>(),
                imageToPdfActivity,
                openInViewer = false
            )
        }) {
        // A failure is only logged; no message is shown to the user here.
        logTester(it)
    }
}
